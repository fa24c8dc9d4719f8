/*
 * Shows one user's comments as a paged list that reloads on swipe and fetches further pages when
 * the list end is reached. onCreate reads type and uid from the arguments, picks the topic from
 * PersonalHomeManager.categoryType, and builds the presenter, one Player and the adapter, whose
 * delegate sends report and refresh actions back to the presenter. onViewCreated attaches the
 * presenter and starts the first load only when uid is positive. From then on the presenter drives
 * the swipe spinner, the wait dialog and the endless flag through the view callbacks. mPageNum
 * records the last loaded page, so the next endless request asks for mPageNum + 1.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.personalhomelibrary.utils.TopicUtils;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 个人中的comment list
 */
public class MyCommentFragment extends Fragment implements MyCommentMvpView {
    /**
     * Page size sent with every latest and load-more request.
     */
    private static final int PAGE_COUNT = 10;

    private int type;
    private int mUid;
    public String topic;

    private MyCommentPresenter mPresenter;
    private CommentListAdapter mAdapter;
    /**
     * Last page shown. onLatestLoaded resets it to 1 and onMoreLoaded sets it to the returned
     * page, so a failed or empty load-more leaves it unchanged and the same page is requested
     * again.
     */
    private int mPageNum = 1;

    EndlessListRecyclerView mRecycler;
    SwipeRefreshLayout mSwipeRefreshContainer;
    WaitDialog mWaitDialog;
    Player mPlayer;


    /**
     * The keys written here must match the ones onCreate reads. For example, buildArguments(2,
     * 1005) stores type=2 and uid=1005.
     */
    public static Bundle buildArguments(int type, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("uid", uid);
        return bundle;
    }

    public static MyCommentFragment newInstance(Bundle bundle) {
        MyCommentFragment fragment = new MyCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, type and mUid stay 0, and every load guard that requires mUid > 0
            // then skips the request.
            type = arguments.getInt("type");
            mUid = arguments.getInt("uid");
        }
        topic = TopicUtils.getCommentTopic(PersonalHomeManager.categoryType);

        mPresenter = new MyCommentPresenter();
        mPlayer = new Player();

        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.personal_loading));

        // The delegate lets adapter rows reach the presenter and play audio through this
        // fragment's Player, which onDestroy stops and releases.
        mAdapter = new CommentListAdapter(new CommentListAdapter.ActionDelegate() {
            @Override
            public void report(int target_id, int category, int replyType) {
                mPresenter.addCredit(target_id, category, replyType);
            }

            @Override
            public void refresh() {
                // Reloads page 1 with init false, so an empty result shows the no-comments toast.
                mPresenter.getLatest(topic, PAGE_COUNT, mUid, type, false);
            }

            @Override
            public Player getPlayer() {
                return mPlayer;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_my_stuff, container, false);
        mRecycler = (EndlessListRecyclerView) view.findViewById(R.id.recycler);
        mSwipeRefreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the first request so that the presenter's callbacks reach this view.
        mPresenter.attachView(this);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onSwipeRefresh);

        mRecycler.setAdapter(mAdapter);
        mRecycler.setOnEndlessListener(this::onRecyclerEndless);
        // Endless loading stays off until the presenter receives a non-empty page and turns it on.
        mRecycler.setEndless(false);

        // A uid of 0 or less means no user, so no request is sent and the list stays empty.
        if (mUid > 0) {
            mPresenter.getLatest(topic, PAGE_COUNT, mUid, type, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching disposes the presenter's pending requests, so no view callback runs after
        // destruction.
        mPresenter.detachView();
        mPlayer.stopAndRelease();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pausing when the page is hidden stops audio from playing on a page the user has left.
        if (!isVisibleToUser) {
            if (mPlayer != null && mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            }
        }
    }

    private void onSwipeRefresh() {
        if (mUid <= 0) {
            return;
        }
        mPresenter.getLatest(topic, PAGE_COUNT, mUid, type, false);
    }

    private void onRecyclerEndless() {
        if (mUid <= 0) {
            return;
        }
        // Requests the page after the last one shown; after pages 1 and 2 were loaded, this asks
        // for page 3.
        mPresenter.loadMore(topic, mPageNum + 1, PAGE_COUNT, mUid, type);
    }

    @Override
    public void setSwipe(boolean enable) {
        mSwipeRefreshContainer.setRefreshing(enable);
    }

    @Override
    public void setRecyclerEndless(boolean enable) {
        mRecycler.setEndless(enable);
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showToast(String words) {
        ToastFactory.showShort(getContext(), words);
    }

    @Override
    public void onLatestLoaded(List<CommentDataBean> data) {
        mAdapter.setData(data);
        // A fresh first page restarts paging from page 1.
        mPageNum = 1;
    }

    @Override
    public void onMoreLoaded(List<CommentDataBean> data, int pageNum) {
        mAdapter.addData(data);
        mPageNum = pageNum;
    }

    @Override
    public void onShareCreditAdded(int credit, int totalCredit) {
        Timber.i("credit change : %s total : %s", credit, totalCredit);
        // The credit toast and the stored user credit update run only when both numbers are
        // positive; otherwise a plain success toast is shown.
        if (credit > 0 && totalCredit > 0) {
            showToast("分享成功，增加了" + credit + "积分，共有" + totalCredit + "积分");
            IyuUserManager.getInstance().updateUserCredit(totalCredit);
        } else {
            showToast("分享成功");
        }
    }
}
