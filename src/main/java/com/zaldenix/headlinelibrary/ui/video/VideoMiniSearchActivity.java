/*
 * Runs a short-video search screen. A submitted query cancels any earlier request, asks
 * DataManager.searchVideoMini for page 1 with PAGE_COUNT items in the Intent's language, and puts
 * the results that have a video into a VideoMiniTitleAdapter. The activity is also the adapter's
 * ActionDelegate, answering with fixed search values (page 1, no category or mini type) or with
 * values read from the Intent. A query carried in the Intent is submitted as soon as the screen is
 * built.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.headlinelibrary.ui.title.VideoMiniTitleAdapter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;

/**
 * The short-video search: the videos whose author or text holds the query; a tap plays one.
 */
public class VideoMiniSearchActivity extends HeadlineBaseActivity implements VideoMiniTitleAdapter.ActionDelegate {
    /**
     * Page size for the request and for getPageCount; only page 1 is ever fetched.
     */
    private static final int PAGE_COUNT = 20;
    private VideoMiniTitleAdapter mAdapter;
    /**
     * The running search, kept so a new query or onDestroy can cancel it.
     */
    private Disposable mDisposable;
    private String lang;
    private int holderType;

    public static Intent buildIntent(Context context, String query, String language, int holderType) {
        // These keys are the ones onCreate reads back; a missing holder_type becomes 0 and a
        // missing lang becomes null.
        return new Intent(context, VideoMiniSearchActivity.class)
                .putExtra("query", query).putExtra("lang", language).putExtra("holder_type", holderType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_video_mini_search);
        lang = getIntent().getStringExtra("lang");
        holderType = getIntent().getIntExtra("holder_type", 0);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoMiniTitleAdapter(this);
        recycler.setAdapter(mAdapter);
        SearchView search = findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; returning false leaves the change to SearchView's
                // own handling.
                return false;
            }
        });
        String query = getIntent().getStringExtra("query");
        // Submitting through setQuery fires onQueryTextSubmit, so this must come after the
        // listener is set; an empty or missing query leaves the box blank.
        if (!TextUtils.isEmpty(query)) search.setQuery(query, true);
    }

    private void search(String query) {
        // Cancelling the previous request keeps a slower, earlier answer from replacing the newer
        // list.
        RxUtil.dispose(mDisposable);
        // Always page 1 with PAGE_COUNT items, sent with the user id that IyuUserManager reports.
        mDisposable = DataManager.getInstance().searchVideoMini(IyuUserManager.getInstance().getUserId(), 1, PAGE_COUNT, query, lang)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(list -> {
                    mAdapter.setData(VideoMiniUtil.filterVideo(list));
                    // The toast tests the server's list before filtering.
                    if (list.isEmpty()) Toast.makeText(this, R.string.headline_no_data, Toast.LENGTH_SHORT).show();
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a search still in flight so its callback cannot touch this finished activity.
        RxUtil.dispose(mDisposable);
    }

    /**
     * No mini type or category applies to search results, so these getters return empty values.
     */
    @Override
    public String getMiniType() {
        return "";
    }

    @Override
    public String getLang() {
        return lang;
    }

    @Override
    public int getHolderType() {
        return holderType;
    }

    @Override
    public int getPageCount() {
        return PAGE_COUNT;
    }

    @Override
    public String getCategoryName() {
        return "";
    }

    @Override
    public int getCategoryCode() {
        return 0;
    }

    @Override
    public int getCurrentPage() {
        // The search shows a single page.
        return 1;
    }

    @Override
    public int getOriginalPosition(int position) {
        // Adapter positions are passed through unchanged.
        return position;
    }
}
