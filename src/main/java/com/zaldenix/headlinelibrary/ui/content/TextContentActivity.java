/*
 * Shows one headline's text as a scrolling list, looks up words the reader selects, and offers a
 * pop-up menu of actions: comment, share, language switch, favorite, PDF, app store and circle.
 * The headline arrives as a Parcelable extra under "headline". onCreate sets up views, the two
 * players, the presenter and the banner ad manager. onPostCreate attaches the presenter, reads the
 * extra, wires the adapter and word card delegates, then starts the detail and banner loads. The
 * presenter answers through the TextMvpView callbacks further down. A StudyRecord is created at
 * start and completed when the adapter reports onFinish; onDestroy then detaches the presenter and
 * releases both players.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.Player;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.widget.popmenu.ActionItem;
import com.zaldenix.widget.popmenu.PopMenu;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TextContentActivity extends HeadlineBaseActivity implements TextMvpView {
    Toolbar mToolbar;
    FocusedTextView mTitleTv;
    ImageView mMoreIv;
    LinearLayout mContainer;
    RecyclerView recyclerView;
    WordCard card;
    TextContentAdapter adapter;
    TextPresenter mPresenter;
    private BannerAdManager mBannerAdManager;
    private WaitDialog mWaitDialog;
    /**
     * Audio player for the article itself; the adapter gets it through its delegate's getPlayer
     * and it is released in onDestroy.
     */
    private Player mPlayer;
    /**
     * Separate player handed to the word card, so word playback never shares an instance with the
     * article audio; it is also released in onDestroy.
     */
    private Player mCardPlayer;
    private PopMenu menu;
    private Headline mHeadline;
    /**
     * Starts as Util.initialize(mHeadline.id) in onPostCreate and is replaced by the value
     * Util.accomplish returns in the adapter's onFinish callback.
     */
    private StudyRecord record;
    /**
     * Set only when the adapter calls setupProgressCallback, so it can still be null at destroy
     * time, hence the null check in onDestroy.
     */
    private Handler mHandler;
    /**
     * Holds Build.SERIAL only until onCreate overwrites it with Util.getDeviceId; the upload in
     * onFinish sends the overwritten value.
     */
    private String mDeviceId = Build.SERIAL;


    /**
     * Kept for older callers and forwards its arguments unchanged to the matching buildIntent
     * overload.
     */
    @Deprecated
    public static Intent getIntent2Me(Context context, String headlineId, String headlineTitle, String headlineTitleCn,
                                      String headlineType, String headlineCategoryName,
                                      String headlineCreateTime, String headlinePic, String headlineSource) {
        return buildIntent(context, headlineId, headlineTitle, headlineTitleCn,
                headlineType, headlineCategoryName, headlineCreateTime,
                headlinePic, headlineSource);
    }

    /**
     * Packs the separate strings into a new Headline; any Headline field not listed here keeps its
     * default value.
     */
    public static Intent buildIntent(Context context, String headlineId, String headlineTitle, String headlineTitleCn,
                                     String headlineType, String headlineCategoryName,
                                     String headlineCreateTime, String headlinePic, String headlineSource) {
        Headline item = new Headline();
        item.categoryName = headlineCategoryName;
        item.id = headlineId;
        item.title = headlineTitle;
        item.titleCn = headlineTitleCn;
        item.type = headlineType;
        item.createTime = headlineCreateTime;
        item.pic = headlinePic;
        item.source = headlineSource;

        Intent intent = new Intent(context, TextContentActivity.class);
        // The key "headline" must match the getParcelableExtra call in onPostCreate, which is the
        // only place the activity reads its headline.
        intent.putExtra("headline", item);
        return intent;
    }

    /**
     * Older name kept for callers; it forwards to buildIntent(Context, Headline).
     */
    @Deprecated
    public static Intent getIntent2Me(Context context, Headline item) {
        return buildIntent(context, item);
    }

    /**
     * Converts a favorites entry into a Headline so that a favorite and a direct launch open the
     * same screen.
     */
    public static Intent buildIntent(Context context, BasicFavorPart favorPart) {
        return buildIntent(context, HeadlineTransformUtils.fromFavorPart(favorPart));//类型转换
    }

    /**
     * Same as the favorites overload, but for a download entry.
     */
    public static Intent buildIntent(Context context, BasicDLPart dlPart) {
        return buildIntent(context, HeadlineTransformUtils.fromDLPart(dlPart));//类型转换
    }

    public static Intent buildIntent(Context context, Headline item) {
        Intent intent = new Intent(context, TextContentActivity.class);
        intent.putExtra("headline", item);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while reading and points the hardware volume keys at the music
        // stream used for audio playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.headline_activity_text_content);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTv = (FocusedTextView) findViewById(R.id.center_title);
        mMoreIv = (ImageView) findViewById(R.id.nav_right_button);
        mContainer = (LinearLayout) findViewById(R.id.linear_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        card = (WordCard) findViewById(R.id.word);
        // The pop-up menu is rebuilt on every tap of this button through clickMore.
        mMoreIv.setOnClickListener(this::clickMore);

        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.headline_loading));

        mPlayer = new Player();
        mCardPlayer = new Player();
        mPresenter = new TextPresenter();

        // The ad manager reaches the activity only through this delegate: context, container, the
        // ad request and the click reward.
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return TextContentActivity.this;
            }

            @Override
            public LinearLayout getContainer() {
                return mContainer;
            }

            @Override
            public void getBannerAdInfo() {
                // The presenter's answer comes back through onBannerAdInfoLoaded or
                // onLoadBannerFailed below, and both forward it to mBannerAdManager.
                mPresenter.getBannerAdInfo(IyuUserManager.getInstance().getUserId());
            }

            @Override
            public void onYoudaoBannerClicked() {
                // Only a signed-in user is rewarded for the click; the literal arguments 0 and 1
                // are passed to the presenter as they stand, and a guest click is only logged.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.adClickReward(IyuUserManager.getInstance().getUserId(), 0, 1);
                } else {
                    Timber.i("banner youdao native ad clicked, but not sign in.");
                }
            }
        });
        // The assignment inside the log call is what overwrites mDeviceId; moving it out of the
        // call would not change behavior.
        Timber.i("load device id: %s", mDeviceId = Util.getDeviceId(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching the presenter here, before any request is made, means results cannot arrive
        // while the view is still unattached.
        setSupportActionBar(mToolbar);
        mPresenter.attachView(this);

        // Precondition: the activity must be started with an intent from buildIntent. Otherwise
        // mHeadline is null and the dereferences that follow fail.
        mHeadline = getIntent().getParcelableExtra("headline");

        mMoreIv.setVisibility(View.VISIBLE);
        mMoreIv.setImageResource(R.drawable.headline_ic_more_line);
        mTitleTv.setText(mHeadline.title);

        // The word card gets its own player and a collect action. Guests get a toast, and a
        // RequestLoginEvent is posted for whatever subscriber handles sign-in.
        card.setActionDelegate(new WordCard.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mCardPlayer;
            }

            @Override
            public void collectWord(String word) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.addWordToCollection(word, IyuUserManager.getInstance().getUserId());
                } else {
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }
        });

        // The type comparison puts the literal first, so a null type just gives false here.
        boolean isNews = "news".equals(mHeadline.type);
        adapter = new TextContentAdapter(true, isNews, new TextContentAdapter.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mPlayer;
            }

            // The positive button posts HeadlineGoVIPEvent for a subscriber to open the purchase
            // flow; the negative button only closes the dialog.
            @Override
            public void showVIPHint() {
                new AlertDialog.Builder(TextContentActivity.this)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.headline_buy_vip_listen_audio)
                        .setPositiveButton(R.string.headline_buy_vip, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new HeadlineGoVIPEvent());
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            }

            @Override
            public void setupProgressCallback(Handler.Callback callback) {
                mHandler = new Handler(callback);
            }

            @Override
            public Handler getProgressMover() {
                return mHandler;
            }

            // Runs when the adapter reports that reading is finished. The data size is passed as
            // both position arguments, and a speed above 5 only shows a toast, so nothing is saved
            // or uploaded and the activity stays open (speed 6, for example). With speed 5 or
            // less, a signed-in user's record is saved and uploaded, and the reply arrives in
            // onStudyRecordUploaded. A guest instead sees a summary dialog that closes the
            // activity when dismissed.
            @Override
            public void onFinish(int second) {
                int position = adapter.getDataSize();
                record = Util.accomplish(record, mHeadline.type, "1", 3,
                        second, IyuUserManager.getInstance().getUserId(),
                        position, position);
                int speed = Util.calculateSpeed(record);
                if (speed > 5) {
                    showToast(getString(R.string.headline_read_too_fast));
                } else {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        mPresenter.saveStudyRecord(record);
                        mPresenter.uploadReadStudyRecord(record, speed, mDeviceId, mHeadline.type);
                    } else {
                        new AlertDialog.Builder(TextContentActivity.this)
                                .setTitle(R.string.headline_read_accomplished)
                                .setMessage(getString(R.string.headline_news_study_info_speed, record.wordCount, speed))
                                .setPositiveButton(R.string.confirm, null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            }

            @Override
            public Headline getHeadline() {
                return mHeadline;
            }

            @Override
            public void onDetailTextSelect(String word) {
                card.setVisibility(View.GONE);
                // matches() needs the whole string to fit: any run of letters, apostrophes or
                // hyphens followed by exactly one more character of any kind. "word." and "don't"
                // pass, "a1b" and the empty string fail, and "ab1" also passes because the last
                // character can be anything.
                if (word.matches("^[a-zA-Z'-]*.")) {
                    if (word.endsWith(".")) {
                        // Removes one trailing period, so "word." is looked up as "word"; other
                        // final characters are kept.
                        word = word.substring(0, word.length() - 1);
                    }
                    mPresenter.getWord(word);
                    // The lookup result comes back through onWordFound, which hands it to
                    // card.onWordQueryResult.
                    card.onSearch();
                } else {
                    showToast(getString(R.string.headline_wrong_word_hint));
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off so this list does not pass its scrolling on to a
        // scrolling parent in the layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // Posts HeadlinePlayEvent before loading anything, for any subscriber that reacts to a
        // headline being opened.
        EventBus.getDefault().post(new HeadlinePlayEvent());
        // The record must exist before the adapter can call onFinish, because that callback passes
        // it to Util.accomplish.
        record = Util.initialize(mHeadline.id);
        // Detail rows come back through onDetailsLoaded, which passes them to adapter.setData.
        mPresenter.getHeadlineDetail(mHeadline.type, mHeadline.id);
        mBannerAdManager.start();
    }

    /**
     * Only calls super; playback is stopped and released in onDestroy, not here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Detaches the presenter, then removes the handler's pending messages (a null token matches
     * every callback and message) before both players are stopped and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mPlayer.stopAndRelease();
        mCardPlayer.stopAndRelease();
        mBannerAdManager.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int key = item.getItemId();
        // The toolbar home button closes the screen; super is still called for every item.
        if (key == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ShareExecutor, which checks whether it belongs to a share flow
        // it started.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Builds the menu anew on every tap, so the favorite icon always matches the database state at
     * that moment.
     */
    void clickMore(View view) {
        menu = buildMenu();
        menu.show(view);
    }

    private PopMenu buildMenu() {
        ActionItem actionItem;
        // Capacity 7 equals the most entries the code below can append when every optional flag is
        // on.
        List<ActionItem> actionItemList = new ArrayList<>(7);

        // The comment, share, store and circle entries depend on IHeadlineManager flags; the
        // switch, favorite and PDF entries are always added.
        if (IHeadlineManager.enableComment) {
            actionItem = new ActionItem(this, getString(R.string.headline_menu_comment), R.drawable.headline_ic_comment);
            actionItem.id = R.id.headline_func_comment;
            actionItemList.add(actionItem);
        }

        if (IHeadlineManager.enableShare) {
            actionItem = new ActionItem(this, getString(R.string.headline_menu_share), R.drawable.headline_ic_share);
            actionItem.id = R.id.headline_func_share;
            actionItemList.add(actionItem);
        }

        actionItem = new ActionItem(this, getString(R.string.headline_menu_ch_en), R.drawable.headline_ic_switch_en_ch);
        actionItem.id = R.id.headline_func_switch;
        actionItemList.add(actionItem);

        // Both branches add the same title and id; only the icon differs, which shows whether the
        // headline is already a favorite.
        if (isCollect()) {
            actionItem = new ActionItem(this, getString(R.string.headline_menu_collect), R.drawable.headline_ic_collected);
            actionItem.id = R.id.headline_func_collect;
            actionItemList.add(actionItem);
        } else {
            actionItem = new ActionItem(this, getString(R.string.headline_menu_collect), R.drawable.headline_ic_collect);
            actionItem.id = R.id.headline_func_collect;
            actionItemList.add(actionItem);
        }

        actionItem = new ActionItem(this, getString(R.string.headline_menu_pdf), R.drawable.headline_ic_pdf);
        actionItem.id = R.id.headline_func_pdf;
        actionItemList.add(actionItem);

        if (IHeadlineManager.enableGoStore) {
            actionItem = new ActionItem(this, getString(R.string.headline_menu_app_download), R.drawable.headline_ic_download_app);
            actionItem.id = R.id.headline_func_store;
            actionItemList.add(actionItem);
        }

        if (IHeadlineManager.enableIyuCircle) {
            actionItem = new ActionItem(this, getString(R.string.headline_menu_circle), R.drawable.headline_ic_iyucircle);
            actionItem.id = R.id.headline_func_iyucircle;
            actionItemList.add(actionItem);
        }

        String shareMsg = mHeadline.type + "我正在读" + mHeadline.title + " " + mHeadline.categoryName + " [http://m."
                + CommonVars.domain + "/news.html?id = " + mHeadline.id + "&type =" + mHeadline.type + "]";
        // Share link built from the domain and the headline's id and type; it is passed to
        // Util.showShare below.
        String url = "http://m." + CommonVars.domain + "/news.html?id=" + mHeadline.id + "&type=" + mHeadline.type;

        menu = new PopMenu(this, actionItemList);
        menu.setItemClickListener(new PopMenu.PopMenuOnItemClickListener() {
            @Override
            public void setItemOnclick(ActionItem item, int index) {
                // Entries are told apart by item.id, not by position. Comment, favorite, PDF and
                // circle require a non-zero user id, and without one they show a toast and post
                // RequestLoginEvent.
                if (item.id == R.id.headline_func_comment) {
                    if (IyuUserManager.getInstance().getUserId() == 0) {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    } else {
                        startActivity(CommentActivity.buildIntent(TextContentActivity.this, mHeadline.type, mHeadline.id));
                    }
                } else if (item.id == R.id.headline_func_share) {
                    // The share listener is only built and shown inside
                    // PrivacyCheckUtil.checkThenDo's runnable.
                    PrivacyCheckUtil.checkThenDo(TextContentActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            ShareListener l = new ShareListener() {
                                @Override
                                public void onComplete(String platform, HashMap<String, Object> data) {
                                    // Credit is claimed only for signed-in users. Integer.parseInt
                                    // throws NumberFormatException if the headline id is not a
                                    // decimal number.
                                    if (IyuUserManager.getInstance().checkUserLogin()) {
                                        int srId = Util.getPlatformSRId(platform);
                                        mPresenter.addCredit(srId, IyuUserManager.getInstance().getUserId(), Integer.parseInt(mHeadline.id));
                                    }
                                }

                                @Override
                                public void onError(String platform, Throwable t, HashMap<String, Object> data) {
                                    showToast(getString(R.string.headline_share_error));
                                }

                                @Override
                                public void onCancel(String platform, HashMap<String, Object> data) {
                                    showToast(getString(R.string.headline_share_cancel));
                                }
                            };

                            Util.showShare(TextContentActivity.this, mHeadline.titleCn, mHeadline.title, url, mHeadline.getPic(), l);
                        }
                    });
                } else if (item.id == R.id.headline_func_switch) {
                    // Switches the adapter's display mode in place, with no reload of the detail
                    // rows.
                    adapter.toggleMode();
                } else if (item.id == R.id.headline_func_collect) {
                    if (IyuUserManager.getInstance().getUserId() == 0) {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    } else {
                        collect();
                    }
                } else if (item.id == R.id.headline_func_pdf) {
                    if (IyuUserManager.getInstance().getUserId() == 0) {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    } else {
                        // Starts the PDF flow with the presenter. The presenter reports back
                        // through onCheckCreditThenGetPDFPassed, onDeductCreditFinished and
                        // onPDFPathLoaded.
                        PDFDialogs.showGetPDFDialog(TextContentActivity.this, mHeadline, mPresenter);
                    }
                } else if (item.id == R.id.headline_func_store) {
                    // Needs no sign-in; the headline type is passed to Util.goAppStore as is.
                    Util.goAppStore(mHeadline.type, TextContentActivity.this);
                } else if (item.id == R.id.headline_func_iyucircle) {
                    if (IyuUserManager.getInstance().getUserId() == 0) {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    } else {
                        startActivity(ShareCircleActivity.buildIntent(TextContentActivity.this, mHeadline));
                    }
                } else if (item.id == R.id.headline_func_evaluate) {
                    if (IyuUserManager.getInstance().getUserId() == 0) {
                        showToast(getString(R.string.headline_please_sign_in));
                        EventBus.getDefault().post(new RequestLoginEvent());
                    } else {
                        startActivity(VideoContentActivityNew.buildIntent(TextContentActivity.this, mHeadline));
                    }
                }
            }
        });

        return menu;
    }

    /**
     * A headline counts as a favorite only if a row exists for its id, the user id as a string and
     * its type, and that row's flag equals "1". A signed-out user is queried as "0".
     */
    private boolean isCollect() {
        int userId = IyuUserManager.getInstance().getUserId();
        BasicFavorDBManager favorDBManager = BasicFavorDBManager.getInstance();
        BasicFavorPart basicFavorPart = favorDBManager.queryBasicHDsFavorPart(mHeadline.id, String.valueOf(userId), mHeadline.type);
        return basicFavorPart != null && basicFavorPart.getFlag().equals("1");
    }

    /**
     * Toggles the favorite. A row flagged "1" is set to flag "0" and updated in place. Anything
     * else, including an existing row flagged "0", goes through toFavorPart with the current time
     * from Constant.SDF and then saveBasicHDsFavorPart.
     */
    private void collect() {
        int userId = IyuUserManager.getInstance().getUserId();

        BasicFavorDBManager favorDBManager = BasicFavorDBManager.getInstance();
        BasicFavorPart basicFavorPart = favorDBManager.queryBasicHDsFavorPart(mHeadline.id, String.valueOf(userId), mHeadline.type);
        if (basicFavorPart != null && basicFavorPart.getFlag().equals("1")) {
            basicFavorPart.setFlag("0");
            basicFavorPart.setSynflg("0");//取消收藏，需要更新该未同步标志位
            favorDBManager.updateBasicHDsFavorPart(basicFavorPart);
            Toast.makeText(this, R.string.headline_collect_cancelled, Toast.LENGTH_SHORT).show();
        } else {
            basicFavorPart = HeadlineTransformUtils.toFavorPart(mHeadline, String.valueOf(userId), "0", "headline_library", "1", Constant.SDF.format(new Date()));
            favorDBManager.saveBasicHDsFavorPart(basicFavorPart);

            Toast.makeText(this, R.string.headline_collect_finished, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean status) {
        // Shows or hides the same WaitDialog created in onCreate, as the presenter asks.
        if (status) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDetailsLoaded(List<HeadlineDetail> details) {
        // Replaces the adapter's rows with the loaded details.
        adapter.setData(details);
    }

    @Override
    public void onAddCreditFinish(int result, int addedCredit) {
        // Shows both numbers from the presenter, then passes addedCredit to updateUserCredit.
        showToast(getString(R.string.headline_add_credit_hint, result, addedCredit));
        IyuUserManager.getInstance().updateUserCredit(addedCredit);
    }

    @Override
    public void onLoadBannerFailed() {
        // Both banner callbacks only forward to mBannerAdManager, which decides what to show.
        mBannerAdManager.onLoadBannerFailed();
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo info) {
        mBannerAdManager.onBannerAdInfoLoaded(info);
    }

    @Override
    public void onPDFPathLoaded(Headline item, String path) {
        // Last step of the PDF flow: offers the download of the resolved path for the given item.
        PDFDialogs.showDownloadPDFDialog(this, item, path);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int amount, Headline item, int pdfId) {
        // The credit check passed; the deduction dialog receives the presenter so it can carry on
        // the flow.
        PDFDialogs.showDeductCreditDialog(this, item, pdfId, mPresenter);
    }

    @Override
    public void onDeductCreditFinished(Headline item, int amount, int pdfId, int userUpdatedCredit) {
        // Stores the credit figure reported after the deduction, then asks for the PDF info of the
        // same item and amount; the result arrives in onPDFPathLoaded.
        IyuUserManager.getInstance().updateUserCredit(userUpdatedCredit);
        mPresenter.getPDFInfo(item, amount);
    }

    @Override
    public void onWordFound(Word item) {
        // Answers the lookup started in onDetailTextSelect.
        card.onWordQueryResult(item);
    }

    @Override
    public void hideWordCard() {
        card.animateHide();
    }

    @Override
    public void onStudyRecordUploaded(int wordCount, int speed, StudyGain gain) {
        final String message;
        if (gain.reward > 0) {
            // A positive reward picks the money message, otherwise the credit one; speed is
            // multiplied by 60 for display, so 4 shows as 240.
            message = getString(R.string.headline_news_study_info_money, wordCount, speed * 60, gain.getMoney());
        } else {
            message = getString(R.string.headline_news_study_info_credit, wordCount, speed * 60, gain.credit);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.headline_news_study_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal. When signed in and either gain is positive,
                        // each positive part is added to the current user; credit 5 with reward 0,
                        // for example, adds only 5 credit. The user is then saved with
                        // updateUser(user, false). The activity finishes in every case.
                        if ((gain.credit > 0 || gain.reward > 0) && IyuUserManager.getInstance().checkUserLogin()) {
                            User user = IyuUserManager.getInstance().getCurrentUser();
                            if (gain.credit > 0 && gain.reward > 0) {
                                user.credit += gain.credit;
                                user.money += gain.reward;
                            } else if (gain.credit > 0) {
                                user.credit += gain.credit;
                            } else if (gain.reward > 0) {
                                user.money += gain.reward;
                            }
                            IyuUserManager.getInstance().updateUser(user, false);
                        }
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
