/*
 * Shows a three-column grid of searchable headline types plus a search box, and hands the search
 * itself to SearchTypeActivity. The type keys arrive as a string array in the launching intent,
 * are filtered to those HeadlineType allows to search, and are paired with a display name from
 * string resources. Tapping a type opens SearchTypeActivity for that type with no query, while
 * submitting text opens it with SearchType.EMPTY and the trimmed query. Views are found in
 * onCreate and wired up in onPostCreate, once the adapter exists.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.headlinesearch.R;

import java.util.ArrayList;
import java.util.List;

public class MSearchActivity extends HeadlineBaseActivity {
    private static final String SEARCH_TYPE_KEY = "search_type";

    private MSearchAdapter mAdapter;

    Toolbar mToolbar;
    TextView mTitleTv;
    RecyclerView mRecyclerView;
    SearchView searchView;

    /**
     * The array is required, because onPostCreate reads it back and iterates over it.
     */
    public static Intent buildIntent(Context context, String[] types) {
        Intent intent = new Intent(context, MSearchActivity.class);
        intent.putExtra(SEARCH_TYPE_KEY, types);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.headlinesearch_activity_msearch);
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.center_title);
        mRecyclerView = findViewById(R.id.recycler);
        searchView = findViewById(R.id.search);

        // Created here so it exists before onPostCreate attaches it to the RecyclerView and fills
        // it.
        mAdapter = new MSearchAdapter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setSupportActionBar(mToolbar);
        mTitleTv.setText(R.string.headlinesearch_m_title);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);

        String[] type = getIntent().getStringArrayExtra(SEARCH_TYPE_KEY);
        mAdapter.setData(makeTypes(type));

        // Opening by type passes an empty query, so the next screen runs no search until the user
        // submits one.
        mAdapter.setOnItemClickListener(type1 -> {
            startActivity(SearchTypeActivity.buildIntent(MSearchActivity.this, type1, ""));
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // A free-text search carries SearchType.EMPTY, so the next screen gets an empty
                // type value and an empty query hint.
                startActivity(SearchTypeActivity.buildIntent(MSearchActivity.this,
                        SearchType.EMPTY, query.trim()));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private List<SearchType> makeTypes(String[] types) {
        // The capacity is the input length, an upper bound because keys that cannot be searched
        // are skipped; the order of the intent array is kept.
        List<SearchType> typeList = new ArrayList<>(types.length);
        for (String type : types) {
            if (!HeadlineType.couldSearch(type)) {
                continue;
            }
            // For example, ["word", "news"] yields entries named from headline_type_word and
            // headline_news_literal, provided both pass couldSearch.
            String name = getString(getSearchNameId(type));
            typeList.add(new SearchType(name, type));
        }
        return typeList;
    }

    /**
     * Maps a type key to its display-name string resource, falling back to the news label for any
     * unlisted key: "song" gives headline_song_literal, while "sports" gives
     * headline_news_literal.
     */
    private int getSearchNameId(String type) {
        int resId = R.string.headline_news_literal;
        switch (type) {
            case "word":
                resId = R.string.headline_type_word;
                break;
            case "question":
                resId = R.string.headline_type_question;
                break;
            case "class":
                resId = R.string.headline_type_class;
                break;
            case "video":
                resId = R.string.headline_type_video;
                break;

            case "song":
                resId = R.string.headline_song_literal;
                break;
            case "bbc":
                resId = R.string.headline_bbc_literal;
                break;
            case "ted":
                resId = R.string.headline_ted_literal;
                break;
            case "voa":
                resId = R.string.headline_voa_literal;
                break;
            default:
                resId = R.string.headline_news_literal;
                break;
        }
        return resId;
    }
}
