/*
 * Screen for reposting either an article or an image/video feed item with the user's own comment.
 * Callers build the intent with getImageIntent or getArtIntent, and onCreate reads the extras.
 * isArt then decides which of two preview layouts initView shows and which ids initListener passes
 * to PublishRepeatPresenter.sendRepeat. Submit is refused while the input looks Chinese, and the
 * translate button replaces the input with an English translation. After a successful send,
 * sendSuccess asks the presenter to record the share against feedId, and the activity finishes
 * once that returns, or at once when there is no feedId.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.StringUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class PublishRepeatActivity extends BasicActivity implements PublishRepeatMvpView {

    //doing
    String feedId, artType, artId, artTitle, artImage, authorName, halfImage;
    boolean isArt;
    /**
     * Extra keys shared by the two intent factories and onCreate, so a key must match in both
     * places or the value reads back as null.
     */
    private static String FEED_ID = "feed_id";
    private static String ART_TYPE = "art_type";
    private static String ART_ID = "art_id";
    private static String ART_TITLE = "art_title";
    private static String ART_IMAGE = "art_image";
    private static String FORMER_NAME = "former_name";
    private static String THUMB_IMAGE = "thumb_image";
    private static String IS_ART = "is_art";

    //view
    private Context mContext;
    private PublishRepeatPresenter mPresenter;

    ImageView ivBack;
    TextView ivSubmit;
    //art
    RelativeLayout rlArt;
    ImageView ivTitleImage, ivArtType;
    TextView tvText;
    TextView mIvTranslate;
    TextView tvFormerContent;
    ImageView  ivImage;
    EditText etInput;
    RelativeLayout rlImageDoing;
    LinearLayout lLShadow;

    /**
     * Image/video repost: artImage is shown in the preview, thumbImage is what gets sent, and
     * IS_ART false selects the image layout.
     */
    public static Intent getImageIntent(Context context, String artType, String artTitle,
                                        String artImage, String thumbImage, String formerName,
                                        String feedId) {
        Intent intent = new Intent(context, PublishRepeatActivity.class);
        intent.putExtra(ART_TYPE, artType);
        intent.putExtra(ART_TITLE, artTitle);
        intent.putExtra(ART_IMAGE, artImage);
        intent.putExtra(THUMB_IMAGE, thumbImage);
        intent.putExtra(FORMER_NAME, formerName);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(IS_ART, false);
        return intent;
    }

    /**
     * Article repost: no thumbnail is passed, so artImage is both shown in the preview and sent.
     */
    public static Intent getArtIntent(Context context, String artType, String artTitle,
                                       String artId, String artImage, String formerName,
                                       String feedId) {
        Intent intent = new Intent(context, PublishRepeatActivity.class);
        intent.putExtra(ART_TYPE, artType);
        intent.putExtra(ART_ID, artId);
        intent.putExtra(ART_TITLE, artTitle);
        intent.putExtra(ART_IMAGE, artImage);
        intent.putExtra(FORMER_NAME, formerName);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(IS_ART, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_repeat_personal);
        ivBack = findViewById(R.id.iv_back);
        etInput = findViewById(R.id.et_input);
        ivTitleImage = findViewById(R.id.iv_title_image);
        ivArtType = findViewById(R.id.iv_art_type);
        tvText = findViewById(R.id.tv_text);
        rlArt = findViewById(R.id.rl_art);
        ivSubmit = findViewById(R.id.iv_submit);
        mIvTranslate = findViewById(R.id.iv_translate);
        ivImage = findViewById(R.id.iv_image);
        tvFormerContent = findViewById(R.id.tv_former_content);
        rlImageDoing = findViewById(R.id.rl_image_doing);
        lLShadow = findViewById(R.id.ll_shadow);
        // Must be set before initView, which hands mContext to Glide and ArtTypeImageUtil.
        mContext = this;

        // Attached before the listeners are wired, so the presenter has a view to call back by the
        // time any request starts.
        mPresenter = new PublishRepeatPresenter();
        mPresenter.attachView(this);

        feedId = getIntent().getStringExtra(FEED_ID);
        artType = getIntent().getStringExtra(ART_TYPE);
        artId = getIntent().getStringExtra(ART_ID);
        artTitle = getIntent().getStringExtra(ART_TITLE);
        artImage = getIntent().getStringExtra(ART_IMAGE);
        authorName = getIntent().getStringExtra(FORMER_NAME);
        halfImage = getIntent().getStringExtra(THUMB_IMAGE);
        isArt = getIntent().getBooleanExtra(IS_ART, false);

        initView();
        initListener();
    }

    private void initView() {
        if (isArt) {
            rlImageDoing.setVisibility(View.GONE);
            rlArt.setVisibility(View.VISIBLE);
            tvText.setText("查看原文: " + artTitle);
            // The cover is cropped with a 30-pixel corner radius and margin 0, rounding only the
            // left-hand corners.
            Glide.with(mContext).load(artImage).placeholder(R.drawable.personal_loading)
                    .transform(new RoundedCornersTransformation(30, 0,
                            RoundedCornersTransformation.CornerType.LEFT)).dontAnimate()
                    .into(ivTitleImage);
            Drawable drawable = ArtTypeImageUtil.getArtImage(mContext,
                    artType);
            ivArtType.setImageDrawable(drawable);
        } else {
            rlArt.setVisibility(View.GONE);
            rlImageDoing.setVisibility(View.VISIBLE);
            tvFormerContent.setText(artTitle);
            Glide.with(mContext).load(artImage)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.personal_loading))
                    .dontAnimate().into(ivImage);
            // artType must be non-null in the image branch. The value "video" shows the shadow
            // overlay over the picture, and any other value hides it.
            if (artType.equals("video")) {
                lLShadow.setVisibility(View.VISIBLE);
            } else {
                lLShadow.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = IyuUserManager.getInstance().getUserId();
                String userName = IyuUserManager.getInstance().getUsername();
                String myContent = etInput.getText().toString();
                // The reposted text tags the original author: with authorName "A" and input
                // "nice", the result is "@A nice".
                String content = "@" + authorName + " " + myContent;
                // The check uses the trimmed input, while content above keeps the untrimmed input.
                // When the text is judged Chinese, only the dialog opens and nothing is sent.
                if (StringUtils.isChinese(etInput.getText().toString().trim())) {
                    showTransDialog();
                } else {
                    if (isArt) {
                        mPresenter.sendRepeat(userId, userName, artType, artId, artTitle, content,
                                artImage);
                    } else {
                        // For image reposts the type is the literal "feedid" and the id is feedId,
                        // and the thumbnail is sent rather than the full image.
                        mPresenter.sendRepeat(userId, userName, "feedid", feedId, artTitle, content,
                                halfImage);
                    }
                }
            }
        });
        mIvTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View removeView) {
                String inputString = etInput.getText().toString();
                // The untrimmed input is sent with type "toenglish", and the result arrives in
                // onTranslateSuccess or onTranslateFailed.
                mPresenter.translate(inputString, "toenglish");
                // Both buttons are disabled right away and re-enabled when the translation ends.
                ivSubmit.setEnabled(false);
                mIvTranslate.setEnabled(false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showTransDialog() {
        // The dialog's OK button has no listener, so it only closes the dialog and leaves the
        // input as typed.
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.hint_personal))
                .setMessage("为了营建良好的英语学习交流圈，请发送英语评论，点击下方的翻译按钮可以将内容翻译成英文")
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), null)
                .create().show();
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext,msg);
    }

    @Override
    public void sendSuccess(String msg) {
        // With a feedId, the share is recorded through doingHandle with type 4 and feedId parsed
        // as a decimal int, and finishing then waits for the doingHandle callback. Without a
        // feedId, the activity reports success and closes at once.
        if (!TextUtils.isEmpty(feedId)) {
            mPresenter.doingHandle(4, Integer.parseInt(feedId));
        } else {
            Timber.e("分享统计失败！");
            showMessage("分享成功！");
            finish();
        }
    }

    @Override
    public void onTranslateSuccess(String result) {
        // The translation overwrites whatever the user typed.
        etInput.setText(result);
        ivSubmit.setEnabled(true);
        mIvTranslate.setEnabled(true);
    }

    @Override
    public void onTranslateFailed() {
        ivSubmit.setEnabled(true);
        mIvTranslate.setEnabled(true);
    }

    @Override
    public void doingHandle(DoingHandleResult doingHandleResult, int type) {
        // Neither the result object nor the type is inspected, so any completion counts as a
        // successful share.
        showMessage("分享成功！");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the attachView call in onCreate.
        mPresenter.detachView();
    }
}
