/*
 * Shows one course pack and coordinates its pages and purchase state. onCreate reads the pack id
 * and optional course group id from the intent. onPostCreate then loads the cover, sets up the
 * tabs and pager, registers on InfoBus.BUS and asks ContentPresenter for star counts and pack
 * info. When the info arrives, the presenter's callbacks store it, rebuild the pager fragments,
 * work out whether the pack is bought, and post the result as sticky events on the info bus.
 * Purchases go through PurchaseDialog, either via the presenter or via events on the default
 * EventBus, and every path that changes mPurchased re-posts those events through sendNewInfoEvent.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocBuyVIPEvent;
import com.zaldenix.imooclib.event.ImoocPayCourseEvent;
import com.zaldenix.core.activity.Web;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Displays information about one coursepack, e.g.: course pack name,
 * description, price, etc. Besides, one can comment on some courses.
 */
public class ContentActivity extends AppCompatActivity implements ContentMvpView {
    ImageView mTopIv;

    TextView mCatalogTv;

    TextView mIntroductionTv;

    TextView mCommentTv;

    TextView mPDFTv;

    ImageView mPDFIv;

    ViewPager mViewPager;

    RatingBar mRatingBar;

    TextView mRatingTv;

    TextView mViewCountsTv;

    TextView mPackNameTv;

    MainPagerAdapter mAdapter;

    EventBus mInfoBus;

    ContentPresenter mPresenter;

    /**
     * Tab labels in the same order as the fragments from buildFragments, so a pager position is
     * also an index into this list; the comment tab is left out when comments are disabled, and
     * the PDF tab is removed once the pack turns out to have no PDF.
     */
    private List<TextView> mTabViews;

    /**
     * Null until the first onCoursePackInfoLoaded; the PDF download, the purchase dialog and
     * sendNewInfoEvent do nothing but log while it is null.
     */
    private CoursePackInfo mInfo;

    /**
     * Starts as the library default and is replaced by the pack's own qq whenever the loaded
     * description has a non-empty one.
     */
    private String mSupportQQ = ImoocManager.defaultSupportQQ;

    /**
     * -233 marks "not given": a missing pack id makes onCreate throw, while a missing course group
     * id is passed on to CourseFragment as it is.
     */
    private int mPackId = -233;
    private int mCourseGroupId = -233;

    /**
     * Set from the buy records, a successful purchase or a CoursePurchasedEvent, and carried in
     * every CourseGroupLoadedEvent and PDFStuffLoadedEvent.
     */
    private boolean mPurchased = false;

    private ViewPager.OnPageChangeListener mPageChangeListener
            = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Updating on scroll rather than on selection makes the highlighted tab follow the
            // drag as it happens; setSelectedState ignores positions outside the tab list.
            setSelectedState(position);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * @deprecated it's no needed to input the url anymore
     */
    @Deprecated
    public static Intent buildIntent(Context context,
                                     int packId,
                                     String url) {
        // The url argument is ignored, so both deprecated overloads build the same intent as the
        // url-free versions.
        return buildIntent(context, packId);
    }

    @Deprecated
    public static Intent buildIntent(Context context,
                                     int packId,
                                     String url,
                                     int courseGroupId) {
        return buildIntent(context, packId, courseGroupId);
    }

    public static Intent buildIntent(Context context,
                                     int packId) {
        Intent i = new Intent(context, ContentActivity.class);
        i.putExtra("pack_id", packId);
        return i;
    }

