/*
 * Base screen hosting swipeable pages under a tab row of latest, mine and friends labels. onCreate
 * binds the views and click handlers. onPostCreate then asks the subclass for its text through
 * setTextPart and for its pages through buildFragmentAndTitles, and puts those pages into a
 * CommonPagerAdapter. Tab clicks only change the ViewPager's current item, so the page-change
 * listener is what keeps the tab highlight in step with the pager. Results reaching
 * onActivityResult are also handed to ShareExecutor.
 */
package personal.iyuba.personalhomelibrary.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.share.ShareExecutor;

import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.presonalhomelibrary.R;

public abstract class MyStuffActivity extends BasicActivity {

    TextView mTitleTv;
    TextView mLatestTv;
    TextView mMineTv;
    TextView mFriendsTv;

    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_my_stuff);

        mTitleTv = findViewById(R.id.text_title);
        mLatestTv = findViewById(R.id.text_latest);
        mMineTv = findViewById(R.id.text_mine);
        mFriendsTv = findViewById(R.id.text_friends);

        mViewPager = findViewById(R.id.viewpager);

        findViewById(R.id.image_back).setOnClickListener(this::clickBack);

        mMineTv.setOnClickListener(this::clickMine);
        mFriendsTv.setOnClickListener(this::clickFriends);
        mLatestTv.setOnClickListener(this::clickLatest);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTextPart();

        Pair<List<Fragment>, String[]> fragmentsAndTitles = buildFragmentAndTitles();
        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(),
                fragmentsAndTitles.first, fragmentsAndTitles.second));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Pages 0, 1 and 2 map to latest, mine and friends, matching the click handlers
                // below; any other index leaves the highlight unchanged.
                switch (i) {
                    case 0: {
                        mLatestTv.setSelected(true);
                        mMineTv.setSelected(false);
                        mFriendsTv.setSelected(false);
                        break;
                    }
                    case 1: {
                        mLatestTv.setSelected(false);
                        mMineTv.setSelected(true);
                        mFriendsTv.setSelected(false);
                        break;
                    }
                    case 2: {
                        mLatestTv.setSelected(false);
                        mMineTv.setSelected(false);
                        mFriendsTv.setSelected(true);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                
            }
        });
        // Keeps up to three pages on each side of the current one alive, so switching among the
        // three tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);

        // Set by hand because setCurrentItem(0) on a pager already at page 0 does not fire
        // onPageSelected, so the listener would not set the first highlight.
        mLatestTv.setSelected(true);
        mMineTv.setSelected(false);
        mFriendsTv.setSelected(false);
    }

    protected abstract Pair<List<Fragment>, String[]> buildFragmentAndTitles();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share library after the base handling, so it sees
        // results returned to this activity.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    protected abstract void setTextPart();

    private void clickFriends(View view) {
        mViewPager.setCurrentItem(2);
    }

    private void clickMine(View view) {
        mViewPager.setCurrentItem(1);
    }

    private void clickLatest(View view) {
        mViewPager.setCurrentItem(0);
    }

    private void clickBack(View view) {
        finish();
    }

}
