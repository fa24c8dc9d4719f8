/*
 * Loads and shows a paged list of headline items of one type, taken from the "type" argument, with
 * pull-to-refresh and more loading at the list end. It asks ArtListPresenter for pages and gets
 * them back through getArtList. That method either replaces or extends the adapter's list and
 * works out the key for the next page. Taps on a row become an ArtSendEvent posted on the default
 * EventBus.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.model.HeadlineCategory;
import personal.iyuba.personalhomelibrary.event.ArtSendEvent;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * @title: 加载各种通用的最新新闻等内容
 */
public class ArtListFragment extends Fragment implements ArtListMVPView {
    /**
     * Defaults to an empty string so the equals checks below still work when no arguments were
     * set.
     */
    private String type = "";

    private ArtListPresenter mPresenter;
    private ArtAdapter mAdapter;

    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    public static Bundle buildArguments(String type){
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        return bundle;
    }

    public static ArtListFragment newInstance(Bundle bundle) {
        ArtListFragment fragment = new ArtListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArtListPresenter();
        mAdapter = new ArtAdapter();
        // Field initializers run before onCreate, so mGetArtInfo is already assigned here.
        mAdapter.setGetArtInfo(mGetArtInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_list_personal, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_art_list);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the first request so the presenter can show the spinner and deliver
        // results to this view.
        mPresenter.attachView(this);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // News paging starts at key 0 and every other type at page 1.
        mPages = type.equals("news") ? 0 : 1;
        mPresenter.getLatest(type, mPages, PAGE_COUNT);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOnEndlessListener(mEndlessListener);
        mRecyclerView.setEndless(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also cancels any request still pending in the presenter.
        mPresenter.detachView();
    }

    private static final int PAGE_COUNT = 10;
    private int mPages;
    /**
     * Resets to the first page key so the reply replaces the list rather than extending it.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPages = 1;
            if(type.equals("news")) {
                mPages = 0;
            }
            mPresenter.getLatest(type, mPages, PAGE_COUNT);
        }
    };

    private EndlessRecyclerView.OnEndlessListener mEndlessListener = new EndlessRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            // Requests whatever key the last reply left in mPages.
            mPresenter.getLatest(type, mPages, PAGE_COUNT);
        }
    };


    @Override
    public void getArtList(List<HeadlineCategory> list, int page) {
        // The first page (0 for news, 1 otherwise) replaces the list and records the type; any
        // later page is appended.
        if(!type.equals("news")) {
            if(page == 1){
                mAdapter.setData(list, type);
            }else {
                mAdapter.addData(list);
            }
        }else {
            if(page == 0){
                mAdapter.setData(list, type);
            }else {
                mAdapter.addData(list);
            }
        }

        // news pages continue from the last loaded NewsId instead of a page number
        if(type.equals("news")) {
            // The presenter only calls this with a non-empty list, so the last element exists;
            // e.g. if the last news item has NewsId 5120, the next load asks for 5120, which is
            // not 0, so that reply is appended.
            mPages = list.get(list.size() - 1).NewsId;
        }else {
            // e.g. after page 1 arrives, the next load asks for page 2.
            mPages = page + 1;
        }
    }

    @Override
    public void showToast(String s) {
        ToastFactory.showShort(getContext(), s);
    }

    @Override
    public void setSwipe(boolean is) {
        mSwipeRefreshContainer.setRefreshing(is);
    }

    private ArtAdapter.GetArtInfo mGetArtInfo = new ArtAdapter.GetArtInfo() {
        @Override
        public void getArt(int articleId, String type, String title, String img, String desc) {
            EventBus.getDefault().post(new ArtSendEvent(articleId, type, title, img, desc));
        }
    };
}