    /**
     * Supplies a course group id as well, which CourseFragment receives; without it the id stays
     * -233.
     */
    public static Intent buildIntent(Context context,
                                     int packId,
                                     int courseGroupId) {
        Intent i = new Intent(context, ContentActivity.class);
        i.putExtra("pack_id", packId);
        i.putExtra("course_group_id", courseGroupId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_activity_content);

        mTopIv = findViewById(R.id.image_top);
        mCatalogTv = findViewById(R.id.text_catalog);
        mIntroductionTv = findViewById(R.id.text_introduction);
        mPDFIv = findViewById(R.id.image_pdf);
        mViewPager = findViewById(R.id.viewpager);
        mRatingBar = findViewById(R.id.rating_bar);
        mRatingTv = findViewById(R.id.text_rating);
        mViewCountsTv = findViewById(R.id.text_view_count);
        mPackNameTv = findViewById(R.id.text_pack_name);
        mPDFTv = findViewById(R.id.text_pdf);
        mCommentTv = findViewById(R.id.text_comment);

        mPDFIv.setOnClickListener(this::clickPdfImage);
        findViewById(R.id.button_back).setOnClickListener(this::clickBack);
        findViewById(R.id.text_faq).setOnClickListener(this::clickFAQ);
        findViewById(R.id.frame_qq_consult_container).setOnClickListener(this::clickQQConsultation);
        mCatalogTv.setOnClickListener(this::clickCatalog);
        mIntroductionTv.setOnClickListener(this::clickIntroduction);
        mCommentTv.setOnClickListener(this::clickComment);
        mPDFTv.setOnClickListener(this::clickPDF);

        mTabViews = new ArrayList<>();

        mPresenter = new ContentPresenter(IMoocDBManager.getInstance());
        mInfoBus = InfoBus.BUS;

        mPackId = getIntent().getIntExtra("pack_id", -233);
        mCourseGroupId = getIntent().getIntExtra("course_group_id", -233);
        Timber.i("packId: %s, course group id: %s", mPackId, mCourseGroupId);

        // The pack id is needed for every request and URL below, so the activity refuses to start
        // without it.
        if (mPackId == -233) {
            throw new RuntimeException("packId should be set!");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPresenter.attachView(this);
        // add url for picture
        String packCover = "http://static3." + CommonVars.domain + "/resource/categoryIcon/" + mPackId + ".png";

        // The same default drawable serves as placeholder and error image, so a missing cover
        // looks like one still loading.
        Glide.with(this)
                .load(packCover)
                .placeholder(R.drawable.imooc_course_default_top)
                .error(R.drawable.imooc_course_default_top)
                .into(mTopIv);

        // Tab order here must match the fragment order in buildFragments; the comment tab is
        // hidden and skipped when comments are disabled.
        if (ImoocManager.enableComment) {
            mTabViews.add(mCatalogTv);
            mTabViews.add(mIntroductionTv);
            mTabViews.add(mCommentTv);
            mTabViews.add(mPDFTv);
        } else {
            mCommentTv.setVisibility(View.GONE);
            mTabViews.add(mCatalogTv);
            mTabViews.add(mIntroductionTv);
            mTabViews.add(mPDFTv);
        }

        // Set the number of pages that will be retained to either side of
        // the current page in the view hierarchy in an idle state.
        // Pages beyond this limit will be recreated from the adapter when needed.
        mViewPager.setOffscreenPageLimit(3);
        // With at most four pages, an offscreen limit of 3 keeps every page alive from any
        // position.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Registering before the loads are requested lets this activity receive refresh,
        // purchase-dialog and purchased events from the bus.
        mInfoBus.register(this);
        mPresenter.getStarCount(mPackId);
        mPresenter.getCoursePackInfo(mPackId, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and detaching here stop bus events and presenter callbacks from reaching a
        // destroyed activity.
        mInfoBus.unregister(this);
        mPresenter.detachView();
    }

    /**
     * Download the pdf.
     *
     * Show easy hints only.
     */
    void clickPdfImage(View v) {
        if (mInfo != null) {
            // Integer.parseInt throws NumberFormatException if ownerId is not a decimal integer.
            int ownerId = Integer.parseInt(mInfo.description.ownerId);
            // Users who have not bought the pack get the purchase dialog unless Util.isVipFree()
            // lets them through.
            if (!mPurchased && !Util.isVipFree()) {
                // show dialog here to hint user to purchase at first
                showPurchaseDialog();
            } else {
                String pdfUrl = "http://static3." + CommonVars.domain + "/resource/"
                        + ownerId + "/" + mPackId + "/" + mPackId + ".pdf";
                Timber.i("pdf url: %s", pdfUrl);
                new AlertDialog.Builder(ContentActivity.this)
                        .setTitle(R.string.imooc_course_pdf)
                        .setMessage(getString(R.string.imooc_courseware, pdfUrl))
                        .setPositiveButton(R.string.imooc_download,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                                        startActivity(i);
                                    }
                                })
                        .setNegativeButton(R.string.imooc_cancel, null)
                        .create()
                        .show();
            }
        } else {
            Timber.w("CoursePackInfo is loading!!");
        }
    }

    void clickBack(View v) {
        onBackPressed();
    }

    void clickFAQ(View v) {
        startActivity(Web.buildIntent(this,
                "http://www." + CommonVars.domain + "/cq.jsp",
                getString(R.string.imooc_faq)));
    }

