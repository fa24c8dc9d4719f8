/*
 * Popup where a logged-in user rates and comments. Submitting requires a non-empty trimmed comment
 * and a non-zero rating. It then closes and hands the text and the doubled rating to the listener.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zaldenix.imooclib.R;
import com.zaldenix.module.user.IyuUserManager;

class MarkWindow extends PopupWindow {

    private RatingBar mRatingBar;
    private EditText mContentEdt;

    private OnSubmitListener mListener;

    public MarkWindow(Context context, int width, int height) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(context).inflate(R.layout.imooc_window_mark, null);
        setContentView(view);

        // initUI looks up views inside the content view, so it has to run after setContentView.
        initUI();
    }

    /**
     * rate is in RatingBar star units, not the doubled score that submit reports.
     */
    public void setRating(float rate, String comment) {
        mRatingBar.setRating(rate);
        mContentEdt.setText(comment);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        mListener = listener;
    }

    private void initUI() {
        mContentEdt = getContentView().findViewById(R.id.editText);
        mRatingBar = getContentView().findViewById(R.id.rating_bar);
        getContentView().findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first, so a logged-out user sees only the login hint even
                // when the fields are empty.
                if (!IyuUserManager.getInstance().checkUserLogin()) {
                    Toast.makeText(v.getContext(), R.string.imooc_study_login_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = mContentEdt.getText().toString().trim();
                // Stars are doubled and truncated: 3.5 stars becomes 7 and 0.5 becomes 1, while 0
                // stars gives 0, which the check below rejects.
                int rate = (int) (mRatingBar.getRating() * 2);
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(v.getContext(), R.string.imooc_study_input_comment, Toast.LENGTH_SHORT).show();
                } else if (rate == 0) {
                    Toast.makeText(v.getContext(), R.string.imooc_rating_hint, Toast.LENGTH_SHORT).show();
                } else {
                    // The window closes before the listener runs, so the listener works with a
                    // dismissed popup.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSubmit(content, rate);
                    }
                }
            }
        });
    }

    public interface OnSubmitListener {
        void onSubmit(String content, int rate);
    }

}
