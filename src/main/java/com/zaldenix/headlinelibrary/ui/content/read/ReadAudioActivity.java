/*
 * Shows one user's recorded readings for a piece of content in a list, and lets the user play,
 * share or delete them. onCreate reads the extras that buildIntent writes. onPostCreate attaches
 * the presenter, builds the adapter around a delegate that hands out those extras and the shared
 * Player, and then asks the presenter for data. The presenter calls back through the
 * ReadAudioMvpView methods here to run the wait dialog, toasts, list contents and row removal.
 * onDestroy detaches the presenter before releasing the player.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.RankRefreshEvent;
import com.zaldenix.play.Player;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

public class ReadAudioActivity extends HeadlineBaseActivity implements ReadAudioMvpView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.headline_activity_read_audio);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTitleTv = findViewById(R.id.center_title);
        mToolbar = findViewById(R.id.toolbar);
        mRightIv = findViewById(R.id.nav_right_button);

        mWaitDialog = new WaitDialog(this);

        // These keys must match the ones buildIntent writes. A missing uid reads as 0, and missing
        // strings read as null.
        type = getIntent().getStringExtra("type");
        uid = getIntent().getIntExtra("uid", 0);
        userPic = getIntent().getStringExtra("userpic");
        userName = getIntent().getStringExtra("username");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        mPresenter = new ReadAudioPresenter();
        mPlayer = new Player();

        hasWorkDelete = false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Attaching must come before getData below, because every presenter callback checks
        // isViewAttached and would drop its result otherwise.
        mPresenter.attachView(this);

        setSupportActionBar(mToolbar);

        // The title falls back to the numeric uid when no user name was passed, the same fallback
        // the rows and the share title use.
        if (TextUtils.isEmpty(userName)) {
            mTitleTv.setText(String.format("\"%s\"的评测", uid));
        } else {
            mTitleTv.setText(String.format("\"%s\"的评测", userName));
        }

        mRightIv.setVisibility(View.INVISIBLE);
        // The delegate gives each row read access to the page's uid, name, picture and type, and
        // to the one Player shared by all rows. It routes credit and delete requests to the
        // presenter.
        mAdapter = new ReadAudioAdapter(new ReadAudioAdapter.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mPlayer;
            }

            @Override
            public int getUid() {
                return uid;
            }

            @Override
            public String getUsername() {
                return userName;
            }

            @Override
            public String getUserPic() {
                return userPic;
            }

            @Override
            public String getType() {
                return type;
            }

            @Override
            public void addCredit(int uid, int platformSrId, int workId) {
                mPresenter.addCredit(uid, platformSrId, workId);
            }

            @Override
            public void deleteWork(ReadAudioBean bean, int position) {
                mPresenter.deleteWork(bean, position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        // The topic is derived from the type extra. The "2,4" and "D" values are passed through
        // unchanged as the types and tag arguments, and the presenter also uses the tag for the
        // sentence-detail lookup.
        mPresenter.getData(uid, HeadlineType.getTopic(type), "2,4", "D", id, title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching disposes every pending request, so no callback reaches this view afterwards.
        // The player is then stopped and released, since the adapter only borrows it through the
        // delegate.
        mPresenter.detachView();
        mPlayer.stopAndRelease();

        // A single RankRefreshEvent is posted however many rows were deleted, and none is posted
        // if nothing was deleted.
        if (hasWorkDelete) {
            ContentBus.BUS.post(new RankRefreshEvent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the Intent whose extras onCreate reads back under the same keys.
     */
    public static Intent buildIntent(Context context, int uid, String id, String type, String title, String name, String pic) {
        Intent intent = new Intent(context, ReadAudioActivity.class);

        intent.putExtra("uid", uid);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("username", name);
        intent.putExtra("userpic", pic);

        return intent;
    }

    @Override
    public void setWaitDialogContent(String content) {
        mWaitDialog.setContent(content);
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        if (isShow) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReadAudioDataLoaded(List<ReadAudioBean> dataList) {
        // An empty result leaves the adapter's current list untouched and only shows a no-data
        // toast.
        if (dataList.size() > 0) {
            mAdapter.setData(dataList);
        } else {
            showToast(getString(R.string.headline_no_data));
        }
    }

    @Override
    public void onDeleteWorkSucceed(ReadAudioBean bean, int position) {
        // The position is the one captured when delete was tapped. The flag makes onDestroy post
        // the refresh event.
        mAdapter.deleteWork(position);

        hasWorkDelete = true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private ReadAudioAdapter mAdapter;
    private Player mPlayer;
    private WaitDialog mWaitDialog;

    private boolean hasWorkDelete;

    private String type;
    private int uid;
    private String userPic;
    private String userName;
    private String id;
    private String title;

    ReadAudioPresenter mPresenter;

    RecyclerView mRecyclerView;
    Toolbar mToolbar;
    TextView mTitleTv;
    ImageView mRightIv;
}
