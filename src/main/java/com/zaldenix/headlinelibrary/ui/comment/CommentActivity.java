/*
 * Shows the comments on one item, identified by the type and id extras that buildIntent packs, in
 * a paged list with pull-to-refresh and load-more. onPostCreate attaches the presenter, wires the
 * refresh layout to it and ends with autoRefresh, so the first page loads through the same path as
 * a manual refresh. The presenter answers through the CommentMvpView methods at the bottom, which
 * replace or append adapter data and track mCurrentPage. The write button or a tap on a comment
 * opens InputCommentDialog, whose delegate posts a comment or reply and asks for translations that
 * come back through onTranslateResult.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.user.IyuUserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CommentActivity extends AppCompatActivity implements CommentMvpView {
    /**
     * Number of comments requested per call, for both refresh and load more.
     */
    private static final int PAGE_SIZE = 8;

    CommentPresenter mPresenter;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    Toolbar mToolbar;
    TextView mTitleTv;

    private ProgressDialog waitingDialog;
    private CommentAdapter mAdapter;
    private InputCommentDialog mInputCommentDialog;
    /**
     * Last page merged into the list. It is reset to 1 on each refresh and set to the returned
     * page after load more, so the next load more asks for mCurrentPage + 1: after pages 1 and 2
     * it requests page 3.
     */
    private int mCurrentPage = 1;

    private String type = "";
    private String id_2 = "";

    /**
     * onCreate reads both extras back under the same "type" and "id" keys, so the keys here and
     * there must stay in step.
     */
    public static Intent buildIntent(Context context, @NonNull String type, @NonNull String id) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_comment);
        mRecyclerView = findViewById(R.id.comments_list);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.center_title);
        findViewById(R.id.write_reply).setOnClickListener(this::clickWriteReply);

        // It cannot be cancelled by the user, so only setWaitingDialog(false) closes it.
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);

        // If the intent lacks either extra, getStringExtra returns null and overwrites the
        // empty-string defaults.
        id_2 = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        mPresenter = new CommentPresenter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        mTitleTv.setText(R.string.headline_comment_title);

        // Attached before the listeners and autoRefresh below, because autoRefresh triggers
        // onRefresh, which calls into the presenter.
        mPresenter.attachView(this);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The user id is read on every refresh, not once, so a sign-in after the screen
                // opens is used.
                int uid = IyuUserManager.getInstance().getUserId();
                mPresenter.getLatest(uid, type, IHeadlineManager.appId, id_2, PAGE_SIZE);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int uid = IyuUserManager.getInstance().getUserId();
                mPresenter.loadMore(uid, type, IHeadlineManager.appId, id_2, mCurrentPage + 1, PAGE_SIZE);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.headline_thick_divider));
        mRecyclerView.addItemDecoration(decoration);

        mAdapter = new CommentAdapter();
        mAdapter.setItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Comment comment) {
                showInputCommentDialog(comment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Runs last so that the listeners and adapter are in place when the refresh it starts
        // reaches onRefresh.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen; the item is still passed to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    void clickWriteReply(View view) {
        showInputCommentDialog(null);
    }

    /**
     * A null comment opens the dialog for a new top-level comment; a non-null one opens it as a
     * reply to that comment.
     */
    private void showInputCommentDialog(Comment comment) {
        // A new dialog each time: its delegate posts to this call's comment, and its input starts empty.
        mInputCommentDialog = new InputCommentDialog(this, new InputCommentDialog.ActionDelegate() {
                @Override
                public void send(String text, Comment replyTarget) {
                    // Sign-in is checked when sending, not when the dialog opens, so a signed-out
                    // user can type but gets a message instead of a post.
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // A top-level comment sends "0" and a null parent id; a reply sends the
                        // target's ShuoShuoType and its id as the parent.
                        if (comment == null)
                            mPresenter.sendComment("0", type, IyuUserManager.getInstance().getUserId(), id_2, text, null);
                        else
                            mPresenter.sendComment(comment.ShuoShuoType, type, IyuUserManager.getInstance().getUserId(), id_2, text, comment.id);
                    } else {
                        showMessage("注册登录后才能发布评论");
                    }
                }

                @Override
                public void translate(String source) {
                    // Translation is requested with the "toenglish" direction, and the text
                    // returns through onTranslateResult into the open dialog.
                    mPresenter.translate(source, "toenglish");
                }

                @Override
                public boolean isEnglishType() {
                    return HeadlineType.isEnglishType(type);
                }
            });
        // The reply target names its author in the input's hint.
        mInputCommentDialog.setCommentToReply(comment).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitingDialog(boolean isShow) {
        if (isShow) waitingDialog.show();
        else waitingDialog.dismiss();
    }

    @Override
    public void setFinishAction(boolean isRefresh) {
        // isRefresh picks whether the pull-to-refresh spinner or the load-more spinner is stopped.
        if (isRefresh) mRefreshLayout.finishRefresh();
        else mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onSendCommentSucceed() {
        // Reloads from page 1 so the new comment appears; autoRefresh goes through the onRefresh
        // listener set above.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onTranslateResult(String result) {
        // mInputCommentDialog stays null until a dialog is first opened, so a result can arrive
        // with nowhere to show it.
        if (mInputCommentDialog != null)
            mInputCommentDialog.setTranslateResult(result);
    }

    @Override
    public void onLatestDataLoaded(List<Comment> data) {
        // A fresh first page replaces the whole list, so paging restarts from 1.
        mCurrentPage = 1;
        mAdapter.setData(data);
    }

    @Override
    public void onMoreDataLoaded(List<Comment> data, int page) {
        // Stores the page number reported with the data, so the next load more continues after it.
        mCurrentPage = page;
        mAdapter.addData(data);
    }
}
