/*
 * Lists a short video's comments as plain TextView rows and lets a signed-in user post one.
 * onCreate reads the feed id, wires the adapter over mComments and loads the list. send checks
 * sign-in and input, posts through DataManager and reloads on success. Every request is kept in
 * mDisposables, which onDestroy disposes so no answer reaches the finished activity.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.MiniComment;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The comments of a short video: the first page of them, and a box to send one (signed-in users).
 */
public class CommentMiniActivity extends HeadlineBaseActivity {
    /**
     * Once this is disposed in onDestroy, any disposable added later is disposed at once, so a
     * late load or send has no effect.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Backing list of the adapter. load replaces its whole content and never appends.
     */
    private final List<MiniComment> mComments = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private String mFeedId;

    public static Intent buildIntent(Context context, FeedInfo feedInfo) {
        // Stored under feed_id, which onCreate reads back with getIntExtra, so the value must be
        // an int to arrive intact.
        return new Intent(context, CommentMiniActivity.class).putExtra("feed_id", feedInfo.feedid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_comment_mini);
        // A missing or non-int extra gives 0, so the id becomes the text 0. It is kept as a String
        // for the DataManager calls below.
        mFeedId = String.valueOf(getIntent().getIntExtra("feed_id", 0));
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is a bare TextView, with no layout inflated.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row shows the user name and the content joined by a colon: name A and
                // content hi give A: hi.
                MiniComment comment = mComments.get(position);
                ((TextView) holder.itemView).setText(comment.userName + ": " + comment.content);
            }

            @Override
            public int getItemCount() {
                return mComments.size();
            }
        };
        recycler.setAdapter(mAdapter);
        findViewById(R.id.button_send).setOnClickListener(v -> send());
        load();
    }

    private void load() {
        // Always requests with the same fixed arguments, so each load fetches the same batch again
        // rather than a next page.
        mDisposables.add(DataManager.getInstance().getMiniComment(1, "0", mFeedId, 50, "smallvideo")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(list -> {
                    // Clears before adding, so a reload after sending shows the fresh list without
                    // duplicates.
                    mComments.clear();
                    mComments.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show()));
    }

    private void send() {
        // A signed-out user gets a toast, and a RequestLoginEvent is posted on the default
        // EventBus; nothing is sent.
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            Toast.makeText(this, R.string.headline_please_sign_in, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
            return;
        }
        EditText edit = findViewById(R.id.edit_comment);
        // The input is trimmed, so text made only of spaces counts as empty.
        String content = edit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.headline_comment_empty_warn, Toast.LENGTH_SHORT).show();
            return;
        }
        // mFeedId fills two argument places of sendMiniComment, next to the fixed type, chapter
        // and marker values.
        mDisposables.add(DataManager.getInstance().sendMiniComment("smallvideo", IyuUserManager.getInstance().getUserId(),
                mFeedId, 0, "0", mFeedId, content)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    // Clears the box and reloads the whole list, so the new comment appears as the
                    // server returns it.
                    edit.setText("");
                    load();
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending requests from calling back into the destroyed activity.
        mDisposables.dispose();
    }
}
