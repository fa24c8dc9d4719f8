/*
 * Runs one level of a word quiz. Each question shows a word from the chosen level and four
 * options. Even positions give an English prompt with Chinese options, odd positions the reverse,
 * and the wrong options come from the next level's words. onCreate loads both word lists and the
 * saved position, and initChoice builds each question. An option click is graded by setBackground,
 * which may end the run through isContinue. nextWord records the answer and moves on, or on the
 * last word raises the stored level and shows the success dialog. Per-question TestRecords pile up
 * in testRecordMap and go out as one signed exam record when the user leaves.
 */
package com.zaldenix.CET4bible.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zaldenix.CET4bible.MyApplication;
import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.bean.ExamRecordPost;
import com.zaldenix.CET4bible.bean.ExamRecordResponse;
import com.zaldenix.CET4bible.bean.Score;
import com.zaldenix.CET4bible.bean.eventbus.CollectEventBus;
import com.zaldenix.CET4bible.bean.jppassthrough.TestRecord;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.event.PassLevelChangeNlevelNotChange;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.presenter.ExceriseWordPresenter;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.util.BiaoriUrlUtil;
import com.zaldenix.CET4bible.util.DeviceInfoUtil;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.CET4bible.util.SPUtil;
import com.zaldenix.CET4bible.view.ExceriseWordContract;
import com.zaldenix.CET4bible.widget.OutsideClickDialog;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.core.widget.dialog.CustomDialog;
import com.zaldenix.module.toolbox.MD5;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExceriseWordActivity extends BaseActivity implements ExceriseWordContract.ExceriseWordView {
    TextView txt_word, rb_1, rb_2, rb_3, rb_4;
    Button btn_explain, btn_next;
    TextView txt_word_bottom, txt_pron_bottom, txt_explain_bottom, txt_sentence_bottom, txt_sentence_ch_bottom;
    CheckBox cb_collect;
    LinearLayout ll_see_explain, ll_option, ll_bottom;
    View view_transpant;
    ImageView ic_close;

    public TextView mTxtRight;
    public CheckBox mImgRight;
    public Toolbar mToolbar;
    public ImageView img_right;
    public TextView mTitle;//标题

    /**
     * Stored level for mNlevel, read in onCreate. Only when it equals mCilicLevel does the saved
     * position survive and finishing the run call plusLevel.
     */
    private int mLevel = 1;//应该是来自于数据库
    private int mCilicLevel = 1;//点击进来的关卡
    private List<Word> mWordList;
    private List<Word> mChoiceList;
    private WordDao mWordDao;
    /**
     * Indices into mChoiceList for the three distractors of the current question. mRandomChoice
     * holds their displayed text in the same order, so reset clears both together.
     */
    private List<Integer> mRandomList = new ArrayList<>();//不能重复
    private List<String> mRandomChoice = new ArrayList<>();
    private Random random = new Random();
    /**
     * Read when the activity object is built, before onCreate. The saved position therefore
     * applies only if onCreate finds mLevel equal to mCilicLevel; otherwise it is set back to 0.
     */
    private int mPosQuestion = SPUtil.Instance().loadInt("curpos");
    /**
     * Ranges from 0 to 4 after reset. Both 0 and 1 put the right answer in option 1, so every
     * check below treats 0 as 1.
     */
    private int mRightPos = -1;//正确的索引
    /**
     * Option number from 1 to 4, set by clickOption1 to clickOption4 just before setBackground
     * reads it.
     */
    private int mClickPos;//点击的索引
    /**
     * Questions answered correctly in this run. isContinue derives the wrong count from it as
     * mPosQuestion + 1 - mRightCount.
     */
    private int mRightCount = 0;
    /**
     * Cleared on the first option click of a question so later clicks are ignored, and set again
     * by reset.
     */
    private boolean mIsCanClick = true;
    private CustomDialog mAlertDialog;
    private int mNlevel;//难度级别
    private View mSuccessView;
    /**
     * Keyed by question position, so recording the same position twice keeps only the latest
     * TestRecord. An empty map makes uploadExamRecord return at once.
     */
    private Map<Integer, TestRecord> testRecordMap = new HashMap<>();

    private DeviceInfoUtil mDeviceInfo;

    /**
     * Captured once in onCreate and copied into every TestRecord as its BeginTime.
     */
    private String mBeginTime = null;

    /**
     * Both hold the English word from getWord, even when the options show Chinese text, and are
     * copied into each TestRecord.
     */
    private String mRightWord;//正确答案
    private String mClickWord;//点击的答案

    private ExceriseWordPresenter exceriseWordPresenter;

    /**
     * Must run before initOperation and the toolbar setup in onCreate, since both use the views
     * looked up here.
     */
    private void initView() {
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        rb_4 = findViewById(R.id.rb_4);
        btn_explain = findViewById(R.id.btn_explain);
        btn_next = findViewById(R.id.btn_next);
        txt_word = findViewById(R.id.txt_word);
        ll_see_explain = findViewById(R.id.ll_see_explain);
        txt_word_bottom = findViewById(R.id.txt_word_bottom);
        txt_pron_bottom = findViewById(R.id.txt_pron_bottom);
        txt_explain_bottom = findViewById(R.id.txt_explain_bottom);
        txt_sentence_bottom = findViewById(R.id.txt_sentence_bottom);
        txt_sentence_ch_bottom = findViewById(R.id.txt_sentence_ch_bottom);
        ll_option = findViewById(R.id.ll_option);
        ll_bottom = findViewById(R.id.ll_bottom);
        cb_collect = findViewById(R.id.cb_collect);
        mTxtRight = findViewById(R.id.txt_right);
        mImgRight = findViewById(R.id.iv_right);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.title);
        img_right = findViewById(R.id.img_right);
        view_transpant = findViewById(R.id.view_transpant);
        ic_close = findViewById(R.id.ic_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excerise_word);
        // The presenter is attached before any collect click can reach it and is detached again in
        // onDestroy.
        exceriseWordPresenter = new ExceriseWordPresenter();
        exceriseWordPresenter.attchView(this);
        initView();

        initOperation();
        setSupportActionBar(mToolbar);
        setBackListener();
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(this.getResources().getDrawable(R.drawable.excerise_history));
        // The history screen gets the whole word list and the index of the last answered question.
        // When the answer panel is visible the current question counts as answered, otherwise the
        // previous one does, so the first question before any answer passes -1.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExceriseWordActivity.this, WordsCompletedDetailActivity.class);
                intent.putExtra("words", (Serializable) mWordList);
                if (ll_bottom.getVisibility() == View.VISIBLE)
                    intent.putExtra("position", mPosQuestion);
                else
                    intent.putExtra("position", mPosQuestion - 1);
                intent.putExtra("clickLevel", mCilicLevel);
                startActivity(intent);
            }
        });


        // These extras are read after the listener above is set; this works because the listener
        // reads mCilicLevel only when clicked. nLevel falls back to 3.
        mCilicLevel = getIntent().getIntExtra("click_pos", 1);
        mNlevel = getIntent().getIntExtra("nLevel", Integer.parseInt("3"));
        mLevel = SPUtil.Instance().loadLevel(mNlevel);

        mWordDao = new WordDao(this);

        // One dialog instance is reused by every showAlertDialog call, and touching outside it
        // does not close it.
        mAlertDialog = new CustomDialog(this, R.style.dialog_style);
        mAlertDialog.setCanceledOnTouchOutside(false);

        // Questions come from the clicked level and distractors from the level after it. If that
        // next level has no words, level 1 supplies them.
        mWordList = mWordDao.getWord(mCilicLevel, mContext);//传入的级别
        mChoiceList = mWordDao.getWord(mCilicLevel + 1, mContext);
        if (mChoiceList.size() == 0) {
            mChoiceList = mWordDao.getWord(1, mContext);
        }

        mDeviceInfo = new DeviceInfoUtil(this);
        // Taken once for the whole session, not per question.
        mBeginTime = mDeviceInfo.getCurrentTime();


        // Playing a level other than the stored one always starts from the first word. For
        // example, stored level 5 with clicked level 2 gives position 0 whatever curpos held.
        if (mLevel != mCilicLevel) {
            mPosQuestion = 0;
        }
        // The counter is 1-based, so position 0 of 20 words reads 1/20.
        mTitle.setText((mPosQuestion + 1) + "/" + mWordList.size());
        initChoice();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exceriseWordPresenter != null)
            exceriseWordPresenter.detachView();
    }

    /**
     * Clearing first restarts the fall-down animation on ll_option even if the previous one is
     * still running.
     */
    private void setTransiton() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.item_animation_fall_down);
        ll_option.clearAnimation();
        ll_option.startAnimation(anim);
    }

    private void initChoice() {
        // reset runs first so the distractor lists are empty and mRightPos is freshly drawn before
        // they are filled and used.
        reset();
        // Draws random indices until three distinct ones are found, each with distinct non-empty
        // text and a non-null English word. The loop only stops then, so mChoiceList needs at
        // least three such entries. Odd positions collect English words and even positions Chinese
        // meanings, matching the option text initChoiceData sets.
        do {
            String str;
            int r = random.nextInt(mChoiceList.size());
            if (mPosQuestion % 2 != 0) {
                str = mChoiceList.get(r).getWord();
            } else {
                str = mChoiceList.get(r).getWord_ch();
            }
            if (!mRandomList.contains(r) && !mRandomChoice.contains(str) && !TextUtils.isEmpty(str) && mChoiceList.get(r).getWord() != null) {//没有包含的放进去
                mRandomList.add(r);
                mRandomChoice.add(str);
            }
        } while (mRandomList.size() < 3);
        initChoiceData();
        initBottomData();
    }

    /**
     * Puts the right answer in the option given by mRightPos and fills the other three, in order,
     * with distractors 0 to 2. For example, mRightPos 3 gives option 1 = distractor 0, option 2 =
     * distractor 1, option 3 = answer and option 4 = distractor 2. setBackground relies on this
     * exact order to recover the clicked word.
     */
    private void initChoiceData() {
        mRightWord = mWordList.get(mPosQuestion).getWord();
        // Odd positions show the Chinese meaning and ask for the English word; even positions do
        // the reverse.
        if (mPosQuestion % 2 != 0) {
            txt_word.setText(mWordList.get(mPosQuestion).getWord_ch());
            if (mRightPos == 0 || mRightPos == 1) {
                rb_1.setText(mWordList.get(mPosQuestion).getWord());
                rb_2.setText(mChoiceList.get(mRandomList.get(0)).getWord());
                rb_3.setText(mChoiceList.get(mRandomList.get(1)).getWord());
                rb_4.setText(mChoiceList.get(mRandomList.get(2)).getWord());
            } else if (mRightPos == 2) {
                rb_2.setText(mWordList.get(mPosQuestion).getWord());
                rb_1.setText(mChoiceList.get(mRandomList.get(0)).getWord());
                rb_3.setText(mChoiceList.get(mRandomList.get(1)).getWord());
                rb_4.setText(mChoiceList.get(mRandomList.get(2)).getWord());
            } else if (mRightPos == 3) {
                rb_3.setText(mWordList.get(mPosQuestion).getWord());
                rb_1.setText(mChoiceList.get(mRandomList.get(0)).getWord());
                rb_2.setText(mChoiceList.get(mRandomList.get(1)).getWord());
                rb_4.setText(mChoiceList.get(mRandomList.get(2)).getWord());
            } else if (mRightPos == 4) {
                rb_4.setText(mWordList.get(mPosQuestion).getWord());
                rb_1.setText(mChoiceList.get(mRandomList.get(0)).getWord());
                rb_2.setText(mChoiceList.get(mRandomList.get(1)).getWord());
                rb_3.setText(mChoiceList.get(mRandomList.get(2)).getWord());
            }
        } else {
            txt_word.setText(mWordList.get(mPosQuestion).getWord());
            if (mRightPos == 0 || mRightPos == 1) {
                rb_1.setText(mWordList.get(mPosQuestion).getWord_ch());
                rb_2.setText(mChoiceList.get(mRandomList.get(0)).getWord_ch());
                rb_3.setText(mChoiceList.get(mRandomList.get(1)).getWord_ch());
                rb_4.setText(mChoiceList.get(mRandomList.get(2)).getWord_ch());
            } else if (mRightPos == 2) {
                rb_2.setText(mWordList.get(mPosQuestion).getWord_ch());
                rb_1.setText(mChoiceList.get(mRandomList.get(0)).getWord_ch());
                rb_3.setText(mChoiceList.get(mRandomList.get(1)).getWord_ch());
                rb_4.setText(mChoiceList.get(mRandomList.get(2)).getWord_ch());
            } else if (mRightPos == 3) {
                rb_3.setText(mWordList.get(mPosQuestion).getWord_ch());
                rb_1.setText(mChoiceList.get(mRandomList.get(0)).getWord_ch());
                rb_2.setText(mChoiceList.get(mRandomList.get(1)).getWord_ch());
                rb_4.setText(mChoiceList.get(mRandomList.get(2)).getWord_ch());
            } else if (mRightPos == 4) {
                rb_4.setText(mWordList.get(mPosQuestion).getWord_ch());
                rb_1.setText(mChoiceList.get(mRandomList.get(0)).getWord_ch());
                rb_2.setText(mChoiceList.get(mRandomList.get(1)).getWord_ch());
                rb_3.setText(mChoiceList.get(mRandomList.get(2)).getWord_ch());
            }
        }
    }

    /**
     * Fills the answer panel that setBackground reveals. The part of speech is prefixed in 【】 only
     * when getWordNum() returns 1.
     */
    private void initBottomData() {
        txt_word_bottom.setText(mWordList.get(mPosQuestion).getWord());
        txt_pron_bottom.setText("[" + mWordList.get(mPosQuestion).getPron() + "]");
        if (mWordList.get(mPosQuestion).getWordNum() == 1) {
            txt_explain_bottom.setText("【" + mWordList.get(mPosQuestion).getSpeech() + "】" + mWordList.get(mPosQuestion).getWord_ch());
        } else {
            txt_explain_bottom.setText(mWordList.get(mPosQuestion).getWord_ch());
        }
        txt_sentence_bottom.setText(mWordList.get(mPosQuestion).getSentence());
        txt_sentence_ch_bottom.setText(mWordList.get(mPosQuestion).getSentence_ch());

        // The checkbox mirrors the stored collect flag of the current word each time a question is
        // built.
        cb_collect.setChecked(mWordList.get(mPosQuestion).isCollect());

        // On the last word the next button reads 完成, because nextWord shows the success dialog
        // there instead of advancing.
        if (mPosQuestion == mWordList.size() - 1) {
            btn_next.setText("完成");
        }
    }

    /**
     * Restores a question to its unanswered state before initChoice rebuilds it.
     */
    private void reset() {
        mIsCanClick = true;
        mRandomList.clear();
        mRandomChoice.clear();
        ll_bottom.setVisibility(View.GONE);
        mRightPos = -1;//重置正确索引
        rb_1.setBackgroundResource(R.mipmap.bg_option_white);
        rb_2.setBackgroundResource(R.mipmap.bg_option_white);
        rb_3.setBackgroundResource(R.mipmap.bg_option_white);
        rb_4.setBackgroundResource(R.mipmap.bg_option_white);
        // nextInt(5) yields 0 to 4. Since 0 and 1 both mean option 1, option 1 holds the answer
        // with probability 2/5 and each other option with 1/5.
        mRightPos = random.nextInt(5);//0-4
    }

    /**
     * Grades the clicked option once per question. It opens the answer panel and marks the option.
     * It writes 1 for right or 2 for wrong through WordDao.updateAnswer and sets mClickWord, then
     * lets isContinue check the failure threshold.
     */
    private void setBackground(TextView vi) {
        if (!mIsCanClick) {
            return;
        }
        mIsCanClick = false;
        ll_bottom.setVisibility(View.VISIBLE);
        // mRightPos 0 counts as option 1, matching where initChoiceData placed the answer.
        if (mClickPos == mRightPos || (mClickPos == 1 && mRightPos == 0)) {
            vi.setBackgroundResource(R.mipmap.bg_option_right);
            mRightCount++;
            mWordDao.updateAnswer(mWordList.get(mPosQuestion).getId(), 1);
            mClickWord = mRightWord;
        } else {
            mWordDao.updateAnswer(mWordList.get(mPosQuestion).getId(), 2);
            vi.setBackgroundResource(R.mipmap.bg_option_wrong);
            // On a wrong click the correct option is highlighted as well.
            setRightBackground();
            // A wrong click on option 1 means the answer sits elsewhere, and in that case option 1
            // always shows distractor 0.
            if (mClickPos == 1) {
                mClickWord = mChoiceList.get(mRandomList.get(0)).getWord();
            } else {
                // options before the right one show mRandomList[pos-1], those after it mRandomList[pos-2]
                int index = mClickPos < mRightPos ? mClickPos - 1 : mClickPos - 2;
                // For example, with mRightPos 3 a click on option 4 gives index 2 and a click on
                // option 2 gives index 1, both matching the layout built in initChoiceData.
                mClickWord = mChoiceList.get(mRandomList.get(index)).getWord();
            }
        }
        Log.d("mClickWord", "setBackground: " + mClickWord);
        isContinue();
    }

    /**
     * Wires every interactive view to its handler. The overlay view_transpant and ic_close both
     * just hide the explanation panel.
     */
    private void initOperation() {
        rb_1.setOnClickListener(v -> clickOption1());
        rb_2.setOnClickListener(v -> clickOption2());
        rb_3.setOnClickListener(v -> clickOption3());
        rb_4.setOnClickListener(v -> clickOption4());
        btn_next.setOnClickListener(v -> nextWord());
        btn_explain.setOnClickListener(v -> seeExplain());
        cb_collect.setOnClickListener(v -> collect());
        view_transpant.setOnClickListener(v -> disapperBottom());//遮罩层
        ic_close.setOnClickListener(v -> close());
    }

    /**
     * Each clickOptionN stores its 1-based number in mClickPos before setBackground reads it.
     */
    void clickOption1() {

        mClickPos = 1;
        setBackground(rb_1);

    }

    void clickOption2() {
        mClickPos = 2;
        setBackground(rb_2);

    }

    void clickOption3() {
        mClickPos = 3;
        setBackground(rb_3);

    }

    void clickOption4() {
        mClickPos = 4;
        setBackground(rb_4);
    }

    /**
     * Highlights the option that holds the answer, treating mRightPos 0 as option 1.
     */
    private void setRightBackground() {
        if (mRightPos == 1 || mRightPos == 0) {
            rb_1.setBackgroundResource(R.mipmap.bg_option_right);
        } else if (mRightPos == 2) {
            rb_2.setBackgroundResource(R.mipmap.bg_option_right);
        } else if (mRightPos == 3) {
            rb_3.setBackgroundResource(R.mipmap.bg_option_right);
        } else if (mRightPos == 4) {
            rb_4.setBackgroundResource(R.mipmap.bg_option_right);
        }
    }

    /**
     * Shows the failure dialog once wrong answers reach 20% of the level's words, checked after
     * every answer. With 20 words the limit is 4.0, so 5 answers with 1 right give 5 - 1 = 4 and
     * trigger it. The ratio then prints as 1 / 5 * 100 = 20.00%.
     */
    private void isContinue() {
        DecimalFormat df = new DecimalFormat("0.00");
        if (mPosQuestion + 1 - mRightCount >= mWordList.size() * 0.2) {//错题数达到总数的20%
            StringBuilder result = new StringBuilder("共做：")
                    .append(mPosQuestion + 1)
                    .append("题，")
                    .append("做对：")
                    .append(mRightCount)
                    .append("题，")
                    .append("正确比例：")
                    .append(df.format(mRightCount * 1.0f / (mPosQuestion + 1) * 100))
                    .append("%");

            // Passing true gives the dialog an error-list button instead of a plain cancel button.
            showAlertDialog(result.toString(), "闯关失败", true);
        }
    }

    void nextWord() {
        // Records the current answer before anything changes position. mRightPos and mClickPos go
        // in as strings for comparison.
        analysisUserAnswer(mRightPos + "", mClickPos + "");
        if (mPosQuestion == mWordList.size() - 1) {//最后一题点击完成之后
            // Only a run on the stored level raises that level; replaying an earlier one leaves it
            // unchanged. The level-change event is posted in both cases.
            if (mLevel == mCilicLevel) {
                SPUtil.Instance().plusLevel(mNlevel);
            }
            EventBus.getDefault().post(new PassLevelChangeNlevelNotChange(mNlevel));
            showCompleteDialog();
            return;
        }
        // The fall animation starts before the next question's content is filled in.
        setTransiton();
        if (mPosQuestion < mWordList.size()) {
            mPosQuestion++;
            mTitle.setText((mPosQuestion + 1) + "/" + mWordList.size());
            initChoice();
        } else {
            ToastUtil.showToast(this, "已经是第一个单词了");
        }
    }

    void seeExplain() {
        ll_see_explain.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a logged-in user. Otherwise it asks the presenter to remove or add the
     * current word according to its stored collect flag. The checkbox is then set from the
     * wordCollect callback.
     */
    void collect() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            Word word = mWordList.get(mPosQuestion);
            if (word.isCollect()) {//如果原本是收藏的
                exceriseWordPresenter.updateWordCollect(String.valueOf(IyuUserManager.getInstance().getUserId()), word.getId() + "", "del", Constant.APPID);
            } else {//原来是取消收藏的
                exceriseWordPresenter.updateWordCollect(String.valueOf(IyuUserManager.getInstance().getUserId()), word.getId() + "", "add", Constant.APPID);
            }
        }
    }

    @Override
    public void toast(String msg) {
        // Uses the application context, so the toast does not depend on this activity still being
        // alive.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void wordCollect(int id, String type) {
        for (int i = 0; i < mWordList.size(); i++) {
            Word word = mWordList.get(i);
            if (word.getId() == id) {
                if (type.equals("del")) {
                    word.setCollect(false);
                    mWordDao.collect(id, false);
                    cb_collect.setChecked(false);
                } else {
                    word.setCollect(true);
                    mWordDao.collect(id, true);
                    cb_collect.setChecked(true);
                }
                EventBus.getDefault().post(new CollectEventBus(word));
                return;
            }
        }

    }


    void disapperBottom() {
        ll_see_explain.setVisibility(View.GONE);
    }

    void close() {
        ll_see_explain.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (ll_see_explain.getVisibility() == View.VISIBLE) {
            ll_see_explain.setVisibility(View.GONE);
            return;
        }
        // For the stored level, the saved position curpos is set to 0 in both branches.
        if (mLevel == mCilicLevel)
            if (mPosQuestion == mWordList.size() - 1) {//到最后一个
                SPUtil.Instance().putInt("curpos", 0);//回到第一个
            } else {
                SPUtil.Instance().putInt("curpos", 0);//回到第一个
            }
        if (mPosQuestion < mWordList.size() - 1) {
            showAlertDialog("尚未闯关成功，即将退出？", "", false);
            uploadExamRecord();
            uploadStudyRecord();
        } else {
            uploadExamRecord();
            uploadStudyRecord();
            super.onBackPressed();
        }
    }

    private void uploadStudyRecord() {

    }

    /**
     * Shows the shared mAlertDialog with a freshly inflated layout on each call. The width is set
     * after show(), once the dialog window exists. An empty title keeps the layout's own title
     * text.
     */
    private void showAlertDialog(String contentStr, String titleStr, boolean isShowCancel) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_pass_through, null);
        mAlertDialog.setContentView(view);
        TextView txt_content = view.findViewById(R.id.tv_dialog_content);
        TextView txt_title = view.findViewById(R.id.tv_dialog_title);

        Button btn_no = view.findViewById(R.id.btn_dialog_no);
        Button btn_yes = view.findViewById(R.id.btn_dialog_yes);
        View line = view.findViewById(R.id.line);
        txt_content.setText(contentStr);
        if (!TextUtils.isEmpty(titleStr)) {
            txt_title.setText(titleStr);
        }
        if (isShowCancel) {
            btn_no.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            btn_no.setText("错误列表");
        } else {
            btn_no.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            btn_no.setText("取消");
        }
        mAlertDialog.show();
        Display display = getWindowManager().getDefaultDisplay();//dialog设成手机的80%
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        mAlertDialog.getWindow().setAttributes(lp);
        // With isShowCancel, the no button opens WordAllListActivity with type 2 and the clicked
        // level, uploads and finishes. Without it, the button only dismisses the dialog.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                if (isShowCancel) {
                    Intent intent = new Intent(ExceriseWordActivity.this, WordAllListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("position", mCilicLevel);
                    startActivity(intent);
                    uploadStudyRecord();
                    uploadExamRecord();
                    finish();

                }
            }
        });
        // The yes button always uploads and then finishes the activity.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadStudyRecord();
                uploadExamRecord();
                finish();
            }
        });
    }

    /**
     * Touching outside, the close icon and the share button all end in onBackPressed. On the last
     * word that uploads the records and closes the activity.
     */
    private void showCompleteDialog() {
        final Dialog dialog = new OutsideClickDialog(this, R.style.Dialog) {
            @Override
            protected void onTouchOutside() {
                ToastUtil.showToast(ExceriseWordActivity.this, "恭喜您闯关成功呢，请开始下一关吧！");
                onBackPressed();
            }
        };
        mSuccessView = LayoutInflater.from(this).inflate(R.layout.dialog_word_share, null);
        TextView txt_stage_num = mSuccessView.findViewById(R.id.txt_stage_num);
        TextView txt_word_num = mSuccessView.findViewById(R.id.txt_word_num);
        ImageView iv_close = mSuccessView.findViewById(R.id.iv_close);
        Button btn_share = mSuccessView.findViewById(R.id.btn_share);
        dialog.setContentView(mSuccessView);
        // mLevel was read in onCreate, before nextWord called plusLevel, so it still holds the
        // value from before the increment. Replaying an earlier level reports mLevel - 1: with
        // stored level 5 and a getLevelWordNum() of 30, the dialog shows 4 levels and 120 words.
        if (mLevel == mCilicLevel) {//通过当前关卡
            txt_stage_num.setText("恭喜您成功闯过" + mLevel + "关");
            txt_word_num.setText("共学习单词" + (mLevel * LevelHelper.getLevelWordNum()) + "个");
        } else {//重新通过之前的关卡
            txt_stage_num.setText("恭喜您成功闯过" + (mLevel - 1) + "关");
            txt_word_num.setText("共学习单词" + ((mLevel - 1) * LevelHelper.getLevelWordNum()) + "个");
        }
        dialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtil.showToast(ExceriseWordActivity.this, "恭喜您闯关成功呢，请开始下一关吧！");
                onBackPressed();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to WordShareActivity with mNlevel, anyone else to
                // LoginActivity, and onBackPressed follows either way.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    Intent intent = new Intent(ExceriseWordActivity.this, WordShareActivity.class);
                    intent.putExtra("nlevel", mNlevel);
                    startActivity(intent);
                } else
                    startActivity(new Intent(ExceriseWordActivity.this, LoginActivity.class));
                onBackPressed();
            }
        });
    }

    /**
     * Sends all collected TestRecords as one request through Retrofit's enqueue, so the call runs
     * off the calling thread. A result of 1 shows a toast that adds the jiFen points when they are
     * nonzero. Other results and failures are only logged.
     */
    private void uploadExamRecord() {
        if (testRecordMap.size() <= 0) {
            return;
        }
        PassThroughRequestFactory.getStudyRecordApi().uploadExamRecord(getExamRecordBody()).enqueue(new Callback<ExamRecordResponse>() {
            @Override
            public void onResponse(Call<ExamRecordResponse> call, final Response<ExamRecordResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().result.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.body().jiFen == 0)
                                    ToastUtil.showToast(ExceriseWordActivity.this, "测评数据成功同步到云端。");
                                else {
                                    ToastUtil.showToast(ExceriseWordActivity.this, "测评数据成功同步到云端 +" + response.body().jiFen + "积分");
                                }
                            }
                        });
                    } else {
                        Log.e("error", "测评数据上传失败");
                    }

                }
            }

            @Override
            public void onFailure(Call<ExamRecordResponse> call, Throwable t) {
                Log.e("error", "测评数据上传失败");
            }
        });
    }

    /**
     * Builds the TestRecord for the current position from mRightWord, mClickWord and the session
     * start time. The first argument carries mRightPos and the second mClickPos. AnswerResut is 1
     * when they match, or when the right position is 0 and the click is 1.
     */
    private void analysisUserAnswer(String questionClickPos, String answer) {
        TestRecord record = new TestRecord();
        record.UserAnswer = mClickWord;
        record.RightAnswer = mRightWord;
        record.BeginTime = mBeginTime;
        record.TestTime = mDeviceInfo.getCurrentTime();
        record.TestMode = "W";//模式：单词模式
        record.Category = "单词闯关";
        record.LessonId = mWordList.get(mPosQuestion).getId();
        record.TestId = mWordList.get(mPosQuestion).getIdindex();
        record.TitleNum = 0;
        record.IsUpload = 1;
        record.uid = IyuUserManager.getInstance().getUserId() + "";

        if (answer.equals(questionClickPos) || ("0".equals(questionClickPos) && "1".equals(answer))) {
            record.AnswerResut = 1;
        } else {//回答不正确或者没有测试
            record.AnswerResut = 0;
        }
        // A later record for the same position replaces this one.
        testRecordMap.put(mPosQuestion, record);

    }

    /**
     * Builds the signed upload body. The sign is the MD5 of uid, APPID, level category, lesson
     * string and today's date joined in that order, so changing any input or its order changes the
     * sign.
     */
    private ExamRecordPost getExamRecordBody() {

        String itemUidStr = IyuUserManager.getInstance().getUserId() + "";
        String lesson = "zaldenixExam";
        String category = BiaoriUrlUtil.getLevel(mNlevel);
        String date = getCurTime();

        String sign = MD5.getMD5ofStr(itemUidStr + Constant.APPID + category + lesson + date);

        ExamRecordPost examRecordPost = new ExamRecordPost();
        examRecordPost.setAppId(Constant.APPID);
        examRecordPost.setUid(IyuUserManager.getInstance().getUserId() + "");
        // The lesson field sends the level category, while the signature was built with
        // "zaldenixExam" as the lesson. The two differ on purpose or not, so keep the signature
        // inputs exactly as they are.
        examRecordPost.setLesson(BiaoriUrlUtil.getLevel(mNlevel));
        examRecordPost.setSign(sign);
        examRecordPost.setFormat("json");
        examRecordPost.setDeviceId(Build.MODEL);
        examRecordPost.setMode(2);


        List<TestRecord> testRecordList = new ArrayList<>(testRecordMap.values());//每一个题目记录
        // Right answers are counted over the stored records, while the score divides by
        // mPosQuestion + 1. For example, 8 right records at position 9 give 8 * 100.0 / 10 =
        // "80.0", with testCnt "10".
        int rightCount = 0;
        for (int i = 0; i < testRecordList.size(); i++) {
            if (1 == testRecordList.get(i).AnswerResut) {
                rightCount++;
            }
        }
        examRecordPost.setTestList(testRecordList);
        List<Score> scoreList = new ArrayList<>();
        Score score = new Score();
        score.lessontype = "W";//模式：单词模式
        score.category = "W";
        score.Score = rightCount * 100.0 / (mPosQuestion + 1) + "";
        score.testCnt = (mPosQuestion + 1) + "";
        scoreList.add(score);
        examRecordPost.setScoreList(scoreList);

        return examRecordPost;
    }

    /**
     * 获取当前日期 yyyy-MM-dd
     */
    private String getCurTime() {
        // SimpleDateFormat uses the device's default time zone, so the signed date is the local
        // calendar date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = formatter.format(System.currentTimeMillis());
        return str;
    }

    /**
     * Routes the toolbar's navigation icon through onBackPressed, so it gets the same panel,
     * dialog and upload handling as the hardware back key.
     */
    public void setBackListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
