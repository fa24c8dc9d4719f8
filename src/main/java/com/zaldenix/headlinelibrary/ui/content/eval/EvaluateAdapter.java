/*
 * Binds a headline's read-aloud sentences to EvaluateHolder rows and keeps the state those rows
 * share. The adapter passes itself to each holder as both the active-item delegate and the
 * evaluate-count checker, so every row sees the same active item and the same active holder. Each
 * holder also gets the record player, play manager, stopper, listener, requester and reporter when
 * it is created. So the three setters must be called before the list first creates its rows.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateUtil;
import com.zaldenix.headlinelibrary.ui.common.evaluate.IPlayManager;
import com.zaldenix.headlinelibrary.ui.common.evaluate.OutsidePlayStopper;
import com.zaldenix.headlinelibrary.ui.common.evaluate.RecordPlayer;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The sentences of a headline to read aloud, one EvaluateHolder each; one sentence is active at a
 * time. The free-evaluation count is the number of the headline's sentences the user has evaluated.
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateHolder> implements EvaluateHolder.ActiveDelegate,
        EvaluateHolder.EvaluateCountChecker {
    private final RecordPlayer mRecordPlayer;
    private final IPlayManager<?> mPlayManager;
    private final OutsidePlayStopper mStopper;
    private List<ReadEvaluateItem> mData = new ArrayList<>();
    private Headline mHeadline;
    /**
     * The active item and its holder are stored separately; holders set and read them through the
     * ActiveDelegate methods below.
     */
    private ReadEvaluateItem mActiveItem;
    private EvaluateHolder mActiveHolder;
    private EvaluateHolder.OnEvaluatedListener mEvaluatedListener;
    private EvaluateHolder.PermissionRequester mRequester;
    private EvaluateHolder.ShareReporter mReporter;

    public EvaluateAdapter(RecordPlayer recordPlayer, IPlayManager<?> playManager, OutsidePlayStopper stopper) {
        mRecordPlayer = recordPlayer;
        mPlayManager = playManager;
        mStopper = stopper;
    }

    public void setEvaluatedListener(EvaluateHolder.OnEvaluatedListener listener) {
        mEvaluatedListener = listener;
    }

    public void setPermissionRequester(EvaluateHolder.PermissionRequester requester) {
        mRequester = requester;
    }

    public void setShareReporter(EvaluateHolder.ShareReporter reporter) {
        mReporter = reporter;
    }

    /**
     * Keeps the list by reference and redraws every row; the headline also fixes the topic that
     * getEvaluateCount uses.
     */
    public void setData(List<ReadEvaluateItem> data, Headline headline) {
        mData = data;
        mHeadline = headline;
        notifyDataSetChanged();
    }

    public List<ReadEvaluateItem> getData() {
        return mData;
    }

    /**
     * Returns the headline given to setData, or null before setData has been called.
     */
    public Headline getItemsVoa() {
        return mHeadline;
    }

    public void stopAllRunningJob() {
        // Stops the play manager, the record player and the evaluation engine's singleton in one
        // call.
        EvaluateUtil.stopAllRunningJob(mPlayManager, mRecordPlayer, IyuIseManager.getInstance());
    }

    @NonNull
    @Override
    public EvaluateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener, requester and reporter are read here, so each row gets whatever those
        // fields hold at the moment it is created.
        return new EvaluateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_evaluate, parent, false),
                true, mRecordPlayer, mPlayManager, mStopper, mRequester, mReporter, mEvaluatedListener, this, this);
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluateHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ReadEvaluateItem getActiveItem() {
        return mActiveItem;
    }

    @Override
    public void setActiveItem(ReadEvaluateItem item) {
        mActiveItem = item;
    }

    @Override
    public EvaluateHolder getActiveHolder() {
        return mActiveHolder;
    }

    @Override
    public void setActiveHolder(EvaluateHolder holder) {
        mActiveHolder = holder;
    }

    @Override
    public int getEvaluateCount(int voaId) {
        // Counts the sentences stored in the local database as evaluated for the current user, the
        // headline's topic and the given id. setData must run first, because a null headline
        // throws here.
        return HLDBManager.getInstance().findEvaluateCount(IyuUserManager.getInstance().getUserId(),
                HeadlineType.getTopic(mHeadline.type), voaId);
    }

    @Override
    public void increaseEvaluateCount(int voaId) {
    }

    @Override
    public boolean isEnable() {
        // The adapter never disables evaluation, whatever the count is.
        return true;
    }
}
