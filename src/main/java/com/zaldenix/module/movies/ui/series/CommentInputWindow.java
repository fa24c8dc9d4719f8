/*
 * A focusable popup with a text field and a send button. The caller chains setEpisodeId, then
 * setComment if it answers a comment, then setCommentSender, and shows the window. A tap on send
 * hands the trimmed text to the sender and closes the popup.
 */
package com.zaldenix.module.movies.ui.series;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.user.IyuUserManager;

/**
 * Input of a comment on the episode, or of an answer to a comment; only a signed-in user sends.
 */
class CommentInputWindow extends PopupWindow {
    interface CommentSender {
        void send(String content, String voaId, String shuoshuoType, String topId);
    }

    private final Context mContext;
    private final EditText mInput;
    /**
     * Passed to the sender as voaId; stays null until setEpisodeId runs.
     */
    private String mEpisodeId;
    /**
     * Null for a new comment. When set, its id is sent as topId.
     */
    private Comment mComment;
    private CommentSender mSender;

    CommentInputWindow(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.imovies_window_comment_input, null);
        mInput = view.findViewById(R.id.imv_comment_input);
        view.findViewById(R.id.imv_comment_send).setOnClickListener(this::send);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
    }

    CommentInputWindow setEpisodeId(String episodeId) {
        mEpisodeId = episodeId;
        return this;
    }

    CommentInputWindow setComment(Comment comment) {
        mComment = comment;
        // The hint becomes "@" followed by that comment's user name.
        mInput.setHint("@" + comment.getUsername());
        return this;
    }

    CommentInputWindow setCommentSender(CommentSender sender) {
        mSender = sender;
        return this;
    }

    private void send(View view) {
        // The text is trimmed, so text made only of spaces counts as empty.
        String content = mInput.getText().toString().trim();
        // The login check comes first, so a guest sees the sign-in toast even with empty text.
        // Empty text from a signed-in user does nothing and keeps the window open.
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            Toast.makeText(mContext, R.string.imovies_please_sign_in, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(content)) {
            // shuoshuoType is always "0" here. mSender must be set before send is tapped, because
            // it is called without a null check.
            mSender.send(content, mEpisodeId, "0", mComment == null ? null : mComment.id);
            dismiss();
        }
    }
}
