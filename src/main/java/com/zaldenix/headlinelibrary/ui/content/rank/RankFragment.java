/*
 * Shows the evaluation ranking for one Headline: a champion header, the current user's own entry
 * and a paged list. All of it is filled by RankPresenter through the RankMvpView callbacks. The
 * headline comes either from a QueryHeadlineEvent answered over ContentBus or from a
 * PlayHeadlineEvent. The headlineLoad flag delays loading until the fragment is resumed, so a
 * headline or refresh that arrives while paused is loaded in the next onResume. Refresh asks for
 * offset 0 and load-more asks for the adapter's item count, 20 rows at a time.
 * onEvalRankListLoaded replaces the rows at offset 0 and appends them otherwise.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.content.event.QueryHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.content.event.RankRefreshEvent;
import com.zaldenix.headlinelibrary.ui.content.read.ReadAudioActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class RankFragment extends Fragment implements RankMvpView {
    /**
     * Page size for every request. It is also the threshold below which a returned page counts as
     * the last one.
     */
    private final static int PAGE_NUM = 20;
    /**
     * Recomputed after every load and read only by load-more to decide between a toast and another
     * request.
     */
    private boolean isLastPage = false;
    /**
     * True once a load has started for the current headline while the fragment was resumed. False
     * means the next onResume must call loadRank.
     */
    private boolean headlineLoad = false;

    private Headline mHeadline;
    private RankAdapter mAdapter;
    private WaitDialog mWaitDialog;

    /**
     * Attached in onViewCreated and detached in onDestroy.
     */
    RankPresenter mPresenter;

    TextView mEmptyTv;
    RecyclerView mRecyclerView;
    NestedScrollView mScrollContainer;
    SmartRefreshLayout mRefreshContainer;
    ImageView mChampionIv;
    TextView mChampionNameTv;
    TextView mChampionScoreTv;
    TextView mChampionTv;
    RelativeLayout mMyContainer;
    TextView mMyNameTv;
    ImageView mMyIv;
    TextView mMyTv;
    TextView mMyInfoTv;

    /**
     * Opens ReadAudioActivity for the tapped user's reading of the headline shown now. mHeadline
     * is read at tap time.
     */
    private RankAdapter.OnItemClickListener mOnItemClickListener = new RankAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(RankUser rankUser) {
            Intent intent = ReadAudioActivity.buildIntent(getContext(), rankUser.uid, mHeadline.id,
                    mHeadline.type, mHeadline.title, rankUser.getName(), rankUser.imgSrc);
            startActivity(intent);
        }
    };

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate");

        // Built once per fragment instance. The presenter shows and hides it through
        // setWaitDialog.
        mWaitDialog = new WaitDialog(getContext())
                .setContent(getString(R.string.headline_loading));

        mPresenter = new RankPresenter();
        // Registered for the whole fragment lifetime, not just while the view exists, so the
        // handlers gate loading on isResumed. Because RankRefreshEvent is sticky, registering
        // delivers the last one posted at once, and it is ignored here because mHeadline is still
        // null.
        ContentBus.BUS.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_eval_rank, container, false);
        mEmptyTv = (TextView) view.findViewById(R.id.text_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mScrollContainer = (NestedScrollView) view.findViewById(R.id.scroll);
        mRefreshContainer = (SmartRefreshLayout) view.findViewById(R.id.container);
        mChampionIv = (ImageView) view.findViewById(R.id.rank_user_image);
        mChampionNameTv = (TextView) view.findViewById(R.id.rank_user_name);
        mChampionScoreTv = (TextView) view.findViewById(R.id.champion_read_words);
        mChampionTv = (TextView) view.findViewById(R.id.rank_user_image_text);
        mMyContainer = (RelativeLayout) view.findViewById(R.id.re_my_info);
        mMyNameTv = (TextView) view.findViewById(R.id.username);
        mMyIv = (ImageView) view.findViewById(R.id.image_my);
        mMyTv = (TextView) view.findViewById(R.id.text_my);
        mMyInfoTv = (TextView) view.findViewById(R.id.rank_info);

        view.findViewById(R.id.re_champion).setOnClickListener(this::clickChampion);
        mMyContainer.setOnClickListener(this::clickMine);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before any listener below can trigger a request.
        mPresenter.attachView(this);

        // Both stay hidden until the first result decides whether to show the list or the empty
        // text.
        mEmptyTv.setVisibility(View.GONE);
        mScrollContainer.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setFocusable(false);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(divider);

        mAdapter = new RankAdapter();
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the pull animation at once instead of waiting for the response, then
                // reloads the first page, which replaces the adapter data.
                refreshLayout.finishRefresh();
                mPresenter.getEvalRankList(
                        IyuUserManager.getInstance().getUserId(), mHeadline, 0, PAGE_NUM);
            }
        });
        mRefreshContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The offset is the number of rows already shown. For example, after two full
                // pages the count is 40, so the next request starts at 40.
                refreshLayout.finishLoadMore();
                if (isLastPage) {
                    showToast(getString(R.string.headline_all_data_load));
                } else {
                    mPresenter.getEvalRankList(IyuUserManager.getInstance().getUserId(), mHeadline,
                            mAdapter.getItemCount(), PAGE_NUM);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");

        // A known headline is loaded at most once per pending change. Without a headline, the
        // fragment asks the bus for the playing one, and the answer goes through onHeadlineFixed.
        if (mHeadline != null) {
            Timber.i("headlineLoad: %s", headlineLoad);
            if (!headlineLoad) {
                headlineLoad = true;
                loadRank();
            }
        } else {
            // Whoever answers calls onHeadlineFixed through the event's callback. That method
            // loads only if the fragment is resumed at that moment; otherwise it leaves
            // headlineLoad false for the next onResume.
            ContentBus.BUS.post(new QueryHeadlineEvent(this::onHeadlineFixed));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate and the attach in onViewCreated.
        ContentBus.BUS.unregister(this);
        mPresenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayHeadlineEvent event) {
        Timber.i("on PlayHeadlineEvent, this: %s, mHeadline: %s, event headline: %s",
                this, mHeadline, event.headline);

        // Relies on Headline.equals. An event for the headline already shown returns early, so no
        // duplicate reload happens. A different headline replaces mHeadline and either loads at
        // once or is marked pending.
        if (mHeadline != null && mHeadline.equals(event.headline)) return;
        onHeadlineFixed(event.headline);
    }

    /**
     * Shared path for a new headline, whether it comes from the query callback or from
     * PlayHeadlineEvent.
     */
    private void onHeadlineFixed(Headline headline) {
        mHeadline = headline;

        if (isResumed()) {
            headlineLoad = true;
            loadRank();
        } else {
            headlineLoad = false;
        }
    }

    /**
     * Reloads the current headline's ranking on request. While the fragment is paused, it only
     * clears headlineLoad so onResume performs the reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RankRefreshEvent event) {
        if (mHeadline == null) return;

        if (isResumed()) {
            headlineLoad = true;
            loadRank();
        } else {
            headlineLoad = false;
        }
    }

    private void loadRank() {
        if (mHeadline == null) {
            Timber.w("headline is null, refuse to load");
            return;
        }

        // Always the first page, so the result goes through the replace branch of
        // onEvalRankListLoaded.
        mPresenter.getEvalRankList(IyuUserManager.getInstance().getUserId(), mHeadline, 0, PAGE_NUM);
    }

    private void setChampionView(RankUser rankUser) {
        String username = rankUser.getDisplayName();
        mChampionNameTv.setText(username);
        mChampionScoreTv.setText(String.valueOf(rankUser.scores));
        Util.setHeadView(getContext(), rankUser.imgSrc, username, mChampionIv, mChampionTv);
    }

    private void setMyView(RankUser rankUser) {
        // A uid of 0 hides the user's own row entirely and skips the rest of the binding.
        if (rankUser.uid == 0) {
            if (mMyContainer.getVisibility() != View.GONE) {
                mMyContainer.setVisibility(View.GONE);
            }

            return;
        }

        if (mMyContainer.getVisibility() != View.VISIBLE) {
            mMyContainer.setVisibility(View.VISIBLE);
        }

        String username = rankUser.getDisplayName();
        mMyNameTv.setText(username);
        Util.setHeadView(getContext(), rankUser.imgSrc, username, mMyIv, mMyTv);
        // The format string receives count, scores and ranking, in that order.
        mMyInfoTv.setText(getString(R.string.headline_rank_my_info,
                rankUser.count, rankUser.scores, rankUser.ranking));
    }

    private void clickChampion(View view) {
        // The champion is the adapter's first row. Before any data arrives it is null and the tap
        // is ignored.
        RankUser rankUser = mAdapter.getChampion();
        if (rankUser != null) {
            startActivity(ReadAudioActivity.buildIntent(getContext(), rankUser.uid, mHeadline.id,
                    mHeadline.type, mHeadline.title, rankUser.getName(), rankUser.imgSrc));
        }
    }

    private void clickMine(View view) {
        // Only a logged-in user can open their own reading, and it uses the current account's id,
        // name and avatar rather than the ranking entry.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            User user = IyuUserManager.getInstance().getCurrentUser();
            startActivity(ReadAudioActivity.buildIntent(getContext(), user.uid, mHeadline.id,
                    mHeadline.type, mHeadline.title, user.name, user.imgUrl));
        }
    }

    @Override
    public void showToast(String txt) {
        Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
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
    public void onEvalRankListLoaded(int start, RankUser current, List<RankUser> rankUserList) {
        if (start == 0) {
            if (rankUserList.size() > 0) {
                if (mEmptyTv.getVisibility() != View.GONE) {
                    mEmptyTv.setVisibility(View.GONE);
                }
                if (mScrollContainer.getVisibility() != View.VISIBLE) {
                    mScrollContainer.setVisibility(View.VISIBLE);
                }
                setMyView(current);
                setChampionView(rankUserList.get(0));
                mAdapter.setData(rankUserList);
            } else {
                mScrollContainer.setVisibility(View.GONE);
                mEmptyTv.setVisibility(View.VISIBLE);
            }
        } else {
            setMyView(current);
            mAdapter.addData(rankUserList);
        }
        // A page of 20 rows leaves more to load. A page of 13, or an empty first page, marks the
        // last page.
        isLastPage = rankUserList.size() < PAGE_NUM;
    }
}
