/*
 * Shows a user's speech works as a paged list with pull-to-refresh, and lets the adapter play,
 * report and delete items. onCreate reads type and uid, maps PersonalHomeManager.categoryType to a
 * topic, and builds the Player, the WaitDialog, the adapter and MySpeechPresenter. onViewCreated
 * attaches the presenter and starts the first load. Refresh, end-of-list and adapter actions go to
 * the presenter, which calls back through MySpeechMvpView to update the list, spinner, dialog and
 * page counter.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class MySpeechFragment extends Fragment implements MySpeechMvpView {

    private MySpeechPresenter mPresenter;
    private SpeechListAdapter mAdapter;

    /**
     * Last page shown, counted from 1. A refresh resets it to 1 and each successful load-more
     * stores the page it fetched, so the next end-of-list request asks for mPageNum + 1.
     */
    private int mPageNum = 1;
    private static final int PAGE_COUNT = 10;
    private int type = 1;
    private int mUid;

    public static Bundle buildArguments(int type, int uid) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putInt("uid", uid);

        return arguments;
    }

    public static MySpeechFragment newInstance(Bundle arguments) {
        MySpeechFragment fragment = new MySpeechFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPlayer = new Player();

        Bundle arguments = getArguments();
        // Without arguments mUid stays 0, which blocks every load below, and type falls back to 1.
        // With arguments, a missing key reads as 0.
        if (arguments != null) {
            type = arguments.getInt("type");
            mUid = arguments.getInt("uid");
        } else {
            type = 1;
        }

        mWaitDialog = new WaitDialog(getContext());

        // Maps the category to a topic: meiyu, csvoa and topvideos share voa, bbcwordvideo becomes
        // bbc, news becomes headline, and any other category is used unchanged.
        switch (PersonalHomeManager.categoryType) {
            case "meiyu":
                topic = "voa";
                break;
            case "csvoa":
                topic = "voa";
                break;
            case "topvideos":
                topic = "voa";
                break;
            case "bbcwordvideo":
                topic = "bbc";
                break;
            case "news":
                topic = "headline";
                break;
            default:
                topic = PersonalHomeManager.categoryType;
                break;
        }

        // The adapter reaches the presenter and the fragment's single Player only through this
        // delegate; that Player is paused when the page is hidden and released in onDestroy.
        mAdapter = new SpeechListAdapter(new SpeechListAdapter.ActionDelegate() {
            @Override
            public void report(int shareId, int type, int uid) {
                mPresenter.addCredit(shareId, type, uid);
            }

            @Override
            public void deleteSpeechBean(int id, int position) {
                // Sets the dialog text first; the presenter shows the dialog once the delete
                // request subscribes.
                mWaitDialog.setContent(getString(R.string.personal_deleting));
                mPresenter.deleteUserWork(id, position);
            }

            @Override
            public Player getPlayer() {
                return mPlayer;
            }
        });

        mPresenter = new MySpeechPresenter();
    }

    private String topic;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View contentView = inflater.inflate(R.layout.personal_fragment_my_stuff, container, false);

        mRecycler = contentView.findViewById(R.id.recycler);
        mSwipeRefreshContainer = contentView.findViewById(R.id.swipe_refresh_container);

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter.attachView(this);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onSwipeRefresh);

        mRecycler.setAdapter(mAdapter);
        mRecycler.setOnEndlessListener(this::onRecyclerEndless);
        // Endless loading stays off until the presenter reports a non-empty first page, so page 2
        // is not requested before page 1 exists.
        mRecycler.setEndless(false);

        // Passes init = true, so an empty first load shows no toast, unlike a swipe refresh.
        if (mUid > 0) {
            mPresenter.getLatest(topic, PAGE_COUNT, mUid, type, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();
        mPlayer.stopAndRelease();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // mPlayer is null-checked because this hint can arrive before onCreate has run. Hiding the
        // page pauses playback rather than releasing the player.
        if (!isVisibleToUser) {
            if (mPlayer != null && mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            }
        }
    }

    private void onSwipeRefresh() {
        if (mUid > 0) {
            mPresenter.getLatest(topic, PAGE_COUNT, mUid, type, false);
        }
    }

    /**
     * Example: after a refresh mPageNum is 1, so this asks for page 2; on success onMoreLoaded
     * stores 2 and the next call asks for page 3.
     */
    private void onRecyclerEndless() {
        if (mUid > 0) {
            mWaitDialog.setContent(getString(R.string.personal_loading));
            mPresenter.loadMore(topic, mPageNum + 1, PAGE_COUNT, mUid, type);
        }
    }

    @Override
    public void setSwipe(boolean refresh) {
        mSwipeRefreshContainer.setRefreshing(refresh);
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mRecycler.setEndless(endless);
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
    public void showToast(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }

    @Override
    public void onLatestLoaded(List<SpeechListBean> data) {
        mAdapter.setData(data);
        // A fresh first page replaces the list and restarts paging at 1.
        mPageNum = 1;
    }

    @Override
    public void onMoreLoaded(List<SpeechListBean> data, int pageNumber) {
        mAdapter.addData(data);
        // Only non-empty pages arrive here, so an empty or failed load leaves mPageNum unchanged.
        mPageNum = pageNumber;
    }

    @Override
    public void onShareCreditAdded(int creditChange, int totalCredit) {
        Timber.i("credit change : %s total : %s", creditChange, totalCredit);
        // Both values must be positive for the detailed toast and the stored credit update. For
        // example, a change of 5 with a total of 120 shows both numbers and stores 120, while a
        // change of 0 shows only the plain success toast.
        if (creditChange > 0 && totalCredit > 0) {
            showToast("分享成功，增加了" + creditChange + "积分，共有" + totalCredit + "积分");
            IyuUserManager.getInstance().updateUserCredit(totalCredit);
        } else {
            showToast("分享成功");
        }
    }

    @Override
    public void onDeleteWorkSucceed(int position) {
        mAdapter.removeItem(position);
    }

    EndlessListRecyclerView mRecycler;
    SwipeRefreshLayout mSwipeRefreshContainer;
    WaitDialog mWaitDialog;
    Player mPlayer;

}
