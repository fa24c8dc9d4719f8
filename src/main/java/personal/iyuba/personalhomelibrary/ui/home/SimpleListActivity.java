/*
 * Shows a paged list of user names whose source is picked by the "type" extra. onCreate reads the
 * extras, wires swipe-to-refresh to refresh() and the end-of-list listener to the presenter's
 * load-more calls, then attaches the presenter and loads the first page. The presenter answers
 * through the SimpleListMvpView callbacks, which fill mItems and redraw NameAdapter. mPage holds
 * the last page received, so each end-of-list request asks for the one after it.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/** Following (type 1) or fans (type 0) of a user, by name; a name opens that user's home. */
public class SimpleListActivity extends BasicActivity implements SimpleListMvpView {
    /**
     * Rows asked for per request, both on refresh and on each further page.
     */
    private static final int PAGE_SIZE = 20;

    private final SimpleListPresenter mPresenter = new SimpleListPresenter();
    private final List<FollowItem> mItems = new ArrayList<>();
    private SwipeRefreshLayout mSwipe;
    private EndlessListRecyclerView mRecycler;
    private int mType;
    private int mUserId;
    /**
     * Number of the last page shown: a fresh load sets it to 1, and each further load sets it to
     * the page number it reports.
     */
    private int mPage = 1;

    /** type 1: whom the user follows; 0: the user's fans. */
    public static Intent buildIntent(Context context, int type, int userId) {
        return new Intent(context, SimpleListActivity.class)
                .putExtra("type", type)
                .putExtra("uid", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_fragment_my_stuff);
        // Any type other than 1 shows fans, including the default 0 used when the extra is
        // missing.
        mType = getIntent().getIntExtra("type", 0);
        mUserId = getIntent().getIntExtra("uid", 0);
        setTitle(mType == 1 ? "关注" : "粉丝");
        mSwipe = findViewById(R.id.swipe_refresh_container);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setAdapter(new NameAdapter());
        // Asks for the page after the last one received. For example, once page 2 has arrived, the
        // next request is for page 3 with 20 rows.
        mRecycler.setOnEndlessListener(() -> {
            if (mType == 1) {
                mPresenter.loadMoreFollowing(mUserId, mPage + 1, PAGE_SIZE);
            } else {
                mPresenter.loadMoreFollower(mUserId, mPage + 1, PAGE_SIZE);
            }
        });
        mSwipe.setOnRefreshListener(this::refresh);
        // Attached before refresh() so that the first results reach this view.
        mPresenter.attachView(this);
        refresh();
    }

    /**
     * Reloads the first page of the chosen list and passes along the recycler's current endless
     * flag.
     */
    private void refresh() {
        if (mType == 1) {
            mPresenter.getLatestFollowing(mUserId, PAGE_SIZE, mRecycler.getEndless());
        } else {
            mPresenter.getLatestFollower(mUserId, PAGE_SIZE, mRecycler.getEndless());
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mSwipe.setRefreshing(refreshing);
    }

    @Override
    public void onLatestLoaded(List<FollowItem> items) {
        // A fresh load restarts the count and replaces the list, so the next end-of-list request
        // asks for page 2.
        mPage = 1;
        mItems.clear();
        mItems.addAll(items);
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mRecycler.setEndless(endless);
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void onMoreLoaded(List<FollowItem> items, int pageNumber) {
        // Appends rather than replaces, and mPage follows the page number the presenter reports
        // rather than a local count.
        mPage = pageNumber;
        mItems.addAll(items);
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    private class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView name = new TextView(parent.getContext());
            // Each row is a bare TextView with 32-pixel padding on every side, built without a
            // layout file.
            name.setPadding(32, 32, 32, 32);
            return new RecyclerView.ViewHolder(name) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FollowItem item = mItems.get(position);
            ((TextView) holder.itemView).setText(item.username);
            // The listener is set again on every bind, so a reused row opens the user it now
            // shows; the last argument is 0.
            holder.itemView.setOnClickListener(v -> startActivity(
                    PersonalHomeActivity.buildIntent(SimpleListActivity.this, item.userId, item.username, 0)));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
