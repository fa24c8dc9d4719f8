/*
 * Plays one video full-screen in a VideoView, taking either a direct path or a feed id from the
 * launching intent. When only an id arrives, the presenter fetches the feed record and playback
 * starts from onFeedInfoLoaded. The presenter is created in onCreate, attached in onPostCreate
 * once views are bound, and detached in onDestroy. A boolean extra shows the top bar, whose delete
 * button finishes with RESULT_OK so the caller can act on it.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import personal.iyuba.personalhomelibrary.data.model.FeedInfo;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 视频播放
 *
 */
public class VideoPlayActivity extends BasicActivity implements VideoPlayMvpView {

    private VideoPlayPresenter mPresenter;

    VideoView mVideoView;

    FrameLayout mFlTop;
    ImageView mIvBack;

    TextView mTvDelete;

    /**
     * Carries only a feed id, so onPostCreate finds no path and asks the presenter for the
     * playable address.
     */
    public static Intent buildIntent(Context context, int feedId) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("id", feedId);
        return intent;
    }

    public static Intent buildIntent(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("path", path);
        return intent;
    }

    /**
     * isDelFrom travels under the key "type"; the other builders leave it out, which onPostCreate
     * reads as false and so hides the top bar.
     */
    public static Intent buildIntent(Context context, String path,boolean isDelFrom) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", isDelFrom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_video_play);
        mVideoView = findViewById(R.id.videoView);
        mFlTop = findViewById(R.id.fl_layout);
        mIvBack = findViewById(R.id.iv_back);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvBack.setOnClickListener(this::clickBack);
        mTvDelete.setOnClickListener(this::clickDelete);
        mPresenter = new VideoPlayPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached here rather than in onCreate so callbacks such as onFeedInfoLoaded only arrive
        // after the views have been found.
        mPresenter.attachView(this);
        String path = getIntent().getStringExtra("path");
        // 为 true 时显示顶部栏（含删除按钮）
        boolean isDelFrom = getIntent().getBooleanExtra("type",false);
        int id = getIntent().getIntExtra("id", 0);
        mFlTop.setVisibility(isDelFrom?View.VISIBLE:View.GONE);
        // A path wins whenever one is present; the presenter route runs only for a null or empty
        // path with a nonzero id. With neither extra, initPlay still runs, with a null path.
        if (TextUtils.isEmpty(path) && id != 0) {
            mPresenter.getFeedInfo(id);
        } else {
            initPlay(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    private void initPlay(String path) {
        mVideoView.setVideoPath(path);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();
        // Playback starts only after the media reports prepared; an exception from start is
        // printed and otherwise ignored.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    mVideoView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clickBack(View view){
        finish();
    }

    //删除
    private void clickDelete(View view){
        // This empty RESULT_OK is the only signal the caller receives that deletion was requested;
        // nothing is deleted here.
        setResult(RESULT_OK, new Intent());
        finish();
    }


    // 获取到服务端的实际地址
    @Override
    public void onFeedInfoLoaded(FeedInfo feedInfo) {
        // The feed record's image field is used as the video address.
        initPlay(feedInfo.getImage());
    }

    @Override
    public void showToast(String string) {
        ToastFactory.showShort(this , string);
    }


}
