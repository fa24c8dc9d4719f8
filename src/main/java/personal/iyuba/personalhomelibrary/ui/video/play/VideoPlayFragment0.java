/*
 * Plays a video in a VideoView under the host's control: the path comes from the arguments, and
 * preparation begins in onViewCreated. Starting needs both isPrepared, set in onPrepared, and
 * isPlay, set by setPlaySwitch; whichever of the two comes second starts playback, once, guarded
 * by isFirst. newInstance always stores feedId 0, so with its arguments the presenter lookup is
 * never used. The presenter is attached in onViewCreated and detached in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import personal.iyuba.personalhomelibrary.data.model.FeedInfo;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * description： 播放视频
 */
public class VideoPlayFragment0 extends Fragment implements VideoPlayMvpView {

    private static final String FEED = "feed_id";
    public static String PLAY_PATH = "play_path";

    private String mPlayPath;
    private int feedId;

    VideoView mVideoView;

    private VideoPlayPresenter mPresenter;
    private boolean isPlay;
    private boolean isFirst = true;
    /**
     * Set only in onPrepared; setPlaySwitch needs it because starting before preparation is left
     * to the prepared callback instead.
     */
    private boolean isPrepared;

    public static VideoPlayFragment0 newInstance(String playPath) {
        VideoPlayFragment0 fragment = new VideoPlayFragment0();
        Bundle args = new Bundle();
        args.putString(VideoPlayFragment0.PLAY_PATH, playPath);
        args.putInt(VideoPlayFragment0.FEED, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPlayPath = args.getString(PLAY_PATH);
            feedId = args.getInt(FEED);
        }
        mPresenter = new VideoPlayPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_play_personal, container, false);
        mVideoView = root.findViewById(R.id.videoView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        // Fetching the feed record runs only for an empty path with a nonzero id; initPlay then
        // runs from onFeedInfoLoaded with the fetched address.
        if (TextUtils.isEmpty(mPlayPath) && feedId != 0) {
            mPresenter.getFeedInfo(feedId);
        } else {
            initPlay();
        }
    }


    public void setPlaySwitch(boolean isPlay) {
        this.isPlay = isPlay;
        // False always pauses, even after a start has already happened; a later true will not
        // restart because isFirst is by then false.
        if ((!isPlay) && (mVideoView != null)) {
            mVideoView.pause();
            Timber.e("视频播放停止！");
            return;
        }
        // Starts here only when the host's true arrives after preparation and before any start;
        // otherwise onPrepared performs it.
        if ((mVideoView != null) && isPrepared && !mVideoView.isPlaying() && isFirst) {
            mVideoView.start();
            isFirst = false;
            Timber.e("视频播放开始！");
        }
    }


    private void initPlay() {
        String path = mPlayPath;
        mVideoView.setVideoPath(path);
        MediaController mediaController = new MediaController(getContext());
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Playback starts from preparation only if the host has already allowed it; a
                // start failure shows a toast instead of crashing.
                if (isPlay && isFirst) {
                    try {
                        mVideoView.start();
                        isFirst = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("播放失败！");
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }


    @Override
    public void onFeedInfoLoaded(FeedInfo feedInfo) {
        // The fetched image field becomes the path, and preparation begins from it.
        mPlayPath = feedInfo.getImage();
        initPlay();
    }

    @Override
    public void showToast(String string) {
        ToastFactory.showShort(getContext(), string);
    }

}
