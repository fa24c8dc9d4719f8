/*
 * Shows one author's profile header (avatar, name, description and four counters), a paged list of
 * that author's short videos, and a follow or unfollow button. onCreate binds the views and reads
 * the launch extras. onPostCreate attaches the presenter, wires pull-to-refresh and load-more, and
 * then starts loading. If the user is logged in and the shared FollowDataHolder is empty, it first
 * fetches the followed-author ids and loads page 1 only after they arrive. Otherwise it loads page
 * 1 straight away. The presenter reports back through the AuthorVideoMvpView callbacks, and any
 * follow change is announced with a FollowAuthorChangedEvent when the screen is destroyed.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.AuthorStatistic;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.CropCircleWithBorderTransformation;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AuthorVideoActivity extends HeadlineBaseActivity implements AuthorVideoMvpView {
    private int authorId;
    private String authorName;
    private String authorDescription = "";
    private String imgUrl;
    private String lang = "en";
    /**
     * Starts as a default AuthorStatistic, so the counters drawn in onPostCreate show its values
     * until a loaded statistic differs in at least one count and replaces it.
     */
    private AuthorStatistic statistic = new AuthorStatistic();

    /**
     * Set by a successful follow or unfollow and read in onDestroy, so at most one change event is
     * posted per screen however many toggles happen.
     */
    private boolean followAuthorIdChanged = false;

    /**
     * Last page delivered by onDataLoaded. Load-more asks for currentPage + 1, and the video
     * viewer receives it so it can keep paging the same author.
     */
    private int currentPage;
    /**
     * Page size passed to every getVideo call and to the video viewer.
     */
    private int pageCount;

    private WaitDialog mWaitDialog;

    private AuthorVideoPresenter mPresenter;

    ImageView mAuthorIv;
    TextView mAuthorTv;
    TextView mContentCountTv;
    TextView mAgreeCountTv;
    TextView mFollowingCountTv;
    TextView mFollowerCountTv;
    TextView mDescriptionTv;
    SmartRefreshLayout mContainer;
    RecyclerView mRecyclerView;
    TextView mFollowTv;
    TextView mFollowedTv;

    AuthorVideoAdapter mAdapter;

    /**
     * The extra keys written here must match those read in onCreate.
     */
    public static Intent buildIntent(Context context, int authorId, String authorName, String imgUrl, int pageCount, String lang) {
        Intent i = new Intent(context, AuthorVideoActivity.class);
        i.putExtra("uid", authorId);
        i.putExtra("username", authorName);
        i.putExtra("userpic", imgUrl);
        i.putExtra("page_count", pageCount);
        i.putExtra("lang", lang);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_author_video);

        mAuthorIv = findViewById(R.id.image_author);
        mAuthorTv = findViewById(R.id.text_author);
        mContentCountTv = findViewById(R.id.text_content);
        mAgreeCountTv = findViewById(R.id.text_agree);
        mFollowingCountTv = findViewById(R.id.text_following);
        mFollowerCountTv = findViewById(R.id.text_follower);
        mDescriptionTv = findViewById(R.id.text_description);
        mContainer = findViewById(R.id.swipe_container);
        mRecyclerView = findViewById(R.id.recycler);
        mFollowTv = findViewById(R.id.text_follow);
        mFollowedTv = findViewById(R.id.text_followed);

        findViewById(R.id.image_back).setOnClickListener(this::clickBack);
        mFollowTv.setOnClickListener(this::clickFollow);
        mFollowedTv.setOnClickListener(this::clickFollowed);

        // Missing extras fall back to authorId 0 and pageCount 10, while missing strings come back
        // as null.
        authorId = getIntent().getIntExtra("uid", 0);
        authorName = getIntent().getStringExtra("username");
        imgUrl = getIntent().getStringExtra("userpic");
        lang = getIntent().getStringExtra("lang");
        pageCount = getIntent().getIntExtra("page_count", 10);

        mWaitDialog = new WaitDialog(this);
        mPresenter = new AuthorVideoPresenter();
        // Tapping an item opens the viewer with the adapter's list, the tapped position, the
        // current page and the page size, so the viewer can continue from where this list stopped.
        mAdapter = new AuthorVideoAdapter(new AuthorVideoAdapter.ActionDelegate() {
            @Override
            public void onItemClick(ArrayList<VideoMiniData> data, int position) {
                startActivity(VideoMiniContentActivity.buildIntentByAuthor(AuthorVideoActivity.this, data, position, currentPage, pageCount, authorId));
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The presenter only reaches the view while it is attached, so this must happen before any
        // request below is started.
        mPresenter.attachView(this);
        mContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the dialog text is set here; the presenter shows the dialog when the
                // request subscribes.
                mWaitDialog.setContent(getString(R.string.headline_loading));
                mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, 1, pageCount);
            }
        });
        mContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mWaitDialog.setContent(getString(R.string.headline_loading));
                mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, currentPage + 1, pageCount);
            }
        });

        mAuthorTv.setText(authorName);
        loadAuthorImage();
        // These counts come from the default statistic and are redrawn in onDataLoaded when the
        // server's numbers differ.
        setCountPart(VideoMiniUtil.shortenNumber(statistic.opusNum), getString(R.string.headline_content), mContentCountTv);
        setCountPart(VideoMiniUtil.shortenNumber(statistic.agreeNum), getString(R.string.headline_agree), mAgreeCountTv);
        setCountPart(VideoMiniUtil.shortenNumber(statistic.concernNum), getString(R.string.headline_following), mFollowingCountTv);
        setCountPart(VideoMiniUtil.shortenNumber(statistic.fansNum), getString(R.string.headline_follower), mFollowerCountTv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        setupFollowTextViewBg();

        mWaitDialog.setContent(getString(R.string.headline_loading));
        // While the followed ids are unknown for a logged-in user, both buttons stay hidden and
        // unclickable, and onFollowDataLoaded sets them up and loads page 1. In every other case
        // the buttons are set from the cached ids, or to "follow" when logged out, and page 1 is
        // loaded now.
        if (FollowDataHolder.getInstance().isEmpty() && IyuUserManager.getInstance().checkUserLogin()) {
            disableFollowPart();
            mPresenter.getFollowAuthor(IyuUserManager.getInstance().getUserId(), lang);
        } else {
            setupFollowPart();
            mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, 1, pageCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();

        // Posted only if a follow or unfollow succeeded while this screen was open.
        if (followAuthorIdChanged) {
            EventBus.getDefault().post(new FollowAuthorChangedEvent());
        }
    }

    /**
     * Draws the avatar as a circle with a 2 dp white border. It is called again when the server
     * supplies a different head image.
     */
    private void loadAuthorImage() {
        Glide.with(this)
                .load(imgUrl)
                .transform(new CropCircleWithBorderTransformation(this, DensityUtil.dp2px(this, 2), Color.WHITE))
                .into(mAuthorIv);
    }

    /**
     * Joins the shortened number and the hint into one string. The number's range is coloured
     * black, and a grey span covers the later part of the hint up to the end of the text.
     */
    private void setCountPart(String countNumberStr, String hint, TextView textView) {
        String text = countNumberStr + hint;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ForegroundColorSpan span = new ForegroundColorSpan(0xff000000);
        builder.setSpan(span, 0, countNumberStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span = new ForegroundColorSpan(0xff888888);
        builder.setSpan(span, countNumberStr.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(builder);
    }

    /**
     * Builds two separate pill-shaped fill drawables with corner size 40. The follow button uses
     * the primary colour and the followed button uses its own colour, so each view owns its
     * background.
     */
    private void setupFollowTextViewBg() {
        ShapeAppearanceModel model = new ShapeAppearanceModel.Builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(40)
                .build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(model);
        drawable.setTint(getResources().getColor(R.color.colorPrimary));
        drawable.setPaintStyle(Paint.Style.FILL);

        model = new ShapeAppearanceModel.Builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(40)
                .build();
        MaterialShapeDrawable drawable2 = new MaterialShapeDrawable(model);
        drawable2.setTint(getResources().getColor(R.color.headline_author_video_followed_bg_color));
        drawable2.setPaintStyle(Paint.Style.FILL);

        mFollowTv.setBackground(drawable);
        mFollowedTv.setBackground(drawable2);
    }

    /**
     * Used while the followed-id list is still loading, so neither button can be tapped against an
     * unknown state.
     */
    private void disableFollowPart() {
        mFollowedTv.setVisibility(View.INVISIBLE);
        mFollowTv.setVisibility(View.INVISIBLE);
        mFollowedTv.setClickable(false);
        mFollowTv.setClickable(false);
    }

    /**
     * Exactly one of the two buttons is visible and clickable. "Followed" shows when the user is
     * logged in and the cached id list contains authorId as a string. Otherwise "follow" shows,
     * and for a logged-out user tapping it asks them to sign in.
     */
    private void setupFollowPart() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            ArrayList<String> followedAuthorIds = FollowDataHolder.getInstance().getFollowAuthorIds();
            if (followedAuthorIds.contains(String.valueOf(authorId))) {
                mFollowedTv.setVisibility(View.VISIBLE);
                mFollowTv.setVisibility(View.INVISIBLE);
                mFollowedTv.setClickable(true);
                mFollowTv.setClickable(false);
            } else {
                mFollowedTv.setVisibility(View.INVISIBLE);
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowedTv.setClickable(false);
                mFollowTv.setClickable(true);
            }
        } else {
            mFollowedTv.setVisibility(View.INVISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowedTv.setClickable(false);
            mFollowTv.setClickable(true);
        }
    }

    private void clickBack(View v) {
        onBackPressed();
    }

    /**
     * A logged-out tap shows a sign-in toast and posts RequestLoginEvent instead of calling the
     * presenter.
     */
    private void clickFollow(View v) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mWaitDialog.setContent(getString(R.string.headline_operating));
            mPresenter.follow(IyuUserManager.getInstance().getUserId(), authorId);
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * Does nothing when logged out; the followed button is only shown to logged-in users anyway.
     */
    private void clickFollowed(View v) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mWaitDialog.setContent(getString(R.string.headline_operating));
            mPresenter.unfollow(IyuUserManager.getInstance().getUserId(), authorId);
        }
    }

    @Override
    public void setWaitDialog(boolean afterLoading) {
        if (afterLoading) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataLoaded(int page, ArrayList<VideoMiniData> data, TeacherInfo info, AuthorStatistic statistic) {
        Timber.i("on data loaded, page: %s", page);
        // Recorded before the list is touched, so the next load-more continues after this page.
        this.currentPage = page;

        // Page 1 comes from the first load or a refresh, so it replaces the list and ends the
        // refresh indicator. Any later page is appended and ends the load-more indicator.
        if (page == 1) {
            mContainer.finishRefresh();
            mAdapter.setData(data);
        } else {
            mContainer.finishLoadMore();
            mAdapter.addData(data);
        }

        // Each header field changes only when the server value is non-empty and differs from the
        // current one. This avoids reloading the avatar or resetting text on every page.
        if (info != null) {
            if (!authorName.equals(info.username) && !TextUtils.isEmpty(info.username)) {
                authorName = info.username;
                mAuthorTv.setText(info.username);
            }
            if (!imgUrl.equals(info.headimg) && !TextUtils.isEmpty(info.headimg)) {
                imgUrl = info.headimg;
                loadAuthorImage();
            }
            if (!authorDescription.equals(info.tonedesc) && !TextUtils.isEmpty(info.tonedesc)) {
                authorDescription = info.tonedesc;
                mDescriptionTv.setText(info.tonedesc);
            }
        }

        // Redraws only the counters that changed. For example, if the held fansNum is 10 and the
        // new one is 11, only the follower counter is redrawn, flag becomes true, and the new
        // statistic is kept for the next comparison.
        if (statistic != null) {
            boolean flag = false;
            if (statistic.opusNum != this.statistic.opusNum) {
                flag = true;
                setCountPart(VideoMiniUtil.shortenNumber(statistic.opusNum), getString(R.string.headline_content), mContentCountTv);
            }
            if (statistic.agreeNum != this.statistic.agreeNum) {
                flag = true;
                setCountPart(VideoMiniUtil.shortenNumber(statistic.agreeNum), getString(R.string.headline_agree), mAgreeCountTv);
            }
            if (statistic.concernNum != this.statistic.concernNum) {
                flag = true;
                setCountPart(VideoMiniUtil.shortenNumber(statistic.concernNum), getString(R.string.headline_following), mFollowingCountTv);
            }
            if (statistic.fansNum != this.statistic.fansNum) {
                flag = true;
                setCountPart(VideoMiniUtil.shortenNumber(statistic.fansNum), getString(R.string.headline_follower), mFollowerCountTv);
            }

            if (flag) {
                this.statistic = statistic;
            }
        }
    }

    @Override
    public void onDataLoadFailed(int page) {
        Timber.i("on data load failed, page: %s", page);
        // The page number decides which indicator to stop; the list shown is left unchanged.
        if (page == 1) {
            mContainer.finishRefresh();
        } else {
            mContainer.finishLoadMore();
        }
    }

    @Override
    public void onFollowSucceed(int authorId) {
        // Ids are stored as strings so the contains check in setupFollowPart matches them.
        FollowDataHolder.getInstance().getFollowAuthorIds().add(String.valueOf(authorId));
        followAuthorIdChanged = true;
        setupFollowPart();
    }

    @Override
    public void onUnfollowSucceed(int authorId) {
        // Removes the first entry equal to this id string, then redraws the buttons.
        FollowDataHolder.getInstance().getFollowAuthorIds().remove(String.valueOf(authorId));
        followAuthorIdChanged = true;
        setupFollowPart();
    }

    @Override
    public void onFollowDataLoaded(ArrayList<FollowAuthorInfo> infoList, ArrayList<String> followAuthorIds) {
        // Replaces the shared cache, redraws the buttons, and only then loads page 1. This
        // completes the logged-in startup path taken in onPostCreate.
        FollowDataHolder.getInstance().setFollowAuthorIds(followAuthorIds);
        setupFollowPart();

        mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, 1, pageCount);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
