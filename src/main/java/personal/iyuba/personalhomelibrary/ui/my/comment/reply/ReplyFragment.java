/*
 * Fragment that shows either the comments or the agree list for one item, chosen by the flag
 * argument: 0 uses ReplyListAdapter and any other value uses ReplyAgreeListAdapter. onCreate reads
 * the arguments that newInstance wrote. onViewCreated attaches the ReplyFPresenter, builds both
 * adapters and requests page 1, and pull-to-refresh repeats that request. The presenter calls back
 * through the ReplyFMvpView methods, which fill or extend the active adapter and stop the refresh
 * spinner. Picture and article comments arrive as DoingComment and are converted to ReplyBean, so
 * one adapter renders both kinds.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalType;
import personal.iyuba.personalhomelibrary.data.model.DoingAgreeItem;
import personal.iyuba.personalhomelibrary.data.model.DoingComment;
import personal.iyuba.personalhomelibrary.data.model.ReplyListInfo;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 评论列表
 */
public class ReplyFragment extends Fragment implements ReplyFMvpView {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same constant for an
     * argument to carry across.
     */
    public static final String REPLY_FLAG = "reply_flag";
    public static final String ID = "reply_id";
    public static final String UID = "reply_uid";
    public static final String FEED_ID = "reply_feed_id";
    public static final String ID_TYPE = "reply_id_type";

    private String mDoId;

    private String mIdType;

    private String mFeedId;
    /**
     * 评论者的id
     */
    private String mCommentUid;

    private ReplyListAdapter mAdapter;

    private ReplyAgreeListAdapter mAdapterAgree;

    private Context mContext;

    private ReplyFPresenter mPresenter;

    EndlessListRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    /**
     * 0 selects the comment list and any other value selects the agree list; it stays 0 when no
     * arguments are set.
     */
    private int flag;

    private ReplyListAdapter.SendMessage mSendMessage;

    public ReplyFragment() {
    }


    public static ReplyFragment newInstance(String id, String idType, String uid, String feedId, int flag) {
        ReplyFragment fragment = new ReplyFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(ID_TYPE, idType);
        args.putString(UID, uid);
        args.putString(FEED_ID, feedId);
        args.putInt(REPLY_FLAG, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDoId = getArguments().getString(ID);
            mIdType = getArguments().getString(ID_TYPE);
            mCommentUid = getArguments().getString(UID);
            mFeedId = getArguments().getString(FEED_ID);
            flag = getArguments().getInt(REPLY_FLAG);
        }
        mPresenter = new ReplyFPresenter();
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_personal, container, false);
        mRecyclerView = view.findViewById(R.id.personalhome_doingslist);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter.attachView(this);

        mAdapter = new ReplyListAdapter();
        mAdapter.setSendMessage(mSendMessage);

        mAdapterAgree = new ReplyAgreeListAdapter();

        getDataList();

        mSwipeRefreshContainer.setColorSchemeResources(R.color.blue_personal,
                R.color.purple_personal, R.color.orange_personal, R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);
        if (flag == 0)
            mRecyclerView.setAdapter(mAdapter);
        else
            mRecyclerView.setAdapter(mAdapterAgree);
    }


    /**
     * Must be called before onViewCreated, because the handler is handed to the adapter only when
     * the adapter is built there; a later call is not seen by the adapter.
     */
    public void setSendMessageClick(ReplyListAdapter.SendMessage sendMessage) {
        this.mSendMessage = sendMessage;
    }

    public void getDataList() {
        if (flag == 0) {
            // && binds tighter than ||, so this reads as (type is "picid") or
            // (PersonalType.isArtType returns true); the art check still runs when mIdType is
            // empty or null.
            if (!TextUtils.isEmpty(mIdType) && mIdType.equals("picid") || PersonalType.isArtType(mIdType)) {
                // mCommentUid is sent as the numeric id and mDoId as the top id, and the request
                // always targets page 1.
                mPresenter.getReplyListPic(mCommentUid, mDoId, mIdType, 1, mFeedId);
            } else {
                mPresenter.getReplyList(mDoId, 1, mFeedId);
            }
        } else {
            mPresenter.getAgreeList(mCommentUid, mDoId, mIdType, mFeedId);
        }

    }

    @Override
    public void onSuccess(List<ReplyListInfo.ReplyBean> replyBeen) {
        mAdapter.setData(replyBeen);
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void onSuccessPic(List<DoingComment> replyBeen) {
        // Picture and article comments share the reply adapter, so they are converted before
        // setData replaces the whole list.
        mAdapter.setData(resetData(replyBeen));
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void onMoreLoaded(List<ReplyListInfo.ReplyBean> replyBeen) {
        // Appends to the list installed by onSuccess and leaves the spinner as it is.
        mAdapter.addData(replyBeen);
    }

    @Override
    public void onMoreLoadedPic(List<DoingComment> replyBeen) {
        mAdapter.addData(resetData(replyBeen));
    }

    @Override
    public void onSuccessAgreeList(List<DoingAgreeItem> replyBeen) {
        mAdapterAgree.setData(replyBeen);
        mSwipeRefreshContainer.setRefreshing(false);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getDataList();
        }
    };


    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext, msg);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshContainer.setRefreshing(refreshing);
    }

    /**
     * 资源转化
     */
    private List<ReplyListInfo.ReplyBean> resetData(List<DoingComment> replyBeen) {
        // Builds a new list and leaves the input untouched. Each bean takes id from the comment's
        // uid field and uid from getUId(). isShowReply is false, so these rows hide the reply icon
        // and never fire SendMessage.
        List<ReplyListInfo.ReplyBean> beans = new ArrayList<>();

        for (DoingComment temp : replyBeen) {
            ReplyListInfo.ReplyBean bean = new ReplyListInfo.ReplyBean();
            bean.id = temp.uid;
            bean.uid = temp.getUId();
            bean.message = temp.message;
            bean.username = temp.author;
            bean.dateline = temp.dateline;
            bean.vip = temp.vip;
            bean.isShowReply = false;
            beans.add(bean);
        }

        return beans;
    }
}
