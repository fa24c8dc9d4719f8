/*
 * Shows one user's video list under a follow or unfollow toggle, and hands loading and follow
 * requests to a presenter that answers through the VideoHomeMvpView methods below. onCreate builds
 * the layout in code and reads the user id and the starting follow flag from the intent extras. It
 * then wires pull-to-refresh and the toggle, and attaches itself to the presenter before asking
 * for the first page. mFollowed is the only follow state. A tap picks follow or unfollow from it,
 * and only the two success callbacks change it and relabel the text.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.video.list.VideoListAdapter;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/** A user's videos, with follow or unfollow of that user. */
public class VideoHomeActivity extends BasicActivity implements VideoHomeMvpView {
    /**
     * Both the first load and every pull-to-refresh ask for page 1 with this many items, and no
     * later page is requested here.
     */
    private static final int PAGE_SIZE = 16;
    private final VideoHomePresenter mPresenter = new VideoHomePresenter();
    private final VideoListAdapter mAdapter = new VideoListAdapter();
    private SwipeRefreshLayout mSwipe;
    private TextView mFollowTv;
    private int mUserId;
    private boolean mFollowed;

    /**
     * The "is_mine" extra is read back in onCreate as the starting value of mFollowed, which
     * decides the toggle's label and what a tap sends.
     */
    public static Intent getIntent(Context context, int userId, boolean isMine) {
        return new Intent(context, VideoHomeActivity.class)
                .putExtra("uid", userId)
                .putExtra("is_mine", isMine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mFollowTv = new TextView(this);
        mFollowTv.setId(R.id.publish_doing);
        mFollowTv.setPadding(32, 32, 32, 32);
        root.addView(mFollowTv);
        View list = getLayoutInflater().inflate(R.layout.fragment_video_list_personal, root, false);
        // Zero height with weight 1 lets the list take all the height left below the follow text.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // A missing uid extra gives 0.
        mUserId = getIntent().getIntExtra("uid", 0);
        mFollowed = getIntent().getBooleanExtra("is_mine", false);
        mSwipe = list.findViewById(R.id.swipe_refresh_container);
        ((RecyclerView) list.findViewById(R.id.rv_video_list)).setAdapter(mAdapter);
        mSwipe.setOnRefreshListener(() -> mPresenter.getList(mUserId, "video", 1, PAGE_SIZE));
        // The toggle is hidden when the shown user is the signed-in user, so the follow and
        // unfollow calls only run for someone else.
        mFollowTv.setVisibility(mUserId == IyuUserManager.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        // The tap sends a request chosen by the current flag and does not change the flag; the
        // label changes only when the presenter reports success.
        mFollowTv.setOnClickListener(v -> {
            if (mFollowed) {
                mPresenter.unFollow(IyuUserManager.getInstance().getUserId(), mUserId);
            } else {
                mPresenter.follow(IyuUserManager.getInstance().getUserId(), mUserId);
            }
        });
        showFollow();
        mPresenter.attachView(this);
        mPresenter.getList(mUserId, "video", 1, PAGE_SIZE);
    }

    private void showFollow() {
        mFollowTv.setText(mFollowed ? R.string.person_unfollow_personal : R.string.person_attention_personal);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mSwipe.setRefreshing(refreshing);
    }

    @Override
    public void getVideoList(List<VideoData> videos) {
        mAdapter.setData(videos);
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void onFollowSuccess(Integer credits, int userId, int followedUserId) {
        // Credits and the two ids are not used; a success only sets the flag and relabels the
        // toggle.
        mFollowed = true;
        showFollow();
    }

    @Override
    public void onUnFollowSuccess(int userId, int followedUserId) {
        mFollowed = false;
        showFollow();
    }

    @Override
    protected void onDestroy() {
        // Detaches from the presenter before the activity is torn down.
        mPresenter.detachView();
        super.onDestroy();
    }
}
