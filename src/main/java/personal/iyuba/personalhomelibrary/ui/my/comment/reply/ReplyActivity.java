package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;

/** A doing with its replies (ReplyFragment). */
public class ReplyActivity extends BasicActivity {

    public static Intent buildIntent(Context context, String id, String uid, String username, String message,
                                     boolean vip, String time, String idType, String image, boolean isVideo,
                                     String thumbUrl, String feedId, String body, int agreeFlag, int agree,
                                     int replyNum, int readCount, int shareNum, String url) {
        return new Intent(context, ReplyActivity.class)
                .putExtra("id", id).putExtra("uid", uid).putExtra("username", username)
                .putExtra("message", message).putExtra("vip", vip).putExtra("time", time)
                .putExtra("id_type", idType).putExtra("image", image).putExtra("is_video", isVideo)
                .putExtra("thumb_url", thumbUrl).putExtra("feed_id", feedId).putExtra("body", body)
                .putExtra("agree_flag", agreeFlag).putExtra("agree", agree).putExtra("reply_num", replyNum)
                .putExtra("read_count", readCount).putExtra("share_num", shareNum).putExtra("url", url);
    }

    public static Intent buildIntent(Context context, int id, String uid, String username, String message,
                                     boolean vip, String time, String idType, String image, boolean isVideo,
                                     String thumbUrl, String feedId, String body, int agreeFlag, int agree,
                                     int replyNum, int readCount, int shareNum, String url) {
        return buildIntent(context, String.valueOf(id), uid, username, message, vip, time, idType, image,
                isVideo, thumbUrl, feedId, body, agreeFlag, agree, replyNum, readCount, shareNum, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), ReplyFragment.newInstance(intent.getStringExtra("id"),
                            intent.getStringExtra("id_type"), intent.getStringExtra("uid"),
                            intent.getStringExtra("feed_id"), 0))
                    .commit();
        }
    }

    void requestWrite(String url) {
        SavePhotoUtil.saveImage(this, url);
    }

    void requestWriteDenied() {
        ToastFactory.showShort(this, "没有存储权限，无法保存图片");
    }
}
