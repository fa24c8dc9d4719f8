/*
 * Shows one doing's text above two pages, replies and agrees, each a ReplyFragment built from the
 * launching intent's extras, and lets the user post a reply through a CommentInputDialog.
 * buildIntent packs the doing's fields into extras, and onCreate and inputDialog read back
 * message, id, id_type, uid, feed_id and username. A ReplyPresenter is attached in onCreate and
 * detached in onDestroy. Sending goes through it, and its onSendSuccess callback makes the first
 * page fetch its list again, while a translation result replaces the shown text in place.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.ui.my.CommonPagerAdapter;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/** A doing with its replies and agrees (ReplyFragment), and the input for a reply. */
public class ReplyActivity extends BasicActivity implements ReplyMVPView {

    /**
     * Every field goes in as an extra under a fixed key, and the readers in this class use those
     * same keys, so a renamed key must change in both places.
     */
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

    /**
     * Int-id overload: the id becomes a string with String.valueOf, so 42 becomes "42", and the
     * call is delegated, so both overloads produce identical extras.
     */
    public static Intent buildIntent(Context context, int id, String uid, String username, String message,
                                     boolean vip, String time, String idType, String image, boolean isVideo,
                                     String thumbUrl, String feedId, String body, int agreeFlag, int agree,
                                     int replyNum, int readCount, int shareNum, String url) {
        return buildIntent(context, String.valueOf(id), uid, username, message, vip, time, idType, image,
                isVideo, thumbUrl, feedId, body, agreeFlag, agree, replyNum, readCount, shareNum, url);
    }

    /**
     * Attached in onCreate before any input dialog can exist, and detached in onDestroy; its
     * results land in the ReplyMVPView methods below.
     */
    private ReplyPresenter mPresenter;
    /**
     * The replies page (flag 0); onSendSuccess asks it for its list again after a reply is posted.
     */
    private ReplyFragment mReplies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_reply);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.reply_doing_text)).setText(intent.getStringExtra("message"));
        mPresenter = new ReplyPresenter();
        mPresenter.attachView(this);
        List<Fragment> pages = new ArrayList<>();
        // Flag 0 builds the replies page and flag 1 the agrees page, matching the order of the two
        // titles given to the adapter below.
        for (int flag = 0; flag < 2; flag++) {
            // FragmentPagerAdapter tags the fragments it adds "android:switcher:<pager
            // id>:<position>". After recreation the manager already holds them, so reusing them by
            // that tag keeps mReplies pointing at the fragment actually shown rather than at a
            // new, unattached copy.
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.reply_pager + ":" + flag);
            pages.add(restored != null ? restored : ReplyFragment.newInstance(intent.getStringExtra("id"),
                    intent.getStringExtra("id_type"), intent.getStringExtra("uid"),
                    intent.getStringExtra("feed_id"), flag));
        }
        // The cast holds because index 0 is a ReplyFragment in both branches, restored or new.
        mReplies = (ReplyFragment) pages.get(0);
        // Tapping send-message on a reply opens a new input dialog addressed to that reply's name;
        // the id and grade arguments are ignored.
        mReplies.setSendMessageClick((id, grade, name) -> inputDialog().replyToSomeone(name));
        ViewPager pager = findViewById(R.id.reply_pager);
        pager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), pages,
                new String[]{getString(R.string.reply_personal), getString(R.string.reply_agrees_personal)}));
        ((TabLayout) findViewById(R.id.reply_tabs)).setupWithViewPager(pager);
        // Each tap builds a new dialog; nothing is kept between taps.
        findViewById(R.id.reply_input).setOnClickListener(v -> inputDialog().show());
    }

    /** The input whose text goes out as a reply to this doing, to its author. */
    private CommentInputDialog inputDialog() {
        // The doing id and its author are read from the intent that started this activity when
        // send runs.
        Intent intent = getIntent();
        return new CommentInputDialog(this).setCommentSender(new CommentInputDialog.CommentSender() {
            @Override
            public void send(String content) {
                IyuUserManager user = IyuUserManager.getInstance();
                // Without a login the reply is dropped and only a sign-in hint is shown.
                if (!user.checkUserLogin()) {
                    showMessage(getString(R.string.personal_sign_in_hint));
                    return;
                }
                // The current user is the sender, the doing id is the target, and the doing's
                // author username and uid are the addressee; the other three arguments are empty
                // strings.
                mPresenter.send(user.getUserId(), intent.getStringExtra("id"), user.getUsername(), "",
                        intent.getStringExtra("username"), intent.getStringExtra("uid"), content, "", "");
            }

            // The extra identity arguments are ignored; send uses the current user from
            // IyuUserManager instead.
            @Override
            public void sendSend(String content, String myID, String mName, String Myface) {
                send(content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
    }

    @Override
    public void onSendSuccess() {
        // Asks the replies page to fetch its list again, so the posted reply can appear.
        mReplies.getDataList();
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void onTranslateSuccess(String result) {
        ((TextView) findViewById(R.id.reply_doing_text)).setText(result);
    }

    /**
     * Agree, read and share results are not shown on this screen, so the callback does nothing.
     */
    @Override
    public void doingHandle(DoingHandleResult result, int flag) {
    }

    /**
     * Package-private so code in this package can trigger the image save; requestWriteDenied is
     * its counterpart and only shows a fixed toast.
     */
    void requestWrite(String url) {
        SavePhotoUtil.saveImage(this, url);
    }

    void requestWriteDenied() {
        ToastFactory.showShort(this, "没有存储权限，无法保存图片");
    }
}
