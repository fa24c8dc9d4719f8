/*
 * A bottom-anchored input dialog that collects a comment or reply of up to LIMIT characters and
 * passes it to whichever sender callbacks are set. While the user types, the text watcher enables
 * the send button only for non-blank text, shows how many characters are left, and switches the
 * button label between send and translate based on StringUtils.isChinese. On send, text that
 * isChinese accepts goes to DialogPresenter for translation into English and the dialog stays
 * open. The presenter answers through onTranslateSuccess, onBadInfo or showMessage, and each of
 * these makes the button clickable again. Any other text goes to the CommentSender chosen by
 * mSendType and to the CommentReplySender if one is set, and then the dialog closes.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import personal.iyuba.personalhomelibrary.utils.StringUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 单独用到的回复评论dialog
 */
public class CommentInputDialog extends Dialog implements DialogMvpView {
    /**
     * Maximum trimmed length; it is also the count shown in the initial hint.
     */
    private static final int LIMIT = 200;

    /**
     * SEND_TO_COMMENT routes to CommentSender.send; any other mSendType value routes to sendSend.
     */
    public static final int SEND_TO_COMMENT = 201;//发送至评论
    public static final int SEND_TO_SEND = 202;

    public interface CommentSender {
        void send(String content);

        void sendSend(String content, String myID, String mName, String Myface);
    }

    /**
     * Plain comment sending is the default until sendType changes it.
     */
    private int mSendType = SEND_TO_COMMENT;
    private String mUpId;
    private String mGrade;
    private String mName;

    private CommentSender mSender;

    public interface CommentReplySender {
        void sendSend(String content, String commentID, int topicID);
    }

    /**
     * Independent of mSender: when both are set, one send reaches both.
     */
    private CommentReplySender mReplySender;
    private String mBackId;
    private int mVoaId;

    private DialogPresenter mPresenter;

    EditText mContentEdt;
    Button mSendBtn;
    TextView mLeftHintTv;
    String mReplyPrefix;

    public CommentInputDialog(Context context) {
        // Window setup runs in the constructor so the dialog spans the full width at the bottom
        // before it is first shown.
        super(context, R.style.BottomDialog_personal);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        mPresenter = new DialogPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_comment_personal);

        mContentEdt = (EditText) findViewById(R.id.edit_comment);
        mSendBtn = (Button) findViewById(R.id.button_send);
        mLeftHintTv = (TextView) findViewById(R.id.text_left_hint);

        mSendBtn.setOnClickListener(this::clickSend);

        mReplyPrefix = getContext().getResources().getString(R.string.reply_personal);

        mContentEdt.addTextChangedListener(mTextWatcher);
        // Stays disabled until the watcher sees non-blank text.
        mSendBtn.setEnabled(false);
        String left = getContext().getString(R.string.comment_left_hint_personal, LIMIT);
        mLeftHintTv.setText(left);
    }

    public CommentInputDialog setCommentSender(CommentSender sender) {
        mSender = sender;
        return this;
    }

    public CommentInputDialog setCommentReplySender(CommentReplySender sender,
                                                    String commentId, int topicId) {
        mReplySender = sender;
        mBackId = commentId;
        mVoaId = topicId;

        return this;
    }

    /**
     * Any value other than SEND_TO_COMMENT makes clickSend call sendSend with the stored values.
     */
    public void sendType(int type) {
        mSendType = type;
    }

    /**
     * These are passed to sendSend in the order uid, grade, name, after the content.
     */
    public void sendID(String uid, String grade, String name) {
        mUpId = uid;
        mGrade = grade;
        mName = name;
    }

    /**
     * show() runs first because Dialog runs onCreate, which finds mContentEdt, on the first show;
     * without that call, mContentEdt would still be null below.
     */
    public void replyToSomeone(String someone) {
        show();
        mContentEdt.findFocus();
        mContentEdt.requestFocus();

        //显示输入法
        InputMethodManager imm = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mContentEdt, 0);

        //预设回复人
        mContentEdt.setText(mReplyPrefix + someone + ":");
        // Moves the cursor to the end of the prefilled text, for example the reply prefix +
        // someone + ":", so that typing continues after it.
        mContentEdt.setSelection(mContentEdt.length());
    }

    void clickSend(View view) {
        String editText = mContentEdt.getText().toString().trim();

        if (TextUtils.isEmpty(editText)) {
            Toast.makeText(getContext(), "评论不可为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The check uses the trimmed text, so LIMIT characters with surrounding spaces still pass.
        if (editText.length() > LIMIT) {
            Toast.makeText(getContext(), "评论超出限制,最大长度" + LIMIT + "!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Text that isChinese accepts is translated first. The button is made unclickable until a
        // presenter callback re-enables it, so repeated taps do not start extra translations.
        if (StringUtils.isChinese(mContentEdt.getText().toString().trim())) {
            mPresenter.translate(mContentEdt.getText().toString(), "toenglish");
            mSendBtn.setClickable(false);
        } else {
            // Cleared before the callbacks run; the callbacks receive the trimmed copy held in
            // editText.
            mContentEdt.setText("");

            if (mSender != null) {
                if (mSendType == SEND_TO_COMMENT) {
                    mSender.send(editText);
                } else {
                    mSender.sendSend(editText, mUpId, mGrade, mName);
                }
            }
            if (mReplySender != null) {
                mReplySender.sendSend(editText, mBackId, mVoaId);
            }

            dismiss();
        }
    }

    @Override
    public void showMessage(String words) {
        ToastFactory.showShort(getContext(), words);
        mSendBtn.setClickable(true);
    }

    @Override
    public void onTranslateSuccess(String words) {
        // setText runs the watcher first, so the send label set on the next line overrides the
        // watcher's choice and the next tap sends the translation.
        mContentEdt.setText(words);
        mSendBtn.setText(getContext().getString(R.string.comment_send_personal));
        mSendBtn.setClickable(true);
    }

    @Override
    public void onBadInfo(String badInfo) {
        showDialog("以下词语属于违禁词:\n" + badInfo);
    }

    private void showDialog(String badInfo) {
        new AlertDialog.Builder(Objects.requireNonNull(getContext()),
                R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getContext().getString(R.string.tips_personal))
                .setMessage(badInfo)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

        // Clearing the input removes the rejected text and, through the watcher, disables the send
        // button.
        mContentEdt.setText("");
        mSendBtn.setClickable(true);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed length drives both the enabled state and the hint. For example, 180
            // characters leaves 20, and 230 shows 0 rather than -30.
            int length = s.toString().trim().length();

            // Blank text disables sending and leaves the previous hint text in place.
            if (length == 0) {
                mSendBtn.setEnabled(false);
            } else {

                mSendBtn.setEnabled(true);

                int leftLength = LIMIT - length;
                String left;
                if (leftLength > 0) {
                    left = getContext().getString(R.string.comment_left_hint_personal, leftLength);
                } else {
                    left = getContext().getString(R.string.comment_left_hint_personal, 0);
                }
                mLeftHintTv.setText(left);
            }

            if (!StringUtils.isChinese(s.toString().trim())) {
                String s1 = getContext().getString(R.string.comment_send_personal);
                mSendBtn.setText(s1);
            } else {
                String s2 = getContext().getString(R.string.comment_translate_personal);
                mSendBtn.setText(s2);
            }
        }
    };
}
