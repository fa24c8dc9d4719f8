/*
 * Shows a word or example sentence, plays its reference audio, records the user reading it,
 * uploads the recording for scoring and plays the user's own take back. onCreate reads the Word
 * and the type from the intent. The type chooses which text is shown and which remote audio folder
 * is used. The mic button passes through the permission dispatcher into requestEvaluate, which
 * toggles between starting the recorder and stopping it to upload in evalutaRecord. A successful
 * response updates the Word, re-renders the text marked with per-word results and slides in the
 * score. All paths share one Player and the isRecode flag, so each play or record action first
 * stops the other action's animation and resets the player.
 */
package com.zaldenix.CET4bible.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.util.AudioManager;
import com.zaldenix.CET4bible.util.BiaoriUrlUtil;
import com.zaldenix.CET4bible.util.PassThroughConstant;
import com.zaldenix.abilitytest.entity.EvaluteRecordResponse;
import com.zaldenix.abilitytest.utils.ResultParse;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.play.Player;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordSentenceActivity extends BaseActivity {
    /**
     * SENTENCE1 and SENTENCE2 are values of the TYPE extra; any other type value, including none,
     * falls to the single-word branch in setData and requestFilePlayGranted.
     */
    public static String SENTENCE1 = "sentence1";
    public static String SENTENCE2 = "sentence2";
    public static String TYPE = "type";
    public static String WORD = "word";
    /**
     * Intent extra key under which onCreate reads the serializable Word.
     */
    public static String WORDBEAN = "wordbean";
    /**
     * File name appended to PassThroughConstant.RECORD_PATH for the user's recording; the same
     * path is recorded to, uploaded, played back by speakOwn and checked by setData.
     */
    final public static String suffix = "senDetail.mp4";


    private AudioManager mAudioManager;
    /**
     * True between the first and second tap of the record button, while the recorder runs;
     * speakOriginal and onDestroy also clear it and release the recorder.
     */
    private boolean isRecode = false;
    private Context mContext;
    /**
     * Set by requestEvaluate before recording starts and read by evalutaRecord for the upload.
     */
    private String mRecordPath;

    TextView txt_sentence;
    TextView txt_sentence_ch;
    ImageView img_original;
    ImageView iv_wave;
    RelativeLayout rl_score;
    TextView txt_score;
    ImageView img_own;
    LinearLayout ll_own;
    LinearLayout ll_left;
    LinearLayout ll_record;
    LinearLayout ll_loading;
    LinearLayout ll_score;
    TextView txt_encourage;
    ImageView iv_wave_1;
    ImageView iv_wave_2;
    ImageView img_low_score;
    ImageView img_loading;
    ImageView img_right;
    TextView txt_sentence_pron;

    public TextView txt_right;
    public CheckBox iv_right;
    public Toolbar mToolbar;
    public TextView mTitle;

    /**
     * animator slides the score panel into place after a successful evaluation and rotateAnimator
     * spins the loading image; both are built in onPostCreate, not onCreate.
     */
    private ObjectAnimator animator;
    private RotateAnimation rotateAnimator;
    /**
     * The two pulsing wave rings shown while recording, built by initAnim1 and initAnim2.
     */
    private AnimationSet set1, set2;


    private Word mWord;
    private Player player;
    private String mType;
    private Gson gson;
    /**
     * Captured when playback starts and null until then, which is why the stop helpers check for
     * null.
     */
    private AnimationDrawable img_originalDrawable;
    private AnimationDrawable img_ownDrawable;

    /**
     * Binds the views and wires the three buttons: the wave image records, the original image
     * plays reference audio, and the own image plays the user's recording.
     */
    private void initView() {
        txt_sentence = findViewById(R.id.txt_sentence);
        txt_sentence_pron = findViewById(R.id.txt_sentence_pron);
        txt_sentence_ch = findViewById(R.id.txt_sentence_ch);
        img_original = findViewById(R.id.img_original);
        img_own = findViewById(R.id.img_own);
        ll_own = findViewById(R.id.ll_own);
        ll_left = findViewById(R.id.ll_left);
        ll_record = findViewById(R.id.ll_record);
        ll_loading = findViewById(R.id.ll_loading);
        ll_score = findViewById(R.id.ll_score);
        txt_encourage = findViewById(R.id.txt_encourage);
        img_low_score = findViewById(R.id.img_low_score);
        rl_score = findViewById(R.id.rl_score);
        txt_score = findViewById(R.id.txt_score);
        iv_wave_1 = findViewById(R.id.iv_wave_1);
        iv_wave_2 = findViewById(R.id.iv_wave_2);
        img_loading = findViewById(R.id.img_loading);

        txt_right = findViewById(R.id.txt_right);
        iv_right = findViewById(R.id.iv_right);


        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);

        img_right = findViewById(R.id.img_right);

        iv_wave = findViewById(R.id.iv_wave);
        iv_wave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                record();
            }
        });
        img_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakOriginal();
            }
        });
        img_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakOwn();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_sentence);
        // initView must run before setSupportActionBar and setBackListener because both use
        // mToolbar.
        initView();
        setSupportActionBar(mToolbar);
        setBackListener();
        mTitle.setText("评测");

        // mContext must be set before any toast or player call uses it.
        mContext = this;
        mType = getIntent().getStringExtra(TYPE);
        mWord = (Word) getIntent().getSerializableExtra(WORDBEAN);

        // initPlayer creates gson, which setData needs when the Word already holds a recording, so
        // it has to run before setData.
        initPlayer();
        setData(mWord);
        initAnim1();
        initAnim2();
    }

    private void initPlayer() {
        gson = new Gson();
        player = new Player();

        mAudioManager = AudioManager.getInstance(PassThroughConstant.RECORD_PATH);
        // Makes sure the recording directory exists before the recorder writes into it.
        File file = new File(PassThroughConstant.RECORD_PATH);
        if (!(file.exists())) {
            file.mkdirs();
        }
    }

    /**
     * When the Word is marked recorded and the recording file exists, syleSentence is parsed from
     * JSON into per-word results and ResultParse marks the text with them; otherwise the plain
     * text is shown. Both paths then hide the score, encouragement, playback and pronunciation
     * views, so callers that want them visible must show them after this call. A null Word changes
     * nothing.
     */
    private void setData(Word mBean) {
        if (mBean != null) {
            if (mBean.isRecord() && new File(PassThroughConstant.RECORD_PATH + suffix).exists()) {
                List<EvaluteRecordResponse.WordResponse> list = gson.fromJson(mBean.getSyleSentence(), new TypeToken<List<EvaluteRecordResponse.WordResponse>>() {
                }.getType());
                if (SENTENCE1.equals(mType)) {
                    txt_sentence.setText(ResultParse.getSenResultEvaluate(list, mBean.getSentence()));
                    txt_sentence_ch.setText(mBean.getSentence_ch());
                } else if (SENTENCE2.equals(mType)) {
                    txt_sentence.setText(ResultParse.getSenResultEvaluate(list, mBean.getSentence2()));
                } else {
                    txt_sentence.setText(ResultParse.getSenResultEvaluate(list, mBean.getWord()));
                    txt_sentence_ch.setText(mBean.getWord_ch());
                }
            } else {
                if (SENTENCE1.equals(mType)) {
                    txt_sentence.setText(mBean.getSentence());
                    txt_sentence_ch.setText(mBean.getSentence_ch());
                } else if (SENTENCE2.equals(mType)) {
                    txt_sentence.setText(mBean.getSentence2());
                } else {
                    txt_sentence.setText(mBean.getWord());
                    txt_sentence_ch.setText(mBean.getWord_ch());
                }
            }
            ll_score.setVisibility(View.INVISIBLE);
            img_low_score.setVisibility(View.INVISIBLE);
            txt_encourage.setVisibility(View.INVISIBLE);
            ll_own.setVisibility(View.INVISIBLE);
            txt_sentence_pron.setVisibility(View.GONE);
        }
    }


    /**
     * The dispatcher calls requestEvaluate right away if microphone and storage are granted,
     * otherwise only after the user grants them.
     */
    void record() {
        WordSentenceActivityPermissionsDispatcher.requestEvaluateWithPermissionCheck(this);
    }

    /**
     * Stops own-recording playback and the wave rings first. A recording in progress is released
     * without being uploaded. A tap while the player is playing acts as stop; otherwise playback
     * starts.
     */
    void speakOriginal() {
        stopOwnDrawable();
        stopWaveAnimations();
        if (isRecode) {
            isRecode = false;
            mAudioManager.release();
            stopWaveAnimations();
        }
        if (player.isPlaying()) {
            stopOriginalDrawable();
        } else {
            requestFilePlayGranted();
        }

    }

    /**
     * The URL is built only when the player is idle, so a tap during preparation does not restart
     * it. The base depends on mType and the Word level, and the part of the sound name before the
     * first underscore becomes a folder: sound "ab_12" gives base + "ab/ab_12.mp3". The speaker
     * animation starts only in onPrepared, so it does not run while the stream is still loading.
     */
    public void requestFilePlayGranted() {
        try {
            if (player.isIdle()) {
                if (SENTENCE1.equals(mType)) {
                    player.initialize(mContext, Uri.parse(BiaoriUrlUtil.getBRSentencedUrl(mWord.getLevel()) + mWord.getSound().split("_")[0] + "/" + mWord.getSound() + ".mp3"));
                } else if (SENTENCE2.equals(mType)) {
                    player.initialize(mContext, Uri.parse(BiaoriUrlUtil.getBRSentence2Url(mWord.getLevel()) + mWord.getSound().split("_")[0] + "/" + mWord.getSound() + ".mp3"));
                } else {
                    player.initialize(mContext, Uri.parse(BiaoriUrlUtil.getBRWordUrl(mWord.getLevel()) + mWord.getSound().split("_")[0] + "/" + mWord.getSound() + ".mp3"));
                }
                player.prepareAndPlay();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        img_originalDrawable = (AnimationDrawable) img_original.getDrawable();
                        img_originalDrawable.start();
                        player.start();
                    }
                });
                // Resets the player and toasts that no audio is available; returning false lets
                // MediaPlayer go on to call the completion listener too.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        stopOriginalDrawable();
                        player.reset();
                        ToastUtil.showToast(mContext, "暂无音频，敬请期待！");
                        return false;
                    }
                });
            }
            // Set even when the player was not idle, so completion always resets the player and
            // the speaker animation.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopOriginalDrawable();
                    player.reset();
                }
            });
        } catch (Exception e) {
            // Any exception while building the URL or starting playback, such as a Word without a
            // sound name, ends in a failure toast.
            ToastUtil.showToast(mContext, "播放音频失败");
        }

    }

    /**
     * Plays the local recording at RECORD_PATH + suffix through the same shared player; a tap
     * while playing stops it instead. Here the animation starts before preparation.
     */
    void speakOwn() {
        stopOriginalDrawable();
        stopWaveAnimations();
        if (player.isPlaying()) {
            stopOwnDrawable();
        } else {
            img_ownDrawable = (AnimationDrawable) img_own.getDrawable();
            img_ownDrawable.start();
            player.initialize(mContext, Uri.parse(PassThroughConstant.RECORD_PATH + suffix));
            player.prepareAndPlay();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Only the animation needs stopping here; stopOwnDrawable also resets the
                    // player.
                    stopOwnDrawable();
                }
            });
        }

    }

    /**
     * Toggles recording. The first call (isRecode false) shows the recording panel with pulsing
     * rings and starts the recorder into mRecordPath. The next call shows the spinner, stops the
     * recorder and uploads. Both calls hide the playback panels, which come back once the
     * evaluation call ends.
     */
    public void requestEvaluate() {
        ll_left.setVisibility(View.INVISIBLE);
        ll_own.setVisibility(View.INVISIBLE);
        mRecordPath = PassThroughConstant.RECORD_PATH + suffix;

        if (!(isRecode)) {
            ll_record.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.INVISIBLE);
            iv_wave_1.startAnimation(set1);
            iv_wave_2.startAnimation(set2);
        } else {
            ll_record.setVisibility(View.INVISIBLE);
            ll_loading.setVisibility(View.VISIBLE);
            img_loading.startAnimation(rotateAnimator);
            iv_wave_1.clearAnimation();
            iv_wave_2.clearAnimation();
        }

        // The flag is read before it is flipped, so the view branch above and this branch act on
        // the same state.
        if (isRecode) {
            isRecode = false;
            mAudioManager.release();
            evalutaRecord();
        } else {
            isRecode = true;
            mAudioManager.prepareAudio(mRecordPath);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        int[] positions = new int[2];
        rl_score.getLocationOnScreen(positions);
        int y = screenHeight - positions[1] - rl_score.getHeight();
        float targetY = 0f;
        animator = ObjectAnimator.ofFloat(rl_score, "translationY", y, targetY);
        animator.setDuration(1000);
        rotateAnimator = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Uploads the recording as a multipart form with the user id, the Word's ids, a fixed newsId
     * of 10000, type "biaori" and the displayed text. The file part's key embeds the recording's
     * file name, so the part header carries name="file";filename="...".
     */
    public void evalutaRecord() {
        File file = new File(mRecordPath);
        Map<String, RequestBody> bodyMap = new HashMap<String, RequestBody>();
        bodyMap.put("userId", toRequestBody(IyuUserManager.getInstance().getUserId() + ""));
        bodyMap.put("IdIndex", toRequestBody(mWord.getIdindex() + ""));
        bodyMap.put("paraId", toRequestBody(mWord.getSourceid() + ""));
        bodyMap.put("newsId", toRequestBody(10000 + ""));
        bodyMap.put("type", toRequestBody("biaori"));
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        bodyMap.put("file\";filename=\"" + file.getName(), fileBody);

        String sentence = null;
        try {
            // The text comes from txt_sentence, so it matches what setData shows for the current
            // type.
            sentence = URLEncoder.encode(txt_sentence.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URLEncoder turns spaces into "+", and these are rewritten as "%20": "Good morning"
        // becomes "Good%20morning".
        sentence = sentence.replaceAll("\\+", "%20");
        bodyMap.put("sentence", toRequestBody(sentence));
        PassThroughRequestFactory.getEvaluatePassThrough().uploadSingleFile(bodyMap)
                .enqueue(new Callback<EvaluteRecordResponse>() {
                    @Override
                    public void onResponse(Call<EvaluteRecordResponse> call, Response<EvaluteRecordResponse> response) {
                        // A result of 1 marks success; any other result or an empty body takes the
                        // failure branch and restores the buttons.
                        if (response.body() != null && response.body().result==1) {
                            EvaluteRecordResponse.EvaluteDetail item = response.body().data;
                            // Setting record to true is what makes setData below show the
                            // evaluated text; the score, per-word JSON and both recording
                            // locations are stored alongside it.
                            mWord.setRecord(true);
                            mWord.setScore(Double.valueOf(item.total_score));
                            mWord.setSyleSentence(gson.toJson(item.words));
                            mWord.setRecordPathRemote(item.URL);
                            mWord.setRecordPathLocal(PassThroughConstant.RECORD_PATH + mWord.getId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // setData runs first because it hides the score views; run
                                    // later, it would undo the visibility changes below.
                                    setData(mWord);
                                    ll_left.setVisibility(View.VISIBLE);
                                    ll_own.setVisibility(View.VISIBLE);
                                    ll_record.setVisibility(View.VISIBLE);
                                    ll_loading.setVisibility(View.INVISIBLE);
                                    img_loading.clearAnimation();
                                    txt_encourage.setVisibility(View.VISIBLE);
                                    txt_sentence_pron.setVisibility(View.VISIBLE);
                                    // total_score is scaled by 20 and rounded: 3.2 gives 64, which
                                    // is shown as the score, and 2.9 gives 58, which is under 60,
                                    // so only the low-score image appears.
                                    long s = Math.round(Double.valueOf(item.total_score) * 20);
                                    if (s < 60) {
                                        img_low_score.setVisibility(View.VISIBLE);
                                        ll_score.setVisibility(View.INVISIBLE);
                                    } else {
                                        txt_score.setText(s + "");
                                        ll_score.setVisibility(View.VISIBLE);
                                        img_low_score.setVisibility(View.INVISIBLE);
                                    }
                                    // Joins each word's pron with a trailing space to form the
                                    // pronunciation line.
                                    StringBuilder sb = new StringBuilder();
                                    for (EvaluteRecordResponse.WordResponse wordResponse : item.words) {
                                        sb.append(wordResponse.pron + " ");
                                    }
                                    txt_sentence_pron.setText(sb.toString());
                                    animator.start();
                                }
                            });
                            ToastUtil.showToast(mContext, "评测成功");
                        } else {
                            // Restores the same controls as onFailure, so the user can record
                            // again.
                            ll_left.setVisibility(View.VISIBLE);
                            ll_own.setVisibility(View.VISIBLE);
                            ll_record.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.INVISIBLE);
                            img_loading.clearAnimation();
                            ToastUtil.showToast(mContext, "评测失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<EvaluteRecordResponse> call, Throwable t) {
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
     * Wraps a plain string as a text/plain part for the multipart map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }


    /**
     * Returns the speaker animation to its first frame before stopping, and resets the shared
     * player even when no animation was started.
     */
    private void stopOriginalDrawable() {
        if (img_originalDrawable != null) {
            img_originalDrawable.selectDrawable(0);
            img_originalDrawable.stop();
        }
        player.reset();
    }

    private void stopWaveAnimations() {
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
    }




    /**
     * Same as stopOriginalDrawable, but for the own-recording animation.
     */
    private void stopOwnDrawable() {
        if (img_ownDrawable != null) {
            img_ownDrawable.selectDrawable(0);
            img_ownDrawable.stop();
        }
        player.reset();
    }


    /**
     * Called by the dispatcher when a permission is refused but may still be asked for again.
     */
    public void requestEvaluateDenied() {
        ToastUtil.showToast(mContext, "申请权限失败,请打开录音和存储权限才能正常使用程序功能!");
    }

    //用户授权点击“不再提示”
    void showInfo() {
        ToastUtil.showToast(mContext, "请到设置中打开录音和存储权限才能正常使用程序功能!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Let the permission dispatcher handle the result
        WordSentenceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button also ends up here, so both ways out remove the RECORD_PATH entry
        // after the activity starts finishing.
        super.onBackPressed();
        File lastRecord = new File(PassThroughConstant.RECORD_PATH);
        if (lastRecord.exists()) {
            lastRecord.delete();
        }
    }

    /**
     * The inner ring grows from full size to 1.3x while fading to half opacity every 800 ms,
     * forever; initAnim2 continues from 1.3x to 1.6x and from 0.5 to 0.1 opacity, so the two rings
     * read as one spreading wave.
     */
    private void initAnim1() {
        set1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        set1.setDuration(800);
        set1.addAnimation(scaleAnimation);
        set1.addAnimation(alphaAnimation);
    }

    private void initAnim2() {
        set2 = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1.6f, 1.3f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.1f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        set2.setDuration(800);
        set2.addAnimation(scaleAnimation);
        set2.addAnimation(alphaAnimation);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recorder still running when the screen is destroyed is released without uploading, and
        // then the player is released.
        if (isRecode) {
            isRecode = false;
            mAudioManager.release();
        }
        player.stopAndRelease();
    }

    public void setBackListener() {
        // Sends the toolbar back arrow through onBackPressed so it gets the same cleanup.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
