/*
 * Popup with three subtitle choices, Chinese, foreign and off, that records which one is active.
 * The owner sets it up through the chained setters setForeignType, setStuff and setActionListener,
 * then shows it. Each button click updates isShow and inChinese, marks its button as the only
 * selected one, dismisses the popup and then notifies the listener. isShow reports the latest
 * state, whether it came from setStuff or from a click.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldenix.headlinelibrary.R;

/**
 * 弹出的视图，展示可供选择字幕
 * 1、中文字幕
 * 2、外语字幕（根据类型自动选择日语或英语）
 * 3、关闭字幕
 */
public class ChangeSubtitleWindow extends PopupWindow {

    private ActionListener mListener;

    TextView mChineseTv;
    TextView mForeignTv;
    TextView mCloseTv;

    private View contentView;

    /**
     * Only meaningful while isShow is true; clickClose leaves it unchanged.
     */
    private boolean inChinese;
    private boolean isShow;

    public ChangeSubtitleWindow(Context context) {
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

        contentView = LayoutInflater.from(context).inflate(R.layout.headline_window_change_subtitle, null);
        setContentView(contentView);

        mChineseTv = contentView.findViewById(R.id.text_chinese_subtitle);
        mForeignTv = contentView.findViewById(R.id.text_foreign_subtitle);
        mCloseTv = contentView.findViewById(R.id.text_close_subtitle);

        mChineseTv.setOnClickListener(this::clickChinese);
        mForeignTv.setOnClickListener(this::clickForeign);
        mCloseTv.setOnClickListener(this::clickClose);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    //根据类型文章的类型确定按钮显示
    public ChangeSubtitleWindow setForeignType(boolean isJapan) {
         // The label is the only part that changes; clickForeign and onModeChange(false) behave
         // the same for Japanese and English.
         mForeignTv.setText(isJapan ? R.string.headline_japanese_subtitle : R.string.headline_english_subtitle);
        return this;
    }

    //根据当前字幕显示状态决定按钮背景
    public ChangeSubtitleWindow setStuff(boolean isShow, boolean inChinese) {
        this.isShow = isShow;
        this.inChinese = inChinese;

        //如果正在显示字幕，就加深字幕按钮的背景，否则加深关闭按钮的背景
        if (isShow) {
            if (inChinese) {
                //显示中文字幕，加深中文字幕背景
                setTextView(mChineseTv, mForeignTv, mCloseTv);
            } else {
                //显示外语字幕，加深外语字幕背景
                setTextView(mForeignTv, mChineseTv, mCloseTv);
            }
        } else {
            setTextView(mCloseTv, mChineseTv, mForeignTv);
        }

        return this;
    }

    public ChangeSubtitleWindow setActionListener(ActionListener listener) {
        this.mListener = listener;

        return this;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 点击「中文字幕」按钮的动作
     */
    void clickChinese(View v) {
        //更改「显示中文字幕」状态
        inChinese = true;
        isShow = true;
        setTextView(mChineseTv, mForeignTv, mCloseTv);

        // The window is dismissed before the listener runs, so the callback sees the popup already
        // closed.
        dismiss();

        if (mListener != null) {
            mListener.onModeChange(true);
        }
    }

    /**
     * 点击「外语字幕」按钮的动作
     */
    void clickForeign(View v) {
        //更改「显示外语字幕」状态
        inChinese = false;
        isShow = true;
        setTextView(mForeignTv, mChineseTv, mCloseTv);

        dismiss();

        if (mListener != null) {
            mListener.onModeChange(false);
        }
    }

    /**
     * 点击「关闭字幕」按钮的动作
     */
    void clickClose(View v) {
        //更改「显示字幕」状态
        isShow = false;
        setTextView(mCloseTv, mChineseTv, mForeignTv);

        dismiss();

        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * Callers always pass all three buttons, so exactly one ends up selected.
     */
    private void setTextView(TextView textView, TextView... textViews) {
        textView.setSelected(true);
        for (TextView text : textViews) {
            text.setSelected(false);
        }
    }

    /**
     * onModeChange receives true for Chinese and false for foreign; onClose fires only from the
     * close button.
     */
    public interface ActionListener {
        void onClose();
        void onModeChange(boolean chineseMode);
    }
}
