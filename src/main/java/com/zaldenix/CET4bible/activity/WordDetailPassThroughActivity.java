/*
 * Shows one word at a time from a list of Word beans, plays its reference audio from remote URLs,
 * records the user reading it and uploads the recording for pronunciation scoring, then colours
 * the evaluated text and shows a score. The list comes from the launching Intent or, failing that,
 * from WordDao, and mPosition indexes into it; setData redraws the screen for the current bean and
 * runs again after each navigation and after each successful evaluation. One Player is shared by
 * every playback button, so each button first stops the other buttons' frame animations, and every
 * stop helper also resets that player. Recording is a two-tap toggle in requestEvaluate, whose
 * second tap hands the file to evalutaRecord; the evaluation target (word, sentence or short
 * sentence) is held in evaluteType, cycled by swift and read by setData, getType and the upload.
 * Collect toggling goes out through WordDetailPassThroughPresenter and comes back in wordCollect.
 */
package com.zaldenix.CET4bible.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.CET4bible.MyApplication;
import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.bean.eventbus.CollectEventBus;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.presenter.WordDetailPassThroughPresenter;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.util.AudioManager;
import com.zaldenix.CET4bible.util.BiaoriUrlUtil;
import com.zaldenix.CET4bible.util.PassThroughConstant;
import com.zaldenix.CET4bible.util.WORD_NEWSID;
import com.zaldenix.CET4bible.view.WordDetailPassThroughContract;
import com.zaldenix.abilitytest.entity.EvaluteRecordResponse;
import com.zaldenix.abilitytest.utils.ResultParse;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.play.Player;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the presenter's view contract, so the presenter reports back through toast and
 * wordCollect.
 */
public class WordDetailPassThroughActivity extends BaseActivity implements WordDetailPassThroughContract.WordDetailPassThroughView {
    /**
     * These four values serve both as evaluteType states and as the type argument of
     * requestFilePlayGranted; ORIGINAL is used only as a play type and is never assigned to
     * evaluteType here.
     */
    private static final int SEN1 = 0;
    private static final int SEN2 = 1;
    private static final int ORIGINAL = 2;
    private static final int WORD = 3;
    /**
     * Appended to the word id to name the local recording, e.g. id 42 gives RECORD_PATH +
     * "42.mp4"; setData checks that file, speakOwn plays it and evalutaRecord uploads it.
     */
    public static final String suffix = ".mp4";
    /**
     * Intent extra keys: the word list, read with getSerializableExtra, and the start index, which
     * defaults to 0.
     */
    public static final String WordDetailActivity_LIST = "WordDetailActivity_LIST";
    public static final String WordDetailActivity_POSITION = "WordDetailActivity_POSITION";
    private Context mContext;
    /**
     * The words being browsed; evaluation results are written into these beans in place, and
     * wordCollect scans the list by id.
     */
    private List<Word> mListWord;
    /**
     * Single player for every audio button; only one clip can sound at a time, and the stop
     * helpers reset it.
     */
    private Player player;
    private AnimationDrawable img_speakerDrawable;
    private AnimationDrawable img_originalDrawable;
    private AnimationDrawable img_sen1Drawable;
    private AnimationDrawable img_sen2Drawable;
    private AnimationDrawable img_wordDrawable;
    private AnimationDrawable img_ownDrawable;
    private AnimationDrawable ll_record_bgBackground;
    TextView txt_word;
    TextView txt_explain;
    TextView txt_pron;
    TextView txt_sentence;
    TextView txt_sentence_ch;
    CheckBox cb_collect;
    ImageView img_speaker;
    ImageView img_original;
    ImageView img_own;
    Button iv_last;
    Button iv_next;
    FrameLayout fl_collect;
    ImageView img_swift;
    LinearLayout ll_left;
    LinearLayout ll_record;
    LinearLayout ll_loading;
    ImageView img_loading;
    LinearLayout ll_own;
    LinearLayout ll_score;
    TextView txt_score;
    TextView txt_pos_hint;
    ImageView img_low_score;
    ImageView iv_wave;
    ImageView img_sentence1_record;
    TextView txt_sentence_pron;
    TextView txt_word_below;
    TextView txt_encourage;
    TextView txt_sentence1;
    TextView txt_sentence2;
    TextView txt_word_explain;
    TextView txt_sentence1_explain;
    LinearLayout ll_singleSen;
    LinearLayout ll_twoSen;
    ImageView img_word_record;
    ImageView img_word_player;
    ImageView img_sentence1_player;
    ImageView img_sentence2_player;
    ImageView img_sentence2_record;
    LinearLayout ll_sen2;
    RelativeLayout rl_sen1;
    RelativeLayout rl_score;
    ImageView iv_wave_1;
    ImageView iv_wave_2;
    public TextView txt_right;
    public CheckBox iv_right;
    public Toolbar toolbar;
    public ImageView img_right;
    public TextView title;
    private WordDao mWordDao;
    private Gson gson;
    /**
     * Rebuilt from the current word id on every requestEvaluate call and read by evalutaRecord
     * when the second tap uploads the file.
     */
    private String mRecordPath;
    /**
     * Index into mListWord; getLastWord and getNextWord keep it between 0 and size - 1.
     */
    private int mPosition;
    /**
     * True between the first (start) and second (stop) tap of requestEvaluate; navigation and
     * speakOriginal clear it when they release the recorder.
     */
    private boolean isRecord = false;
    private AudioManager mAudioManager;
    private float mTime = 0;
    private float mMaxRecordTime = 20;
    /**
     * Ripple animations for the two wave images, built in onCreate by initAnim1 and initAnim2.
     */
    private AnimationSet set1;
    private AnimationSet set2;
    /**
     * Loading spinner, built in onPostCreate, so requestEvaluate can rely on it only after the
     * activity has finished creating.
     */
    private RotateAnimation rotateAnimator;
    private String mEvaluteStr;
    private WordDetailPassThroughPresenter wDPTPresenter;
    /**
     * Slides the score panel up from below the screen after a successful evaluation; built in
     * onPostCreate.
     */
    private ObjectAnimator animator;
    private int evaluteType = WORD;// 0：句子  1:短句  3:单词
    /**
     * Toggled by the toolbar checkbox; setData plays the word audio only when this flag and its
     * isPlay argument are both true.
     */
    private boolean isAutoPlay = false;
    /**
     * Chooses which icon requestFilePlayGranted animates: false uses img_original, true uses the
     * sentence 1 or sentence 2 player icon.
     */
    private boolean isTwoPage = false;

