/*
 * Bottom-anchored, full-width dialog for typing a comment or a reply, which hands the text to an
 * ActionDelegate to send or translate. The delegate's isEnglishType decides whether the translate
 * toggle is shown and whether text with Chinese characters is refused on send. Translation is a
 * round trip: translate asks the delegate, the answer comes back through setTranslateResult, and
 * the dialog keeps both the Chinese draft and the English result so the toggle can switch back.
 * setCommentToReply must be called before the dialog is first shown, because onCreate reads it for
 * the hint.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Comment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCommentDialog extends Dialog {

    private final ActionDelegate mDelegate;
    EditText mCommentEdt;
    /**
     * Last translation result; translate compares the current text against it to decide whether to
     * restore the Chinese draft.
     */
    private String contentEnglish;
    /**
     * Chinese draft saved when a translation is requested, and put back by the toggle.
     */
    private String contentCH;
    /**
     * Set once a translation has been requested and never cleared, so the toggle can switch back
     * whenever the text still equals contentEnglish.
     */
    private boolean isTranslate;
    ImageView ivTrans;
    //被回复的评论，没有则为 null
    private Comment commentToReply;

    public InputCommentDialog(Context context, ActionDelegate delegate) {
        super(context, R.style.HeadlineDialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        //去掉默认内边距
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, wrap-content height and bottom gravity make the input sit as a strip along
        // the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDelegate = delegate;
    }

    public InputCommentDialog setCommentToReply(Comment comment) {
        commentToReply = comment;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_dialog_input_comment);
        mCommentEdt = (EditText) findViewById(R.id.edit_comment);
        ivTrans = (ImageView) findViewById(R.id.iv_trans);
        ivTrans.setOnClickListener(this::translate);
        View btn_send = findViewById(R.id.button_send);
        btn_send.setOnClickListener(this::send);
        //英评下显示中英切换按钮
        ivTrans.setVisibility(mDelegate.isEnglishType() ? View.VISIBLE : View.GONE);
        mCommentEdt.addTextChangedListener(mTextWatcher);
        if (commentToReply != null) {
            mCommentEdt.setHint("reply to " + commentToReply.getUsername());
        }
    }

    void send(View view) {
        // Trimmed, so whitespace-only input counts as empty and only sets an error on the field,
        // leaving the dialog open.
        String text = mCommentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            mCommentEdt.setError(getContext().getString(R.string.headline_comment_empty_warn));
            return;
        }
        if (mDelegate.isEnglishType()) {
            // In English mode a single Chinese character blocks sending; for example "good 好"
            // shows the toast and keeps the dialog open.
            if (isContainChinese(text)) {
                Toast.makeText(getContext(), "推荐输入英文评论", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed before the delegate is called, so it closes whatever the
            // send outcome.
            dismiss();
            mDelegate.send(text, commentToReply);
            return;
        }
        dismiss();
        mDelegate.send(text, commentToReply);
    }

    public void setTranslateResult(String result) {
        contentEnglish = result;
        mCommentEdt.setText(contentEnglish);
        ivTrans.setImageResource(R.drawable.headline_ic_en_ch);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean sendEnable = editable.toString().trim().length() > 0;
        }
    };


    /**
     * 中英切换
     */
    private void translate(View view) {
        String commentContent = mCommentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) return;
        // Chinese text is sent out for translation, and the result returns through
        // setTranslateResult. Otherwise the draft is restored only while the field holds exactly
        // the last translation, so English the user has edited is left alone.
        if (isContainChinese(commentContent)) {
            isTranslate = true;
            contentCH = commentContent;
            mDelegate.translate(commentContent);
        } else {
            if (isTranslate && commentContent.equals(contentEnglish)) {
                mCommentEdt.setText(contentCH);
                ivTrans.setImageResource(R.drawable.headline_ic_ch_en);
            }
        }
    }

    private boolean isContainChinese(String str) {
        // Matches one character in the CJK Unified Ideographs range, and find() succeeds on the
        // first hit anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * send receives the reply target, which is null for a top-level comment; translate is only
     * called with text that contains Chinese.
     */
    interface ActionDelegate {

        boolean isEnglishType();

        void send(String msg, Comment atComment);

        void translate(String text);

    }

}
