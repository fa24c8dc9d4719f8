/*
 * Gives typed access to the views of the item_read_rank_work layout so callers don't repeat id
 * lookups. Both inflate overloads build the view tree from that layout and pass its root to bind.
 * bind looks up each required child by id and calls the private constructor only after all
 * fourteen are found, so any binding that exists holds every view. The layout root must be a
 * LinearLayout, and getRoot returns that same root object.
 */
package com.zaldenix.CET4bible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.CET4bible.R;
import com.lid.lib.LabelTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each public field is final and set once in the constructor, so a binding keeps pointing at the
 * same views. A different view tree needs a new instance from bind.
 */
public final class ItemReadRankWorkBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageBody;

    @NonNull
    public final ImageView imageDownvote;

    @NonNull
    public final ImageView imageShare;

    @NonNull
    public final ImageView imageUpvote;

    /**
     * Typed as the hdodenhof CircleImageView, so the view at image_user_head must be that class or
     * a subclass. Otherwise the typed assignment in bind throws ClassCastException instead of
     * returning null.
     */
    @NonNull
    public final CircleImageView imageUserHead;

    @NonNull
    public final LinearLayout linearAudioCommentContainer;

    @NonNull
    public final LinearLayout linearNameContainer;

    @NonNull
    public final TextView textDownvoteCount;

    /**
     * Typed as LabelTextView from com.lid.lib, so the same type rule applies to the view at
     * text_label_stub.
     */
    @NonNull
    public final LabelTextView textLabelStub;

    @NonNull
    public final TextView textReadSentence;

    @NonNull
    public final TextView textScore;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView textUpvoteCount;

    @NonNull
    public final TextView textUsername;

    /**
     * Private, so only bind creates instances. It receives views that bind has already checked for
     * null and only stores them.
     */
    private ItemReadRankWorkBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageBody,
            @NonNull ImageView imageDownvote, @NonNull ImageView imageShare,
            @NonNull ImageView imageUpvote, @NonNull CircleImageView imageUserHead,
            @NonNull LinearLayout linearAudioCommentContainer,
            @NonNull LinearLayout linearNameContainer, @NonNull TextView textDownvoteCount,
            @NonNull LabelTextView textLabelStub, @NonNull TextView textReadSentence,
            @NonNull TextView textScore, @NonNull TextView textTime,
            @NonNull TextView textUpvoteCount, @NonNull TextView textUsername) {
        this.rootView = rootView;
        this.imageBody = imageBody;
        this.imageDownvote = imageDownvote;
        this.imageShare = imageShare;
        this.imageUpvote = imageUpvote;
        this.imageUserHead = imageUserHead;
        this.linearAudioCommentContainer = linearAudioCommentContainer;
        this.linearNameContainer = linearNameContainer;
        this.textDownvoteCount = textDownvoteCount;
        this.textLabelStub = textLabelStub;
        this.textReadSentence = textReadSentence;
        this.textScore = textScore;
        this.textTime = textTime;
        this.textUpvoteCount = textUpvoteCount;
        this.textUsername = textUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater builds no layout params for the root, so the root's layout_
     * attributes have no effect. The caller attaches the returned root itself.
     */
    @NonNull
    public static ItemReadRankWorkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReadRankWorkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build fitting layout params for the root.
        // The flag is always false so that inflate returns the inflated root rather than parent,
        // because bind needs the item root.
        View root = inflater.inflate(R.layout.item_read_rank_work, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException. The view is attached only after inflation, so the returned binding
        // still wraps the item root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReadRankWorkBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step stores its id in id before searching, so when a check fails, id already names
        // that view. For example, if image_body is found but image_downvote is not, the break
        // leaves id equal to R.id.image_downvote. Later ids are not checked, so only the first
        // missing view is reported.
        missingId: {
            id = R.id.image_body;
            ImageView imageBody = ViewBindings.findChildViewById(rootView, id);
            if (imageBody == null) {
                break missingId;
            }

            id = R.id.image_downvote;
            ImageView imageDownvote = ViewBindings.findChildViewById(rootView, id);
            if (imageDownvote == null) {
                break missingId;
            }

            id = R.id.image_share;
            ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
            if (imageShare == null) {
                break missingId;
            }

            id = R.id.image_upvote;
            ImageView imageUpvote = ViewBindings.findChildViewById(rootView, id);
            if (imageUpvote == null) {
                break missingId;
            }

            id = R.id.image_user_head;
            // The generic lookup result is cast to the local's type here, so a view of the wrong
            // class at this id fails at this line rather than at the null check.
            CircleImageView imageUserHead = ViewBindings.findChildViewById(rootView, id);
            if (imageUserHead == null) {
                break missingId;
            }

            id = R.id.linear_audio_comment_container;
            LinearLayout linearAudioCommentContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearAudioCommentContainer == null) {
                break missingId;
            }

            id = R.id.linear_name_container;
            LinearLayout linearNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearNameContainer == null) {
                break missingId;
            }

            id = R.id.text_downvote_count;
            TextView textDownvoteCount = ViewBindings.findChildViewById(rootView, id);
            if (textDownvoteCount == null) {
                break missingId;
            }

            id = R.id.text_label_stub;
            LabelTextView textLabelStub = ViewBindings.findChildViewById(rootView, id);
            if (textLabelStub == null) {
                break missingId;
            }

            id = R.id.text_read_sentence;
            TextView textReadSentence = ViewBindings.findChildViewById(rootView, id);
            if (textReadSentence == null) {
                break missingId;
            }

            id = R.id.text_score;
            TextView textScore = ViewBindings.findChildViewById(rootView, id);
            if (textScore == null) {
                break missingId;
            }

            id = R.id.text_time;
            TextView textTime = ViewBindings.findChildViewById(rootView, id);
            if (textTime == null) {
                break missingId;
            }

            id = R.id.text_upvote_count;
            TextView textUpvoteCount = ViewBindings.findChildViewById(rootView, id);
            if (textUpvoteCount == null) {
                break missingId;
            }

            id = R.id.text_username;
            TextView textUsername = ViewBindings.findChildViewById(rootView, id);
            if (textUsername == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeeded. The cast requires the layout root
            // to be a LinearLayout and throws ClassCastException otherwise.
            return new ItemReadRankWorkBinding((LinearLayout) rootView, imageBody, imageDownvote,
                    imageShare, imageUpvote, imageUserHead, linearAudioCommentContainer,
                    linearNameContainer, textDownvoteCount, textLabelStub, textReadSentence,
                    textScore, textTime, textUpvoteCount, textUsername);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message is
        // readable. The failure is thrown rather than returned, so callers never receive a partly
        // filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