    /**
     * Binds the layout's views to fields; it must run before initOperation, which attaches
     * listeners to several of them, such as img_speaker, img_own and iv_right.
     */
    private void initView() {
        txt_word = findViewById(R.id.txt_word);
        txt_pron = findViewById(R.id.txt_pron);
        txt_explain = findViewById(R.id.txt_explain);
        txt_sentence = findViewById(R.id.txt_sentence);
        txt_word = findViewById(R.id.txt_word);
        txt_sentence_ch = findViewById(R.id.txt_sentence_ch);
        cb_collect = findViewById(R.id.cb_collect);
        img_speaker = findViewById(R.id.img_speaker);
        img_original = findViewById(R.id.img_original);
        img_own = findViewById(R.id.img_own);
        ll_left = findViewById(R.id.ll_left);
        ll_record = findViewById(R.id.ll_record);
        ll_loading = findViewById(R.id.ll_loading);
        img_loading = findViewById(R.id.img_loading);
        ll_own = findViewById(R.id.ll_own);
        ll_score = findViewById(R.id.ll_score);
        txt_encourage = findViewById(R.id.txt_encourage);
        txt_score = findViewById(R.id.txt_score);
        txt_pos_hint = findViewById(R.id.txt_pos_hint);
        img_low_score = findViewById(R.id.img_low_score);
        txt_sentence_pron = findViewById(R.id.txt_sentence_pron);
        txt_word_below = findViewById(R.id.txt_word_below);
        txt_sentence1 = findViewById(R.id.txt_sentence1);
        txt_sentence2 = findViewById(R.id.txt_sentence2);
        txt_word_explain = findViewById(R.id.txt_word_explain);
        txt_sentence1_explain = findViewById(R.id.txt_sentence1_explain);
        img_word_player = findViewById(R.id.img_word_player);
        img_word_record = findViewById(R.id.img_word_record);
        img_sentence1_player = findViewById(R.id.img_sentence1_player);
        img_sentence2_player = findViewById(R.id.img_sentence2_player);
        img_sentence2_record = findViewById(R.id.img_sentence2_record);
        ll_twoSen = findViewById(R.id.ll_twoSen);
        ll_singleSen = findViewById(R.id.ll_singleSen);
        ll_sen2 = findViewById(R.id.ll_sen2);
        rl_sen1 = findViewById(R.id.rl_sen1);
        rl_score = findViewById(R.id.rl_score);
        iv_wave_1 = findViewById(R.id.iv_wave_1);
        iv_wave_2 = findViewById(R.id.iv_wave_2);
        txt_right = findViewById(R.id.txt_right);
        iv_right = findViewById(R.id.iv_right);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        img_right = findViewById(R.id.img_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are bound before anything touches them; the presenter, list
        // and player are built afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_pass_through);
        initView();
        initOperation();
        setSupportActionBar(toolbar);
        mContext = this;
        wDPTPresenter = new WordDetailPassThroughPresenter(this);

        // The auto-play switch starts with the "off" icon, matching isAutoPlay's initial false.
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setButtonDrawable(R.mipmap.ic_off);
        gson = new Gson();
        mWordDao = new WordDao(mContext);
        // The caller may pass a ready list; when it does not, the word list is loaded from the DAO
        // instead.
        mListWord = (List<Word>) getIntent().getSerializableExtra(WordDetailActivity_LIST);
        if (mListWord == null) {
            //从表中读单词
            mListWord = mWordDao.getLevelWord(mContext);
        }
        // Starting index, 0 when the extra is missing.
        mPosition = getIntent().getIntExtra(WordDetailActivity_POSITION, 0);
        title.setText("单词详情");
        // Routes the toolbar navigation icon through onBackPressed so the same cleanup runs for
        // both back paths.
        setBackListener();
        initPlayer();
        // isPlay is false, so opening the screen never auto-plays audio, even if auto-play were
        // on.
        setData(mListWord.get(mPosition), false);
        // The wave animations are built here, while the spinner and score slide are built later in
        // onPostCreate.
        initAnim1();
        initAnim2();
    }

    private void initPlayer() {
        // AudioManager is obtained as a shared instance bound to the recording directory; that
        // directory is created here if absent so the first recording has somewhere to be written.
        player = new Player();
        mAudioManager = AudioManager.getInstance(PassThroughConstant.RECORD_PATH);

        //创建录音文件夹
        File file = new File(PassThroughConstant.RECORD_PATH);
        if (!file.exists())
            file.mkdirs();

    }

    /**
     * Binds the navigation, collect, switch and record views and maps every click to one handler
     * method, so behaviour lives in the named methods below.
     */
    private void initOperation() {
        iv_last = findViewById(R.id.iv_last);
        iv_next = findViewById(R.id.iv_next);
        fl_collect = findViewById(R.id.fl_collect);
        img_swift = findViewById(R.id.img_swift);
        iv_wave = findViewById(R.id.iv_wave);
        img_sentence1_record = findViewById(R.id.img_sentence1_record);

        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLastWord();
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextWord();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAutoPlay();
            }
        });

        fl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });

        img_swift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swift();
            }
        });

        img_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });

        img_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOriginal();
            }
        });

        iv_wave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });

        img_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOwn();
            }
        });


        img_sentence2_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSen2Record();
            }
        });

        img_sentence1_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSen1Record();
            }
        });

        img_word_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWordRecord();
            }
        });

        img_word_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWordPlayer();
            }
        });

        img_sentence1_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSen1Player();
            }
        });

        img_sentence2_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSen2Player();
            }
        });

    }

    void getLastWord() {
        // At index 0 only a toast is shown; otherwise all animations are stopped, any running
        // recording is released and the previous word is drawn.
        if (mPosition > 0) {
            img_originalDrawableStop();
            img_speakerDrawableStop();
            img_ownDrawableStop();
            ll_record_bgBackgroundStop();
            mAudioManager.release();
            // Recording state is cleared so the next record tap starts a fresh recording for the
            // new word instead of stopping one.
            isRecord = false;
            // Pre-decrement moves the index before the lookup, e.g. from index 3 to 2, and setData
            // then shows "3/n"; isPlay true allows auto-play.
            setData(mListWord.get(--mPosition), true);
        } else {
            ToastUtil.showToast(this, "已经是第一个单词了");
        }
    }

    void getNextWord() {
        // Upper bound is size - 1; with 10 words, index 9 shows the "last word" toast instead of
        // moving.
        if (mPosition < mListWord.size() - 1) {
            img_originalDrawableStop();
            img_speakerDrawableStop();
            img_ownDrawableStop();
            ll_record_bgBackgroundStop();
            mAudioManager.release();
            isRecord = false;
            setData(mListWord.get(++mPosition), true);
        } else {
            ToastUtil.showToast(this, "已经是最后一个单词了");
        }
    }

    /**
     * Flips auto-play and swaps the switch icon; it only affects later navigation, not the word
     * currently shown.
     */
    void setAutoPlay() {
        isAutoPlay = !isAutoPlay;
        if (isAutoPlay) {
            iv_right.setButtonDrawable(R.mipmap.ic_on);
            ToastUtil.showToast(mContext, "已打开上下切换单词时自动播放音频");
        } else {
            iv_right.setButtonDrawable(R.mipmap.ic_off);
            ToastUtil.showToast(mContext, "已关闭上下切换单词时自动播放音频");
        }
    }

    void collect() {
        // Guests are sent to the login screen instead of toggling.
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            Word ws = mListWord.get(mPosition);
            // The action is chosen from the bean's current flag; the bean and checkbox change only
            // when the presenter answers through wordCollect.
            if (ws.isCollect()) {
                wDPTPresenter.updateWordCollect(String.valueOf(IyuUserManager.getInstance().getUserId()), ws.getId() + "",
                        "del", Constant.APPID);
            } else {
                wDPTPresenter.updateWordCollect(String.valueOf(IyuUserManager.getInstance().getUserId()), ws.getId() + "",
                        "add", Constant.APPID);
            }
        }
    }

    /**
     * Cycles the evaluation target: from WORD it goes to SEN2 when the word has a second sentence,
     * otherwise to SEN1; SEN2 goes to SEN1; anything else goes back to WORD. With a second
     * sentence the cycle is WORD, SEN2, SEN1, WORD.
     */
    void swift() {
        if (evaluteType == WORD) {
            if (!TextUtils.isEmpty(mListWord.get(mPosition).getSentence2())) {
                evaluteType = SEN2;
            } else {
                evaluteType = SEN1;
            }
        } else if (evaluteType == SEN2) {
            evaluteType = SEN1;
        } else {
            evaluteType = WORD;
        }

        // The literals 0 and 1 here are SEN1 and SEN2; SEN2 has no Chinese line, so its
        // translation view is emptied.
        if (evaluteType == 0) {
            txt_sentence.setText(mListWord.get(mPosition).getSentence() != null ? mListWord.get(mPosition).getSentence().trim() : "");
            txt_sentence_ch.setText(mListWord.get(mPosition).getSentence_ch() != null ? mListWord.get(mPosition).getSentence_ch().trim() : "");
            ToastUtil.showToast(mContext, "已切换为评测句子");
        } else if (evaluteType == 1) {
            txt_sentence.setText(mListWord.get(mPosition).getSentence2() != null ? mListWord.get(mPosition).getSentence2().trim() : "");
            txt_sentence_ch.setText("");
            ToastUtil.showToast(mContext, "已切换为评测短句");
        } else {
            txt_sentence.setText(mListWord.get(mPosition).getWord() != null ? mListWord.get(mPosition).getWord().trim() : "");
            txt_sentence_ch.setText(mListWord.get(mPosition).getWord_ch() != null ? mListWord.get(mPosition).getWord_ch().trim() : "");
            ToastUtil.showToast(mContext, "已切换为评测单词");
        }
        // Any score and pronunciation shown belonged to the previous target, so they are hidden
        // after switching.
        txt_sentence_pron.setVisibility(View.GONE);
        ll_score.setVisibility(View.INVISIBLE);
        img_low_score.setVisibility(View.INVISIBLE);
        ll_own.setVisibility(View.INVISIBLE);
        txt_encourage.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays the word's pronunciation with the speaker icon animating; the stop helpers called
     * first each reset the shared player.
     */
    void speakWord() {
        img_originalDrawableStop();
        img_ownDrawableStop();
        ll_record_bgBackgroundStop();
        if (player.isPlaying()) {
            img_speakerDrawableStop();
            return;
        }
        // The icon's drawable must be an AnimationDrawable, or this cast fails.
        img_speakerDrawable = (AnimationDrawable) img_speaker.getDrawable();
        img_speakerDrawable.start();
        // A source is built only when the player is idle. "10000" sources use WORD_PRON_URL with
        // "/word/", the dajia sources use the dajia word base, and others use a level-based base;
        // the sound name's part before "_" is the folder, e.g. "abc_12" gives
        // ".../abc/abc_12.mp3".
        if (player.isIdle()) {
            if ("10000".equals(mListWord.get(mPosition).getSource())) {
                player.initialize(mContext,
                        Uri.parse(PassThroughConstant.WORD_PRON_URL + "/word/" + mListWord.get(mPosition).getSound().split("_")[0]
                                + "/" + mListWord.get(mPosition).getSound() + ".mp3"));
            } else if ("dajia1".equals(mListWord.get(mPosition).getSource()) || "dajia2".equals(mListWord.get(mPosition).getSource())) {
                player.initialize(mContext,
                        Uri.parse(BiaoriUrlUtil.getDajiaWord() + mListWord.get(mPosition).getSound().split("_")[0] +
                                "/" + mListWord.get(mPosition).getSound() + ".mp3"));
            } else {
                player.initialize(mContext,
                        Uri.parse(BiaoriUrlUtil.getBRWordUrl(mListWord.get(mPosition).getLevel()) + mListWord.get(mPosition).getSound().split("_")[0] +
                                "/" + mListWord.get(mPosition).getSound() + ".mp3"));
            }
            player.prepareAndPlay();
        }
        // Listeners are replaced on each tap; playback starts once preparation finishes.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        // Resetting on completion returns the player to idle, so the next tap builds a new source.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                img_speakerDrawableStop();
                player.reset();
            }
        });
        // Returning false makes MediaPlayer also call the completion listener, which stops the
        // same icon and resets again.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                img_speakerDrawableStop();
                player.reset();
                ToastUtil.showToast(mContext, "暂无音频，敬请期待！");
                return false;
            }
        });
    }

    void speakOriginal() {
        // When a sentence is the target and the word has no sentence text, the tap does nothing.
        if (evaluteType != WORD && TextUtils.isEmpty(mListWord.get(mPosition).getSentence())) {
            return;
        }
        img_speakerDrawableStop();
        img_ownDrawableStop();
        ll_record_bgBackgroundStop();
        // A running recording is stopped and released, not evaluated, so the microphone and
        // playback do not overlap.
        if (isRecord) {
            isRecord = false;
            mAudioManager.release();
            ll_record_bgBackgroundStop();
        }
        if (player.isPlaying()) {
            img_originalDrawableStop();
            return;
        }
        // The actual URL choice for the current evaluteType happens in requestFilePlayGranted.
        requestFilePlayGranted(ORIGINAL);
    }

    void record() {
        // Same empty-sentence guard as speakOriginal, then guests are sent to login before any
        // permission is asked.
        if (evaluteType != WORD && TextUtils.isEmpty(mListWord.get(mPosition).getSentence())) {
            return;
        }
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        img_originalDrawableStop();
        img_speakerDrawableStop();
        img_ownDrawableStop();
        // With both audio and storage permissions already granted the dispatcher is called
        // straight away; otherwise an explanation dialog is shown first and the dispatcher runs on
        // its confirm button.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            WordDetailPassThroughActivityPermissionsDispatcher.requestEvaluateWithPermissionCheck(this);
        } else {
            new AlertDialog.Builder(this).setTitle("权限说明").setMessage("录音权限：录音进行评测\n存储权限：存储录音文件")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WordDetailPassThroughActivityPermissionsDispatcher.requestEvaluateWithPermissionCheck(WordDetailPassThroughActivity.this);
                        }
                    }).show();
        }

    }

    /**
     * Plays back the user's own recording for this word from local storage with the img_own icon
     * animating.
     */
    void speakOwn() {
        img_originalDrawableStop();
        img_speakerDrawableStop();
        ll_record_bgBackgroundStop();
        if (player.isPlaying()) {
            img_ownDrawableStop();
            return;
        }
        img_ownDrawable = (AnimationDrawable) img_own.getDrawable();
        img_ownDrawable.start();
        // Unlike the remote buttons, the source is set on every tap without an idle check; the
        // path matches the one requestEvaluate records to.
        player.initialize(mContext, Uri.parse(PassThroughConstant.RECORD_PATH + mListWord.get(mPosition).getId() + suffix));
        player.prepareAndPlay();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        // The completion handler calls img_ownDrawableStop, which also resets the player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                img_ownDrawableStop();
            }
        });
    }


    //句型记录
    void clickSen2Record() {
        //跳转句型评测页
        Intent intent = new Intent(this, WordSentenceActivity.class);
        // Opens the sentence evaluation screen in SENTENCE2 mode and passes the current bean.
        intent.putExtra(WordSentenceActivity.TYPE, WordSentenceActivity.SENTENCE2);
        intent.putExtra(WordSentenceActivity.WORDBEAN, mListWord.get(mPosition));
        startActivity(intent);
    }

    void clickSen1Record() {
        //跳转句型评测页
        Intent intent = new Intent(this, WordSentenceActivity.class);
        // Same screen in SENTENCE1 mode.
        intent.putExtra(WordSentenceActivity.TYPE, WordSentenceActivity.SENTENCE1);
        intent.putExtra(WordSentenceActivity.WORDBEAN, mListWord.get(mPosition));
        startActivity(intent);
    }

    //单词记录
    void clickWordRecord() {
        // Same screen in WORD mode.
        Intent intent = new Intent(this, WordSentenceActivity.class);
        intent.putExtra(WordSentenceActivity.TYPE, WordSentenceActivity.WORD);
        intent.putExtra(WordSentenceActivity.WORDBEAN, mListWord.get(mPosition));
        startActivity(intent);
    }

    /**
     * Same URL choice and listener setup as speakWord, but it animates img_word_player and stops
     * the two sentence player icons instead.
     */
    void clickWordPlayer() {
        img_speakerDrawableStop();
        img_sen1DrawableStop();
        img_sen2DrawableStop();
        if (player.isPlaying()) {
            img_wordDrawableStop();
            return;
        }
        img_wordDrawable = (AnimationDrawable) img_word_player.getDrawable();
        img_wordDrawable.start();
        if (player.isIdle()) {
            if ("10000".equals(mListWord.get(mPosition).getSource())) {
                player.initialize(mContext,
                        Uri.parse(PassThroughConstant.WORD_PRON_URL + "/word/" + mListWord.get(mPosition).getSound().split("_")[0]
                                + "/" + mListWord.get(mPosition).getSound() + ".mp3"));
            } else if ("dajia1".equals(mListWord.get(mPosition).getSource()) || "dajia2".equals(mListWord.get(mPosition).getSource())) {
                player.initialize(mContext,
                        Uri.parse(BiaoriUrlUtil.getDajiaWord() + mListWord.get(mPosition).getSound().split("_")[0] +
                                "/" + mListWord.get(mPosition).getSound() + ".mp3"));
            } else {
                player.initialize(mContext,
                        Uri.parse(BiaoriUrlUtil.getBRWordUrl(mListWord.get(mPosition).getLevel()) + mListWord.get(mPosition).getSound().split("_")[0] +
                                "/" + mListWord.get(mPosition).getSound() + ".mp3"));
            }
            player.prepareAndPlay();
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                img_wordDrawableStop();
                player.reset();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                img_wordDrawableStop();
                player.reset();
                ToastUtil.showToast(mContext, "暂无音频，敬请期待！");
                return false;
            }
        });
    }

    void clickSen1Player() {
        // Same empty-sentence guard as speakOriginal; it stops the other two-page icons, then
        // plays sentence 1 through requestFilePlayGranted.
        if (evaluteType != WORD && TextUtils.isEmpty(mListWord.get(mPosition).getSentence())) {
            return;
        }
        img_speakerDrawableStop();
        img_wordDrawableStop();
        img_sen2DrawableStop();
        if (player.isPlaying()) {
            img_sen1DrawableStop();
            return;
        }
        requestFilePlayGranted(SEN1);
    }

    void clickSen2Player() {
        // Mirror of clickSen1Player for sentence 2: the same guard, then it stops the word and
        // sentence 1 icons.
        if (evaluteType != WORD && TextUtils.isEmpty(mListWord.get(mPosition).getSentence())) {
            return;
        }
        img_speakerDrawableStop();
        img_wordDrawableStop();
        img_sen1DrawableStop();
        if (player.isPlaying()) {
            img_sen2DrawableStop();
            return;
        }
        requestFilePlayGranted(SEN2);
    }

    private void setData(Word mBean, boolean isPlay) {
        // A null bean leaves the screen unchanged.
        if (mBean == null) {
            return;
        }
        txt_word.setText(mBean.getWord());
        if (!TextUtils.isEmpty(mBean.getSpeech())) {
            // With a part of speech the explanation reads, e.g., speech " n " and meaning "X" give
            // "【n】X".
            txt_explain.setText("【" + mBean.getSpeech().trim() + "】" + mBean.getWord_ch());
        } else {
            txt_explain.setText(mBean.getWord_ch());
        }
        txt_sentence.setText(mBean.getSentence());
        txt_sentence_ch.setText(mBean.getSentence_ch());
        // mPosition + 1 is added as ints before string concatenation, so index 0 of 25 words shows
        // "1/25".
        txt_pos_hint.setText(mPosition + 1 + "/" + mListWord.size());
        // An empty pronunciation or the literal text "null" hides both the speaker icon and the
        // pronunciation text.
        if (TextUtils.isEmpty(mBean.getPron()) || mBean.getPron().equals("null")) {
            img_speaker.setVisibility(View.GONE);
            txt_pron.setVisibility(View.GONE);
        } else {
            // The pronunciation is wrapped in brackets and URL-decoded, so percent-escapes become
            // characters and "+" becomes a space; on failure the raw bracketed text is shown.
            StringBuffer mPron = new StringBuffer("[");
            mPron.append(mBean.getPron()).append(']');
            try {
                img_speaker.setVisibility(View.VISIBLE);
                txt_pron.setVisibility(View.VISIBLE);
                txt_pron.setText(URLDecoder.decode(mPron.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                img_speaker.setVisibility(View.VISIBLE);
                txt_pron.setText(mPron.toString());
            }
        }

        // Each redraw returns to the single-sentence layout and clears isTwoPage.
        ll_singleSen.setVisibility(View.VISIBLE);
        ll_twoSen.setVisibility(View.GONE);
        isTwoPage = false;

        // A SEN2 target on a word without a second sentence falls back to SEN1, so switching words
        // never leaves an empty target.
        if (evaluteType == SEN2 && TextUtils.isEmpty(mBean.getSentence2())) {
            evaluteType = SEN1;
        }

        if (mBean != null) {
            // Plain text is shown when the bean has no evaluation or its recording file is
            // missing; only when both exist is the result coloured.
            if (!mBean.isRecord() || !(new File(PassThroughConstant.RECORD_PATH + mListWord.get(mPosition).getId() + suffix).exists())) {
                if (evaluteType == SEN1) {
                    txt_sentence.setText(mBean.getSentence());
                    txt_sentence_ch.setText(mBean.getSentence_ch());
                } else if (evaluteType == SEN2) {
                    txt_sentence.setText(mBean.getSentence2());
                    txt_sentence_ch.setText("");
                } else {
                    txt_sentence.setText(mBean.getWord());
                    txt_sentence_ch.setText(mBean.getWord_ch());
                }
            } else {
                // The stored per-word evaluation JSON is parsed back into WordResponse items and
                // ResultParse marks the target text with them.
                List<EvaluteRecordResponse.WordResponse> mSylvesters = gson.fromJson(mBean.getSyleSentence(),
                        new TypeToken<List<EvaluteRecordResponse.WordResponse>>() {
                        }.getType());
                if (evaluteType == SEN1) {
                    txt_sentence.setText(ResultParse.getSenResultEvaluate(mSylvesters, mBean.getSentence()));
                    txt_sentence_ch.setText(mBean.getSentence_ch());
                } else if (evaluteType == SEN2) {
                    txt_sentence.setText(ResultParse.getSenResultEvaluate(mSylvesters, mBean.getSentence2()));
                    txt_sentence_ch.setText("");
                } else {
                    txt_sentence.setText(ResultParse.getSenResultEvaluate(mSylvesters, mBean.getWord()));
                    txt_sentence_ch.setText(mBean.getWord_ch());
                }
            }
            cb_collect.setChecked(mBean.isCollect());
            // Score, low-score image, encouragement, own-playback row and pronunciation line are
            // hidden; evalutaRecord shows them again after it calls setData.
            ll_score.setVisibility(View.INVISIBLE);
            img_low_score.setVisibility(View.INVISIBLE);
            txt_encourage.setVisibility(View.INVISIBLE);
            ll_own.setVisibility(View.INVISIBLE);
            txt_sentence_pron.setVisibility(View.GONE);
        }


        // Auto-play happens only for navigation calls, which pass isPlay true.
        if (isAutoPlay && isPlay) {
            speakWord();
        }
    }



    /**
     * Two-tap toggle, reached through the permissions dispatcher. The first tap shows the wave
     * animations and starts recording; the second hides them, shows the spinner, releases the
     * recorder and uploads.
     */
    public void requestEvaluate() {
        ll_left.setVisibility(View.INVISIBLE);
        ll_own.setVisibility(View.INVISIBLE);
        // The path is set on both taps from the current word id, so the uploaded file is the one
        // named after the word shown.
        mRecordPath = PassThroughConstant.RECORD_PATH + mListWord.get(mPosition).getId() + suffix;
        // This visual branch reads isRecord before the state branch below flips it; swapping the
        // two blocks would invert the animations.
        if (!isRecord) {
            //开启动画
            ll_record.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.INVISIBLE);
            iv_wave_1.startAnimation(set1);
            iv_wave_2.startAnimation(set2);
            //取消评测动画
        } else {
            ll_record.setVisibility(View.INVISIBLE);
            ll_loading.setVisibility(View.VISIBLE);
            img_loading.startAnimation(rotateAnimator);

            iv_wave_1.clearAnimation();
            iv_wave_2.clearAnimation();
        }

        if (isRecord) {// 停止
            isRecord = false;
            mAudioManager.release();
            //评测
            evalutaRecord();
        } else {
            isRecord = true;
            // Recording starts into mRecordPath; the same name is later found by setData and
            // speakOwn.
            mAudioManager.prepareAudio(mRecordPath);
        }
    }

    /**
     * Runs after onCreate, when the layout exists, to build the animators that need measured
     * positions.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        int windowHeight = size.y;
        int[] location = new int[2];
        rl_score.getLocationOnScreen(location);
        // Distance from the panel's bottom edge to the screen bottom, e.g. height 1920, top 1400,
        // panel height 300 gives 220, so the panel starts 220 px lower and slides to its layout
        // position.
        float dis = windowHeight - location[1] - rl_score.getHeight();
        // 初始化animator
        animator = ObjectAnimator.ofFloat(rl_score, "translationY", new float[]{dis, 0.0f});
        animator.setDuration(1000);

        // Spinner spins around its centre once per second, forever, until requestEvaluate's caller
        // clears it.
        rotateAnimator = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(Animation.INFINITE);
    }

    //发送评测信息
    public void evalutaRecord() {
        // Builds a multipart request with the user, word, target and encoded sentence, uploads the
        // recording, and on success stores the result in the bean and redraws.
        File file = new File(mRecordPath);
        Map<String, RequestBody> param = new HashMap<>();
        param.put("userId", toRequestBody("" + IyuUserManager.getInstance().getUserId()));
        param.put("IdIndex", toRequestBody("" + mListWord.get(mPosition).getIdindex()));
        // paraId is "0" for a word target and "1" for either sentence target.
        if (evaluteType == WORD) {
            param.put("paraId", toRequestBody("0"));
        } else {
            param.put("paraId", toRequestBody("1"));
        }
        param.put("newsId", toRequestBody("" + mListWord.get(mPosition).getSourceid()));
        // getType maps the word's level and evaluteType to a type string.
        param.put("type", toRequestBody(getType()));
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // When this map is used as a multipart part map, the key becomes the part name, so
        // embedding a filename in it gives the file part a filename in its header.
        param.put("file\";filename=\"" + file.getName(), requestFile);

        String sentence = null;
        try {
            sentence = URLEncoder.encode(txt_sentence.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.put("sentence", toRequestBody(sentence.replaceAll("\\+", "%20")));

        PassThroughRequestFactory.getEvaluatePassThrough().uploadSingleFile(param).enqueue(new Callback<EvaluteRecordResponse>() {
            @Override
            public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                // A missing body or a result other than 1 counts as failure: controls come back,
                // the spinner stops and a toast is shown.
                if (response.body() == null || response.body().result != 1) {
                    ll_left.setVisibility(View.VISIBLE);
                    ll_own.setVisibility(View.VISIBLE);
                    ll_record.setVisibility(View.VISIBLE);
                    ll_loading.setVisibility(View.INVISIBLE);
                    img_loading.clearAnimation();
                    ToastUtil.showToast(mContext, "评测失败，请稍后再试");
                    return;
                }
                // The result is stored in the current bean: recorded flag, score, per-word JSON
                // for setData and the remote and local paths.
                final EvaluteRecordResponse.EvaluteDetail item = response.body().data;
                mListWord.get(mPosition).setRecord(true);
                mListWord.get(mPosition).setScore(Double.valueOf(item.total_score));
                mListWord.get(mPosition).setSyleSentence(gson.toJson(item.words));
                mListWord.get(mPosition).setRecordPathRemote(item.URL);
                mListWord.get(mPosition).setRecordPathLocal(PassThroughConstant.RECORD_PATH + mListWord.get(mPosition).getId());


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setData runs first because it hides the result views; the lines after it
                        // reveal them again with the new values.
                        setData(mListWord.get(mPosition), false);
                        ll_left.setVisibility(View.VISIBLE);
                        ll_own.setVisibility(View.VISIBLE);
                        ll_record.setVisibility(View.VISIBLE);
                        ll_loading.setVisibility(View.INVISIBLE);
                        img_loading.clearAnimation();

                        txt_encourage.setVisibility(View.VISIBLE);
                        txt_sentence_pron.setVisibility(View.VISIBLE);

                        // The service score is multiplied by 20 and rounded, e.g. 3.2 gives 64 and
                        // shows the number, while 2.9 gives 58, below 60, and shows the low-score
                        // image instead.
                        long score = Math.round(Double.valueOf(item.total_score) * 20);
                        if (score < 60) {
                            img_low_score.setVisibility(View.VISIBLE);
                            ll_score.setVisibility(View.INVISIBLE);
                        } else {
                            txt_score.setText(score + "");
                            ll_score.setVisibility(View.VISIBLE);
                            img_low_score.setVisibility(View.INVISIBLE);
                        }

                        // Joins every word's pronunciation with "__", e.g. "a", "b", "c" give
                        // "a__b__c", and ResultParse colours that string.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < item.words.size(); i++) {
                            if (i < item.words.size() - 1) {
                                builder.append(item.words.get(i).pron + "__");
                            } else {
                                builder.append(item.words.get(i).pron);
                            }
                        }
                        txt_sentence_pron.setText(ResultParse.getSenResultEvaluatePron(item.words, builder.toString()));
                        // Slides the score panel up into place.
                        animator.start();
                    }
                });

                ToastUtil.showToast(mContext, "评测成功");
            }

            @Override
            public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
                // Network failure restores the same controls as a failed result.
                ll_left.setVisibility(View.VISIBLE);
                ll_own.setVisibility(View.VISIBLE);
                ll_record.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.INVISIBLE);
                img_loading.clearAnimation();
                ToastUtil.showToast(mContext, "评测失败，请稍后再试");
            }
        });

    }

    /**
     * Wraps a plain string as a text/plain body for the multipart map.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }


    /**
     * Builds and plays a remote sentence or word clip for the given type, then animates the
     * matching icon once playback is prepared; any exception is caught and only a "play failed"
     * toast is shown.
     */
    public void requestFilePlayGranted(final int type) {
        try {
            // A new source is set only when the player is idle, so a call on a busy player only
            // replaces the completion listener.
            if (player.isIdle()) {
                // SEN1 and SEN2 use level-based bases and ignore the source; the folder is the
                // sound name before "_", as in the other URLs.
                if (type == SEN1) {
                    player.initialize(mContext, Uri.parse(BiaoriUrlUtil.getBRSentencedUrl(mListWord.get(mPosition).getLevel())
                            + mListWord.get(mPosition).getSound().split("_")[0] +
                            "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                } else if (type == SEN2) {
                    player.initialize(mContext, Uri.parse(BiaoriUrlUtil.getBRSentence2Url(mListWord.get(mPosition).getLevel())
                            + mListWord.get(mPosition).getSound().split("_")[0] +
                            "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                } else if (type == ORIGINAL) {
                    // ORIGINAL follows the current target: SEN1 picks by source among four bases,
                    // SEN2 between two, and WORD uses the same three-way choice as speakWord.
                    if (evaluteType == SEN1) {
                        if ("10000".equals(mListWord.get(mPosition).getSource())) {
                            player.initialize(mContext,
                                    Uri.parse(PassThroughConstant.WORD_SENTENCE_URL + mListWord.get(mPosition).getSound().split("_")[0]
                                            + "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        } else if ("dajia1".equals(mListWord.get(mPosition).getSource()) || "dajia2".equals(mListWord.get(mPosition).getSource())) {
                            player.initialize(mContext,
                                    Uri.parse(BiaoriUrlUtil.getDajiaWordSentence() + mListWord.get(mPosition).getSound().split("_")[0] +
                                            "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        } else if ("gaokaocihui".equals(mListWord.get(mPosition).getSource()) || "gaozhongriyu1".equals(mListWord.get(mPosition).getSource()) ||
                                "gaozhongriyu2".equals(mListWord.get(mPosition).getSource()) || "gaozhongriyu3".equals(mListWord.get(mPosition).getSource()) ||
                                "gaokaoxuanxiu".equals(mListWord.get(mPosition).getSource()) || "chuzhongriyu1".equals(mListWord.get(mPosition).getSource()) ||
                                "chuzhongriyu2".equals(mListWord.get(mPosition).getSource()) || "chuzhongriyu3".equals(mListWord.get(mPosition).getSource())) {
                            // The listed sources share one level-based base, built into a local
                            // url string before use.
                            String url = BiaoriUrlUtil.getGZSentencedUrl(mListWord.get(mPosition).getLevel())
                                    + mListWord.get(mPosition).getSound().split("_")[0] +
                                    "/" + mListWord.get(mPosition).getSound() + ".mp3";
                            player.initialize(mContext, Uri.parse(url));
                        } else {
                            String url = BiaoriUrlUtil.getBRSentencedUrl(mListWord.get(mPosition).getLevel())
                                    + mListWord.get(mPosition).getSound().split("_")[0] +
                                    "/" + mListWord.get(mPosition).getSound() + ".mp3";
                            player.initialize(mContext, Uri.parse(url));
                        }
                    } else if (evaluteType == SEN2) {
                        // For SEN2, "10000" sources share the same sentence base as SEN1, and all
                        // others use the level-based second-sentence base.
                        if ("10000".equals(mListWord.get(mPosition).getSource())) {
                            player.initialize(mContext,
                                    Uri.parse(PassThroughConstant.WORD_SENTENCE_URL + mListWord.get(mPosition).getSound().split("_")[0]
                                            + "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        } else {
                            player.initialize(mContext, Uri.parse(BiaoriUrlUtil.getBRSentence2Url(mListWord.get(mPosition).getLevel())
                                    + mListWord.get(mPosition).getSound().split("_")[0] +
                                    "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        }
                    } else {
                        // Word target: same three-way source choice as speakWord.
                        if ("10000".equals(mListWord.get(mPosition).getSource())) {
                            player.initialize(mContext,
                                    Uri.parse(PassThroughConstant.WORD_PRON_URL + "/word/" + mListWord.get(mPosition).getSound().split("_")[0]
                                            + "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        } else if ("dajia1".equals(mListWord.get(mPosition).getSource()) || "dajia2".equals(mListWord.get(mPosition).getSource())) {
                            player.initialize(mContext,
                                    Uri.parse(BiaoriUrlUtil.getDajiaWord() + mListWord.get(mPosition).getSound().split("_")[0] +
                                            "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        } else {
                            player.initialize(mContext,
                                    Uri.parse(BiaoriUrlUtil.getBRWordUrl(mListWord.get(mPosition).getLevel()) + mListWord.get(mPosition).getSound().split("_")[0] +
                                            "/" + mListWord.get(mPosition).getSound() + ".mp3"));
                        }
                    }
                }
                // Listeners are set right after prepareAndPlay, as in speakWord, and the icon
                // animation begins in onPrepared, so a failed load never starts it.
                player.prepareAndPlay();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // With isTwoPage false the main original icon animates; otherwise the
                        // sentence 1 icon for SEN1 and the sentence 2 icon for any other type.
                        if (!isTwoPage) {
                            img_originalDrawable = (AnimationDrawable) img_original.getDrawable();
                            img_originalDrawable.start();
                        } else {
                            if (type == SEN1) {
                                img_sen1Drawable = (AnimationDrawable) img_sentence1_player.getDrawable();
                                img_sen1Drawable.start();
                            } else {
                                img_sen2Drawable = (AnimationDrawable) img_sentence2_player.getDrawable();
                                img_sen2Drawable.start();
                            }
                        }
                        player.start();
                    }
                });
                // On error the icon for the same case is stopped, the player reset and a toast
                // shown; returning false also runs the completion listener.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (!isTwoPage) {
                            img_originalDrawableStop();
                        } else {
                            if (type == SEN1) {
                                img_sen1DrawableStop();
                            } else {
                                img_sen2DrawableStop();
                            }
                        }
                        player.reset();
                        ToastUtil.showToast(mContext, "暂无音频，敬请期待！");
                        return false;
                    }
                });
            }
            // The completion listener stops the icon chosen by the same isTwoPage/type rule and
            // resets the player to idle for the next tap.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isTwoPage) {
                        img_originalDrawableStop();
                    } else {
                        if (type == SEN1) {
                            img_sen1DrawableStop();
                        } else {
                            img_sen2DrawableStop();
                        }
                    }
                    player.reset();
                }
            });
        } catch (Exception e) {
            ToastUtil.showToast(mContext, "播放失败");
        }
    }

    /**
     * Each stop helper rewinds its animation to frame 0 before stopping so the icon rests on its
     * first frame, then resets the shared player; calling any helper therefore also stops whatever
     * audio is playing.
     */
    private void img_originalDrawableStop() {
        if (img_originalDrawable != null) {
            img_originalDrawable.selectDrawable(0);
            img_originalDrawable.stop();
        }
        player.reset();
    }

    /**
     * Stops only the two wave animations; the recorder itself is left alone.
     */
    private void ll_record_bgBackgroundStop() {
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
    }

    private void img_speakerDrawableStop() {
        if (img_speakerDrawable != null) {
            img_speakerDrawable.selectDrawable(0);
            img_speakerDrawable.stop();
        }
        player.reset();
    }

    private void img_ownDrawableStop() {
        if (img_ownDrawable != null) {
            img_ownDrawable.selectDrawable(0);
            img_ownDrawable.stop();
        }
        player.reset();
    }

    private void img_wordDrawableStop() {
        if (img_wordDrawable != null) {
            img_wordDrawable.selectDrawable(0);
            img_wordDrawable.stop();
        }
        player.reset();
    }

    private void img_sen1DrawableStop() {
        if (img_sen1Drawable != null) {
            img_sen1Drawable.selectDrawable(0);
            img_sen1Drawable.stop();
        }
        player.reset();
    }

    private void img_sen2DrawableStop() {
        if (img_sen2Drawable != null) {
            img_sen2Drawable.selectDrawable(0);
            img_sen2Drawable.stop();
        }
        player.reset();
    }

    public void requestEvaluateDenied() {
        ToastUtil.showToast(mContext, "申请权限失败,请打开录音和存储权限才能正常使用程序功能!");

    }

    void showInfo() {
        ToastUtil.showToast(mContext, "请到设置中打开录音和存储权限才能正常使用程序功能!");
    }

    /**
     * Forwards the permission result to the dispatcher, which decides whether requestEvaluate
     * runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WordDetailPassThroughActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the recording path is deleted if it exists.
        super.onBackPressed();
        File file = new File(PassThroughConstant.RECORD_PATH);
        if (file.exists())
            file.delete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause audio stops and the animations halt without the rewind to frame 0 that the stop
        // helpers do.
        player.reset();
        if (img_originalDrawable != null) {
            img_originalDrawable.stop();
        }

        if (img_ownDrawable != null) {
            img_ownDrawable.stop();
        }

        if (ll_record_bgBackground != null) {
            ll_record_bgBackground.stop();
        }

        if (img_speakerDrawable != null) {
            img_speakerDrawable.stop();
        }

        if (img_wordDrawable != null) {
            img_wordDrawable.stop();
        }

        if (img_sen1Drawable != null) {
            img_sen1Drawable.stop();
        }

        if (img_sen2Drawable != null) {
            img_sen2Drawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and recorder are released only here; onPause only resets the player.
        player.stopAndRelease();
        mAudioManager.release();
    }

    private void initAnim1() {
        // Inner ripple: it scales from 1.0 to 1.3 around its centre while fading from full to half
        // opacity, every 800 ms, forever; the set shares one interpolator.
        set1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set1.setDuration(800);
        set1.addAnimation(scaleAnimation);
        set1.addAnimation(alphaAnimation);
    }

    private void initAnim2() {
        // Outer ripple continues where the inner one ends, 1.3 to 1.6 and 0.5 to 0.1 opacity, so
        // the two waves read as one expanding ring.
        set2 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1.6f, 1.3f, 1.6f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set2.setDuration(800);
        set2.addAnimation(scaleAnimation);
        set2.addAnimation(alphaAnimation);
    }

    private String getType() {
        // Maps level and evaluteType to the type string for the upload; br3word is the default for
        // any level or case not matched.
        int level = mListWord.get(mPosition).getLevel();
        String mType = WORD_NEWSID.br3word.getType();

        // Levels 6 to 11 come in pairs, and each pair has a type for SEN1, SEN2 and WORD.
        if (level == 6 || level == 7) {
            if (evaluteType == 0)
                mType = WORD_NEWSID.br3sen.getType();
            else if (evaluteType == 1)
                mType = WORD_NEWSID.br3sen_s.getType();


            if (evaluteType == 3)
                mType = WORD_NEWSID.br3word.getType();
        } else if (level == 8 || level == 9) {

            if (evaluteType == 0)
                mType = WORD_NEWSID.br2sen.getType();
            else if (evaluteType == 1)
                mType = WORD_NEWSID.br2sen_s.getType();


            if (evaluteType == 3)
                mType = WORD_NEWSID.br2word.getType();
        } else if (level == 10 || level == 11) {
            if (evaluteType == 0)
                mType = WORD_NEWSID.br1sen.getType();
            else if (evaluteType == 1)
                mType = WORD_NEWSID.br1sen_s.getType();


            if (evaluteType == 3)
                mType = WORD_NEWSID.br1word.getType();
        } else if (level == 1) {
            // From here on, each level has only a SEN1 and a WORD type, so a SEN2 target keeps the
            // br3word default, e.g. level 2 with evaluteType 1 returns br3word.
            if (evaluteType == 0)
                mType = WORD_NEWSID._100001s.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID._100001w.getType();
        } else if (level == 2) {
            if (evaluteType == 0)
                mType = WORD_NEWSID._100002s.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID._100002w.getType();
        } else if (level == 3) {
            if (evaluteType == 0)
                mType = WORD_NEWSID._100003s.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID._100003w.getType();
        } else if (level == 4) {
            if (evaluteType == 0)
                mType = WORD_NEWSID._100004s.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID._100004w.getType();
        } else if (level == 5) {
            if (evaluteType == 0)
                mType = WORD_NEWSID._100005s.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID._100005w.getType();
        } else if (level == 12) {
            if (evaluteType == 0)
                mType = WORD_NEWSID.dajia1w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.dajia1word.getType();
        } else if (level == 13) {
            if (evaluteType == 0)
                mType = WORD_NEWSID.dajia2w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.dajia2word.getType();
        } else if (level == 14) { //高考词汇
            if (evaluteType == 0)
                mType = WORD_NEWSID.gaokaocihuiw.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.gaokaocihuiword.getType();
        } else if (level == 15) { //高中日语1级
            if (evaluteType == 0)
                mType = WORD_NEWSID.gaozhongriyu1w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.gaozhongriyu1word.getType();
        } else if (level == 16) { //高中日语2级
            if (evaluteType == 0)
                mType = WORD_NEWSID.gaozhongriyu2w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.gaozhongriyu2word.getType();
        } else if (level == 17) { //高中日语3级
            if (evaluteType == 0)
                mType = WORD_NEWSID.gaozhongriyu3w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.gaozhongriyu3word.getType();
        } else if (level == 18) { //高中选修日语
            if (evaluteType == 0)
                mType = WORD_NEWSID.gaozhongxuanxiuw.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.gaozhongxuanxiuword.getType();
        } else if (level == 19) { //初中日语1级
            if (evaluteType == 0)
                mType = WORD_NEWSID.chuzhongriyu1w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.chuzhongriyu1word.getType();
        } else if (level == 20) { //初中日语2级
            if (evaluteType == 0)
                mType = WORD_NEWSID.chuzhongriyu2w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.chuzhongriyu2word.getType();
        } else if (level == 21) { //初中日语3级
            if (evaluteType == 0)
                mType = WORD_NEWSID.chuzhongriyu3w.getType();
            if (evaluteType == 3)
                mType = WORD_NEWSID.chuzhongriyu3word.getType();
        }

        // A level outside those listed, e.g. 22, also returns the br3word default.
        return mType;
    }

    public void setBackListener() {
        // The toolbar back icon goes through onBackPressed, so the recording path cleanup runs for
        // both back paths.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void toast(String msg) {
        // Uses the application context so the toast does not depend on this activity's lifetime.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void wordCollect(int wordId, String state) {
        for (int i = 0; i < mListWord.size(); i++) {
            Word mWordBean = mListWord.get(i);
            if (mWordBean.getId() == wordId) {
                if (state.equals("del")) {
                    mWordBean.setCollect(false);
                    mWordDao.collect(wordId, false);
                    cb_collect.setChecked(false);
                } else {
                    mWordBean.setCollect(true);
                    mWordDao.collect(wordId, true);
                    cb_collect.setChecked(true);
                }
                EventBus.getDefault().post(new CollectEventBus(mWordBean));
                break;
            }
        }
    }
}
