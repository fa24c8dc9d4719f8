/*
 * Shows one scored sentence at a time from a list passed in the fragment arguments. The user can
 * play either the reference audio or their own saved recording, through one shared Player.
 * mPlayType records which of the two sources the player currently holds: the click handlers set it
 * before starting playback, and the state listener reads it to pick which icon to swap between
 * play and pause. Previous and next move playIndex, reset the player and clear mPlayType, so the
 * next click loads the new sentence's audio. Arguments must come from buildArguments via
 * newInstance, because onCreate rejects a fragment without them.
 */
package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.OnStateChangeListener;
import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.utils.FilePath;
import com.zaldenix.trainingcamp.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class SentenceDetailFragment extends Fragment {
    /**
     * Which audio source the shared player was last loaded with. PLAY_NON means nothing is loaded
     * for the current sentence, so the next click on either control starts fresh playback.
     */
    private static final int PLAY_NON = 0;
    private static final int PLAY_ORIGIN = 1;
    private static final int PLAY_RECORD = 2;

    Player mPlayer;
    private int mPlayType = PLAY_NON;
    private int playIndex;
    private ArrayList<SentenceResultItem> sentences;

    private TextView mScoreTv;
    private TextView mContentTv;
    private TextView mOriginTv;
    private ImageView mOriginIv;
    private TextView mRecordTv;
    private ImageView mRecordIv;
    private TextView mPreviousTv;
    private TextView mNextTv;

    /**
     * Only the icon of the source named by mPlayType is updated, so a handler that switches
     * sources must reset the other icon itself. States other than 4, 5 and 7 leave both icons
     * unchanged.
     */
    private OnStateChangeListener mStateListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(int state) {
            // 4: playing, 5 / 7: paused or stopped
            switch (state) {
                case 5:
                case 7:
                    if (mPlayType == PLAY_ORIGIN) {
                        mOriginIv.setImageResource(R.drawable.trainingcamp_icon_play);
                    } else if (mPlayType == PLAY_RECORD) {
                        mRecordIv.setImageResource(R.drawable.trainingcamp_icon_play_record);
                    }
                    break;
                case 4:
                    if (mPlayType == PLAY_ORIGIN) {
                        mOriginIv.setImageResource(R.drawable.trainingcamp_icon_pause);
                    } else if (mPlayType == PLAY_RECORD) {
                        mRecordIv.setImageResource(R.drawable.trainingcamp_icon_pause_record);
                    }
                    break;
            }
        }
    };

    @NonNull
    public static Bundle buildArguments(int index, ArrayList<SentenceResultItem> sentences) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putParcelableArrayList("result", sentences);
        return bundle;
    }

    @NonNull
    public static SentenceDetailFragment newInstance(Bundle bundle) {
        SentenceDetailFragment fragment = new SentenceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The player lives for the whole fragment rather than just its view, and onDestroy
        // releases it.
        mPlayer = new Player();
        mPlayer.setOnStateChangeListener(mStateListener);

        Bundle bundle = getArguments();
        if (bundle == null) {
            // Fails fast here, because otherwise playIndex and sentences would stay unset and
            // every later lookup into sentences would fail.
            throw new RuntimeException("arguments can not be empty!");
        }
        playIndex = bundle.getInt("index");
        sentences = bundle.getParcelableArrayList("result");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.traincamp_fragment_sentence_detail, container, false);
        mScoreTv = view.findViewById(R.id.score);
        mContentTv = view.findViewById(R.id.content);
        mOriginTv = view.findViewById(R.id.text_origin);
        mOriginIv = view.findViewById(R.id.image_origin);
        mRecordTv = view.findViewById(R.id.text_record);
        mRecordIv = view.findViewById(R.id.image_record);
        mPreviousTv = view.findViewById(R.id.previous);
        mNextTv = view.findViewById(R.id.next);

        mOriginIv.setOnClickListener(this::clickOrigin);
        mOriginTv.setOnClickListener(this::clickOrigin);
        mRecordIv.setOnClickListener(this::clickRecord);
        mRecordTv.setOnClickListener(this::clickRecord);
        mPreviousTv.setOnClickListener(this::clickPrevious);
        mNextTv.setOnClickListener(this::clickNext);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view starts with default icons, so the play type is cleared to match before
        // refreshUI draws the current sentence.
        mPlayType = PLAY_NON;
        refreshUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayer.stopAndRelease();
    }

    private void clickOrigin(View v) {
        // The first two cases share a branch: starting from nothing or from the recording both
        // load the reference audio. A further click while on the origin source only toggles pause
        // and resume.
        switch (mPlayType) {
            case PLAY_NON:
            case PLAY_RECORD:
                // From here on the listener only updates the origin icon, so the record icon would
                // stay on its pause image unless it is reset now.
                if (mPlayType == PLAY_RECORD) {
                    mRecordIv.setImageResource(R.drawable.trainingcamp_icon_play_record);
                }
                mPlayType = PLAY_ORIGIN;

                // The sound field is appended directly to the source directory path, so it has to
                // be a name relative to that directory.
                String sound = FilePath.getSourcePath(getContext()) + sentences.get(playIndex).sound;
                mPlayer.startToPlay(sound);
                break;
            case PLAY_ORIGIN:
                // If the player is neither playing nor prepared, the click has no effect.
                if (mPlayer.isInPlayingBackState()) {
                    mPlayer.pause();
                } else if (mPlayer.isAlreadyGetPrepared()) {
                    mPlayer.start();
                }
                break;
        }
    }

    private void clickRecord(View v) {
        switch (mPlayType) {
            case PLAY_NON:
            case PLAY_ORIGIN:
                // Recordings are stored per user. For example, user 42 with saveFileName "s3"
                // gives the record directory followed by "42/s3.mp3".
                String path = FilePath.getRecordPath(getContext())
                        + IyuUserManager.getInstance().getUserId()
                        + "/" + sentences.get(playIndex).saveFileName + ".mp3";
                File file = new File(path);
                // When the file is missing, mPlayType and the player stay as they were and only a
                // toast is shown.
                if (file.exists()) {
                    if (mPlayType == PLAY_ORIGIN) {
                        mOriginIv.setImageResource(R.drawable.trainingcamp_icon_play);
                    }
                    mPlayType = PLAY_RECORD;
                    mPlayer.startToPlay(path);
                } else {
                    Util.showToast(getContext(), "播放路径不存在,请重新录制");
                }
                break;
            case PLAY_RECORD:
                if (mPlayer.isInPlayingBackState()) {
                    mPlayer.pause();
                } else if (mPlayer.isAlreadyGetPrepared()) {
                    mPlayer.start();
                }
                break;
        }
    }

    private void clickPrevious(View v) {
        if (playIndex > 0) {
            playIndex--;
            // Resetting drops the previous sentence's audio. Setting PLAY_NON makes the next click
            // call startToPlay instead of resuming that old audio.
            mPlayer.reset();
            mPlayType = PLAY_NON;
            refreshUI();
        } else {
            Timber.i("click previous when index is %s", playIndex);
        }
    }

    private void clickNext(View v) {
        if (playIndex < sentences.size() - 1) {
            playIndex++;
            mPlayer.reset();
            mPlayType = PLAY_NON;
            refreshUI();
        } else {
            Timber.i("click next when index is %s", playIndex);
        }
    }

    private void refreshUI() {
        mContentTv.setText(sentences.get(playIndex).english);
        mScoreTv.setText(String.valueOf(sentences.get(playIndex).score));

        // At index 0 only next is enabled, at the last index only previous is, and in between both
        // are.
        if (playIndex == 0) {
            ViewUtil.setEnable(true, mNextTv);
            ViewUtil.setEnable(false, mPreviousTv);
        } else if (playIndex == sentences.size() - 1) {
            ViewUtil.setEnable(true, mPreviousTv);
            ViewUtil.setEnable(false, mNextTv);
        } else {
            ViewUtil.setEnable(true, mNextTv, mPreviousTv);
        }

        // Both icons go back to their play images because any playback was reset before this
        // method is called.
        mRecordIv.setImageResource(R.drawable.trainingcamp_icon_play_record);
        mOriginIv.setImageResource(R.drawable.trainingcamp_icon_play);
    }
}
