/*
 * Shows one study-summary card whose kind is chosen by the "type" argument string. buildArguments
 * and newInstance pack type, time, topic and language into the Bundle, and onCreate reads them
 * back. onViewCreated binds the presenter, lets initView set the icon, titles and units for the
 * kind, and then requests the matching summary for the current user. CardPresenter answers through
 * onSummaryLoaded, which fills the number fields for the same kind. The case labels must match
 * across all three switches; an unknown type keeps the default icon and layout text and sends no
 * request.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.data.model.StudySummary;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class CardFragment extends Fragment implements CardMvpView {
    private CardPresenter mPresenter;

    /**
     * The card kind. It must equal one of the six case labels for labels and data to appear.
     */
    private String type;
    /**
     * Time range and topic are passed to the presenter's requests. topicType also decides the
     * test-card branch.
     */
    private String timeType;
    private String topicType;
    private String language;
    ImageView ivTint;
    TextView tvTitle;
    TextView tvTypeTitle;
    TextView tvNum;
    TextView tvUnit;
    TextView tvTypeTitle2;
    TextView tvNum2;
    TextView tvUnit2;
    TextView tvTypeTitle3;
    TextView tvNum3;
    TextView tvUnit3;
    /**
     * rlThree and view3 make up the third statistic slot, which is hidden for cards with only two
     * figures.
     */
    RelativeLayout rlThree;
    View view3;

    public CardFragment() {
    }

    /**
     * These keys must stay identical to the ones read in onCreate.
     */
    public static Bundle buildArguments(String type, String time, String topicType, String language) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("time", time);
        args.putString("topic", topicType);
        args.putString("language", language);

        return args;
    }

    public static CardFragment newInstance(Bundle args) {
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments all four fields stay null, and switching on a null type String throws
        // NullPointerException, so cards must be created through newInstance.
        if (bundle != null) {
            type = bundle.getString("type");
            timeType = bundle.getString("time");
            topicType = bundle.getString("topic");
            language = bundle.getString("language");
        }

        // The presenter is created once per fragment. It is attached only later, in onViewCreated,
        // once the views exist.
        mPresenter = new CardPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bg_personal, container, false);
        ivTint = v.findViewById(R.id.iv_tint);
        tvTitle = v.findViewById(R.id.tv_title);
        tvTypeTitle = v.findViewById(R.id.tv_type_title);
        tvNum = v.findViewById(R.id.tv_num);
        tvUnit = v.findViewById(R.id.tv_unit);
        tvTypeTitle2 = v.findViewById(R.id.tv_type_title_2);
        tvNum2 = v.findViewById(R.id.tv_num_2);
        tvUnit2 = v.findViewById(R.id.tv_unit_2);
        tvTypeTitle3 = v.findViewById(R.id.tv_type_title_3);
        tvNum3 = v.findViewById(R.id.tv_num_3);
        tvUnit3 = v.findViewById(R.id.tv_unit_3);
        rlThree = v.findViewById(R.id.rl_three);
        view3 = v.findViewById(R.id.view_3);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before any request, so the presenter's callbacks can reach it.
        mPresenter.attachView(this);
        // Labels and units are set before data arrive. For time-based cards the unit text is later
        // overwritten by onSummaryLoaded.
        initView();

        int uid = IyuUserManager.getInstance().getUserId();
        switch (this.type) {
            case "单词":
                mPresenter.getSumWord(uid);
                break;
            case "听力":
                mPresenter.getSumListen(uid, timeType);
                break;
            case "口语":
                // Only the speaking card sends topic and language along with the time range.
                mPresenter.getSumEvaluate(uid, timeType, topicType, language);
                break;
            case "阅读":
                mPresenter.getSumRead(uid, timeType);
                break;
            case "微课":
                mPresenter.getSumMicro(uid, timeType);
                break;
            case "习题":
                // topicType must be non-null here. The "toeic" topic uses a separate request, and
                // onSummaryLoaded reads its result from different fields.
                if (topicType.equals("toeic")) {
                    mPresenter.getSumTestExample(uid, timeType);
                } else {
                    mPresenter.getSumTest(uid, timeType);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    private void initView() {
        // The reading icon serves as the default, so an unmatched type still shows an image.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_sum_read_personal);
        switch (this.type) {
            case "单词":
                drawable = getResources().getDrawable(R.drawable.ic_sum_word_personal);
                tvTitle.setText("单词学习报告");
                tvTypeTitle.setText("已背单词数");
                tvUnit.setText("个");
                tvTypeTitle2.setText("排名");
                tvUnit2.setText("名");
                tvTypeTitle3.setText("正确率");
                // The precision figure has no unit label, so the third unit view is removed.
                tvUnit3.setVisibility(View.GONE);
                break;
            case "听力":
                drawable = getResources().getDrawable(R.drawable.ic_sum_listen_personal);
                tvTitle.setText("听力学习报告");
                tvTypeTitle.setText("时长");
                tvUnit.setText("h");
                tvTypeTitle2.setText("排名");
                tvUnit2.setText("名");
                tvTypeTitle3.setText("单词数");
                tvUnit3.setText("个");
                break;
            case "口语":
                drawable = getResources().getDrawable(R.drawable.ic_sum_evalute_personal);
                tvTitle.setText("口语评测报告");
                tvTypeTitle.setText("句数");
                tvUnit.setText("句");
                tvTypeTitle2.setText("平均分");
                tvUnit2.setText("分");
                tvTypeTitle3.setText("排名");
                tvUnit3.setText("名");
                break;
            case "阅读":
                drawable = getResources().getDrawable(R.drawable.ic_sum_read_personal);
                tvTitle.setText("阅读学习报告");
                tvTypeTitle.setText("阅读量");
                tvUnit.setText("篇");
                tvTypeTitle2.setText("单词数");
                tvUnit2.setText("个");
                tvTypeTitle3.setText("WPM");
                tvUnit3.setText("/min");
                break;
            case "微课":
                drawable = getResources().getDrawable(R.drawable.ic_sum_mooc_personal);
                tvTitle.setText("微课学习报告");
                tvTypeTitle.setText("已学微课数");
                tvUnit.setText("节");
                tvTypeTitle2.setText("时长");
                tvUnit2.setText("h");
                // Micro-lesson and test cards show only two figures, so the third slot and view_3
                // are hidden.
                rlThree.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                break;
            case "习题":
                drawable = getResources().getDrawable(R.drawable.ic_sum_test_personal);
                tvTitle.setText("习题测试报告");
                tvTypeTitle.setText("已做习题数");
                tvUnit.setText("个");
                tvTypeTitle2.setText("正确率");
                tvUnit2.setVisibility(View.GONE);
                rlThree.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The icon is set after the switch, so the default stays in place when no case matches.
        ivTint.setImageDrawable(drawable);
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }

    @Override
    public void onSummaryLoaded(StudySummary studySummary) {
        // This switches on the same type that chose the request, so it reads the fields that
        // request fills.
        switch (this.type) {
            case "单词":
                tvNum.setText(studySummary.getEvaluateCount());
                tvNum2.setText(studySummary.getEvaRank());
                tvNum3.setText(studySummary.precision);
                break;
            case "听力":
                // getTotalTime yields the value in first and its unit in second, and the unit
                // replaces the "h" set by initView.
                tvNum.setText(studySummary.getTotalTime().first);
                tvUnit.setText(studySummary.getTotalTime().second);
                tvNum2.setText(studySummary.myRanking);
                tvNum3.setText(studySummary.totalWord);
                break;
            case "口语":
                tvNum.setText(studySummary.getEvaluateCount());
                tvNum2.setText(studySummary.getEvaluateAverage());
                tvNum3.setText(studySummary.getEvaRank());
                break;
            case "阅读":
                tvNum.setText(studySummary.getCnt());
                tvNum2.setText(studySummary.getWords());
                tvNum3.setText(studySummary.getWpm());
                break;
            case "微课":
                // myCount is turned into text with String.valueOf, while the other fields are
                // passed as the model returns them.
                tvNum.setText(String.valueOf(studySummary.myCount));
                tvNum2.setText(studySummary.getTotalTime().first);
                tvUnit2.setText(studySummary.getTotalTime().second);
                break;
            case "习题":
                // This must mirror the branch in onViewCreated: toeic results come from total and
                // precision, and other tests from the getters.
                if (topicType.equals("toeic")) {
                    tvNum.setText(studySummary.total);
                    tvNum2.setText(studySummary.precision);
                } else {
                    tvNum.setText(studySummary.getTestNum());
                    // A "%" is appended only for non-toeic tests. The toeic precision is shown
                    // exactly as returned.
                    tvNum2.setText(studySummary.getTestPrecision() + "%");
                }
                break;
            default:
                break;
        }
    }
}