    void clickQQConsultation(View v) {
        // Opens a chat with mSupportQQ through the mqqwpa scheme; if no installed app handles that
        // scheme, startActivity throws and a toast is shown instead.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+ mSupportQQ +"&version=1";
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
            showToast(getString(R.string.imooc_qq_not_installed));
        }
    }

    void clickCatalog(View v) {
        // Each tab jumps to its fixed pager index, but only once the adapter reports that it has
        // fragments.
        if (mAdapter.hasData()) {
            mViewPager.setCurrentItem(0);
        }
    }

    void clickIntroduction(View v) {
        if (mAdapter.hasData()) {
            mViewPager.setCurrentItem(1);
        }
    }

    void clickComment(View v) {
        if (mAdapter.hasData()) {
            mViewPager.setCurrentItem(2);
        }
    }

    void clickPDF(View v) {
        if (mAdapter.hasData()) {
            mViewPager.setCurrentItem(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshContentEvent event) {
        // A refresh runs the same loads as startup, so it ends in onCoursePackInfoLoaded, which
        // rebuilds the fragments and returns to the first page.
        mPresenter.getStarCount(mPackId);
        mPresenter.getCoursePackInfo(mPackId, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowPurchaseDialogEvent event) {
        showPurchaseDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursePurchasedEvent event) {
        Timber.i("current course packId: %s is purchased now", mPackId);
        showToast(getString(R.string.imooc_purchase_directly_succeed_hint));
        mPurchased = true;
        sendNewInfoEvent();
    }

    /**
     * Offers three ways to buy. VIP posts ImoocBuyVIPEvent. Iyubi asks the presenter to buy the
     * pack at the parsed price for the logged-in user. Cash posts ImoocPayCourseEvent with the
     * pack's id and name and the given wxKey. Both paid options only show a login hint when no
     * user is logged in.
     */
    private void showPurchaseDialog() {
        if (mInfo != null) {
            // The price comes from the description text and is parsed once, when the dialog is
            // built.
            int price = Integer.parseInt(mInfo.description.price);
            new PurchaseDialog(this)
                    .setPrice(price)
                    .setActionDelegate(new PurchaseDialog.ActionDelegate() {
                        @Override
                        public void onBuyVIP() {
                            EventBus.getDefault().post(new ImoocBuyVIPEvent());
                        }

                        @Override
                        public void onPayIyubi() {
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int userId = IyuUserManager.getInstance().getUserId();
                                mPresenter.purchaseCourse(mPackId, String.valueOf(userId), price);
                            } else {
                                showToast(getString(R.string.imooc_login_hint));
                            }
                        }

                        @Override
                        public void onPayCash(String wxKey) {
                            if (IyuUserManager.getInstance().checkUserLogin()) {
                                int userId = IyuUserManager.getInstance().getUserId();
                                EventBus.getDefault().post(new ImoocPayCourseEvent(
                                        userId, mInfo.description.id, mInfo.description.name, wxKey));
                            } else {
                                showToast(getString(R.string.imooc_login_hint));
                            }
                        }
                    })
                    .show();
        } else {
            Timber.w("the CourcePackInfo is not ready, show nothing.");
        }
    }

    /**
     * Highlights one tab and clears the rest, working on a copy so the removal does not change
     * mTabViews. For example, with three tabs and selected 1, the introduction tab is selected and
     * catalog and PDF are cleared.
     */
    private void setSelectedState(int selected) {
        if (selected >= 0 && selected < mTabViews.size()) {
            List<TextView> copy = new ArrayList<>(mTabViews);
            TextView selectedTv = copy.remove(selected);
            selectedTv.setSelected(true);
            for (TextView tv : copy) {
                tv.setSelected(false);
            }
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rounds the average to one decimal by scaling by 10, rounding and dividing back: total 43
     * over 5 stars gives 8.6. The rating bar gets half of that (4.3), so it shows the score on
     * half the scale. With starCount 0 and totalScore 0 the float division yields NaN, which
     * Math.round maps to 0; any exception while formatting or setting is only logged.
     */
    @Override
    public void onStarCountsLoaded(int starCount, int totalScore) {
        // Reserve one digit to the decimal place.
        float average = (float) Math.round((float) totalScore / starCount * 10) / 10;
        try {
            mRatingTv.setText(getString(R.string.imooc_point_info, average));
            mRatingBar.setRating(average / 2);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onCoursePackInfoLoaded(int packId, CoursePackInfo info) {
        // pick support qq at first
        String qqFromProvider = info.description.qq;
        // An empty or null qq from the pack falls back to the default, so a pack without one never
        // keeps the previous pack's number.
        if (!TextUtils.isEmpty(qqFromProvider)) {
            mSupportQQ = qqFromProvider;
        } else {
            mSupportQQ = ImoocManager.defaultSupportQQ;
        }

        mPackNameTv.setText(info.description.name);
        String viewCountsText = getString(R.string.imooc_course_view_counts_info,
                info.description.viewCount);
        mViewCountsTv.setText(viewCountsText);

        // Stores mInfo before any purchase state is posted, since sendNewInfoEvent reads the
        // course groups and PDF flag from it.
        setUpContent(info);

        // send DescriptionStuffLoadedEvent
        mInfoBus.postSticky(new DescriptionStuffLoadedEvent(
                packId, info.description, info.teacher));

        // check which course is purchased
        if (IyuUserManager.getInstance().checkUserLogin()) {
            // Logged-in users have their buy records fetched through the presenter. Logged-out
            // users go straight to onBuyRecordsLoaded with an empty list, which marks the pack as
            // not bought.
            String userId = String.valueOf(IyuUserManager.getInstance().getUserId());
            mPresenter.getCoursePurchaseInfo(userId, packId);
            // will receive buy records response and then putting another
            // to notify other component whether the coursepack is purchased.
        } else {
            onBuyRecordsLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onBuyRecordsLoaded(List<BuyRecord> records) {
        // Any record at all counts as bought; an empty list means not bought.
        mPurchased = records.size() > 0;
        Timber.i("on buy records loaded mPurchased: %s", mPurchased);
        sendNewInfoEvent();
    }

    @Override
    public void onPurchaseSucceed(String amount) {
        showToast(getString(R.string.imooc_purchase_succeed_hint, amount));
        // The amount string from the purchase result is parsed to an int and passed to the user
        // manager.
        IyuUserManager.getInstance().updateUserAmount(Integer.parseInt(amount));
        mPurchased = true;
        sendNewInfoEvent();
    }

    private void sendNewInfoEvent() {
        // Posted sticky, so fragments that register later still receive the latest course groups
        // and purchase flag. If mInfo is not loaded yet, nothing is sent.
        if (mInfo != null) {
            CourseGroupLoadedEvent event = new CourseGroupLoadedEvent(
                    mPackId, mInfo.courseGroups, mInfo.description, mPurchased);
            mInfoBus.postSticky(event);
            Timber.i("CourseGroupLoadedEvent: %s is send", event);
            // The PDF event is only sent for packs that have a PDF, matching the presence of
            // PDFFragment.
            if (mInfo.hasPDF()) {
                PDFStuffLoadedEvent pdfEvent = new PDFStuffLoadedEvent(mPackId, mPurchased);
                mInfoBus.postSticky(pdfEvent);
                Timber.i("PDFStuffLoadedEvent: %s is send", pdfEvent);
            }
        } else {
            Timber.w("CoursePackInfo is null, something goes wrong");
        }
    }

    @Override
    public void onPurchaseFail(String message) {
        showToast(getString(R.string.imooc_purchase_fail_hint, message));
        // After showing the failure message, posts ImoocBuyIyubiEvent on the default bus.
        EventBus.getDefault().post(new ImoocBuyIyubiEvent());
    }

    /**
     * Runs on every info load. It shows or hides the PDF tab and icon, rebuilds all fragments, and
     * resets the pager and tab highlight to the first page.
     */
    private void setUpContent(CoursePackInfo info) {
        mInfo = info;
        mPDFTv.setVisibility(info.hasPDF() ? View.VISIBLE : View.GONE);
        mPDFIv.setVisibility(info.hasPDF() ? View.VISIBLE : View.GONE);
        // Removing an absent view is a no-op, so repeated loads of a pack without a PDF leave the
        // list unchanged.
        if (!info.hasPDF()) {
            // remove the hasPDF entry
            mTabViews.remove(mPDFTv);
        }
        int ownerId = Integer.parseInt(info.description.ownerId);
        mAdapter.setFragments(buildFragments(info.hasPDF(), ownerId));
        // The tab highlight is also set directly, because it is otherwise only updated from scroll
        // callbacks.
        mViewPager.setCurrentItem(0);
        setSelectedState(0);
    }

    /**
     * Only if parameters is true can the fragment be displayed.
     */
    private List<Fragment> buildFragments(boolean hasPDF, int ownerId) {
        // Capacity 4 is the most pages possible: catalog, introduction, comment and PDF.
        List<Fragment> fragments = new ArrayList<>(4);
        CourseFragment courseFragment = CourseFragment.newInstance(
                CourseFragment.buildArguments(mPackId, mCourseGroupId));
        DescriptionFragment descriptionFragment = DescriptionFragment.newInstance(
                DescriptionFragment.buildArguments(mPackId));

        fragments.add(courseFragment);
        fragments.add(descriptionFragment);

        // Comment and PDF pages are appended only when enabled, in the same order as mTabViews.
        if (ImoocManager.enableComment) {
            fragments.add(CommentFragment.newInstance(
                    CommentFragment.buildArguments(mPackId)));
        }

        if (hasPDF) {
            fragments.add(PDFFragment.newInstance(
                    PDFFragment.buildArguments(mPackId, ownerId)));
        }

        return fragments;
    }

    /**
     * Gives the presenter side of ContentMvpView this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
