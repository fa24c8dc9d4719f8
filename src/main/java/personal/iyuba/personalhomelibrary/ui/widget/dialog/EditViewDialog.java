/*
 * Shows a dialog with a title, an optional message and one text field, and reports edited text
 * through EditDialogCallBack. The constructor inflates the layout and caches its views. The
 * setters fill those views, and all but the agree label skip null or empty values. show() displays
 * the dialog and attaches the button handlers. The nested Builder stores values in
 * EditDialogParams, and create() replays them through the same setters, so values left null or
 * empty keep the layout's own text.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 设置信息弹出dialog
 */
public class EditViewDialog {
    private EditDialogCallBack callBack;
    /**
     * Text first placed in the field; the agree handler compares new input against it to reject
     * unchanged text. It stays null when setEtText got an empty value, so any non-empty entry then
     * counts as changed.
     */
    private String oldInput;

    private Context context;
    private AlertDialog dialog;
    private TextView tvTitle;
    private TextView tvMessage;
    private EditText etInput;
    private TextView tvAgree;
    private TextView tvCancel;

    public EditViewDialog(Context context, EditDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;

        // setCancelable(false) blocks both the back key and outside touches, so the dialog closes
        // only through the button handlers attached in show().
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_personal, null);
        dialog.setView(v);
        tvTitle = v.findViewById(R.id.tv_title);
        tvMessage = v.findViewById(R.id.tv_message);
        etInput = v.findViewById(R.id.et_input);
        tvAgree = v.findViewById(R.id.tv_agree);
        tvCancel = v.findViewById(R.id.tv_no_agree);
        // Limits the field's width in ems; the number of characters is capped separately by
        // setMaxEms(int), which installs a length filter.
        etInput.setMaxEms(25);
    }

    /**
     * set title info
     *
     * @param title String
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * set message info
     *
     * @param message String
     */
    public void setMessage(String message) {
        // An empty or null message hides the view entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
            return;
        }
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    /**
     * set input text
     *
     * @param input String
     */
    public void setEtText(String input) {
        // Empty input leaves both the field and oldInput untouched.
        if (!TextUtils.isEmpty(input)) {
            etInput.setText(input);
            this.oldInput = input;
        }
    }

    /**
     * set input hint info
     *
     * @param hint String
     */
    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
    }

    /**
     * set input maxEms
     *
     * @param maxEms int
     */
    public void setMaxEms(int maxEms) {
        // Caps the number of characters, not the width, through a LengthFilter that replaces any
        // filters already on the field; 0 adds no filter. Example: 10 stops typing after ten
        // characters.
        if (maxEms != 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEms)});
        }
    }

    /**
     * set agree text
     *
     * @param agreeText String
     */
    public void setTvAgree(String agreeText) {
        // Applied without an emptiness check, unlike the other setters.
        tvAgree.setText(agreeText);
    }

    /**
     * show dialog
     */
    public void show() {
        // Listeners are attached after show(), so calling show() again simply replaces them.
        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the agree button does nothing and the dialog stays open.
                if (callBack != null) {
                    String newInput = etInput.getText().toString();
                    // Every branch ends in dismiss(). Empty text shows a toast asking for content.
                    // Text equal to oldInput, such as 'Tom' left as 'Tom', shows a toast asking
                    // for a change. Only changed text reaches callBack.agree.
                    if (!TextUtils.isEmpty(newInput)) {
                        if (newInput.equals(oldInput)) {
                            ToastFactory.showShort(context, "请修改内容！");
                        } else {
                            callBack.agree(newInput);
                        }
                    } else {
                        ToastFactory.showShort(context, "请输入内容！");
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds values in EditDialogParams until create(), so the dialog and its views are built once,
     * with every value already known.
     */
    public static class Builder {
        private final EditDialogParams params;

        public Builder(@NonNull Context context, @NonNull EditDialogCallBack callBack) {
            // 设置参数
            params = new EditDialogParams(context, callBack);
        }

        /**
         * set title info
         */
        public Builder setTitle(String title) {
            params.mTitle = title;
            return this;
        }

        /**
         * set message info
         */
        public Builder setMessage(String message) {
            params.mMessage = message;
            return this;
        }

        /**
         * set input text
         */
        public Builder setEtText(String input) {
            params.mEtInput = input;
            return this;
        }

        /**
         * set input hint info
         */
        public Builder setHint(String hint) {
            params.mHint = hint;
            return this;
        }

        /**
         * set input maxEms
         */
        public Builder setMaxEms(int maxEms) {
            params.maxEms = maxEms;
            return this;
        }

        /**
         * set agree text
         */
        public Builder setTvAgree(String agreeText) {
            params.mAgree = agreeText;
            return this;
        }

        /**
         * create dialog
         */
        public EditViewDialog create() {
            // 通过 params 创建定制 Dialog
            EditViewDialog dialog = new EditViewDialog(params.context, params.callBack);
            // 设置参数
            dialog.setTitle(params.mTitle);
            // Each setter applies its own rule: a null title, hint or text keeps the layout
            // defaults, and a null message hides the message row.
            dialog.setMessage(params.mMessage);
            dialog.setEtText(params.mEtInput);
            dialog.setHint(params.mHint);
            dialog.setTvAgree(params.mAgree);
            // A maxEms of 0 leaves input length unrestricted.
            dialog.setMaxEms(params.maxEms);
            return dialog;
        }
    }

}
