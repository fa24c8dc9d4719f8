/*
 * Shows one user's profile page: a collapsing header with background, avatar, name, sex and VIP
 * icons, bio and counts, above a five-tab pager. The pager holds an action fragment, two album
 * fragments (video and images), a comment fragment and a speech fragment. buildIntent packs the
 * uid, name and start tab. onCreate binds views and click handlers, and onPostCreate then
 * registers on both event buses, attaches the presenter and requests the user's basic info. The
 * presenter answers through the PersonalHomeMvpView callbacks, which fill the header and rebuild
 * the pager. On the user's own profile, bio editing and a publish pop menu are enabled; on another
 * user's profile, follow and message buttons show instead.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.widget.popmenu.ActionItem;
import com.zaldenix.widget.popmenu.PopMenu;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.data.model.UserBasicInfo;
import personal.iyuba.personalhomelibrary.event.PersonChangeEvent;
import personal.iyuba.personalhomelibrary.event.UserCreditIncreaseEvent;
import personal.iyuba.personalhomelibrary.event.UserNameChangeEvent;
import personal.iyuba.personalhomelibrary.event.UserPhotoChangeEvent;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.album.AlbumFragment;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.bg.BGSettingActivity;
import personal.iyuba.personalhomelibrary.ui.bg.UpdateBGEvent;
import personal.iyuba.personalhomelibrary.ui.info.InfoFullFillActivity;
import personal.iyuba.personalhomelibrary.ui.message.ChattingActivity;
import personal.iyuba.personalhomelibrary.ui.my.CommonPagerAdapter;
import personal.iyuba.personalhomelibrary.ui.my.comment.MyCommentFragment;
import personal.iyuba.personalhomelibrary.ui.my.doing.MyActionFragment;
import personal.iyuba.personalhomelibrary.ui.my.speech.MySpeechFragment;
import personal.iyuba.personalhomelibrary.ui.publish.PublishDoingActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditDialogCallBack;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditViewDialog;
import personal.iyuba.personalhomelibrary.utils.StatusBarUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * Passive MVP view: click handlers forward to PersonalHomePresenter, and its callbacks
 * (onUserBasicInfoLoaded, onFollowSuccess, getFansList and others) update the widgets; EventBus
 * and PersonBus events trigger refreshes.
 */
public class PersonalHomeActivity extends BasicActivity implements PersonalHomeMvpView {

  CoordinatorLayout coordinatorLayout;
  ImageView mBGIv;
  ImageView mPersonSexIv;
  ImageView mVipIv;
  ImageView mPersonIv;
  /**
   * Doubles as the message button; its click goes through clickFix, and it is hidden when
   * PersonalHomeManager.enableSocialPart is false.
   */
  TextView fix;
  TextView mPersonNameTv;
  TextView mFollowingTv;
  TextView mFollowerTv;
  TextView mIntroduceTv;
  ViewPager mViewPager;
  /**
   * Follow/unfollow toggle: clickPublish decides which request to send by comparing this view's
   * current text with the unfollow string.
   */
  TextView mPublishTv;
  LinearLayout mLlBottom;
  TextView mTvLooks;
  TextView mEditIv;
  TabLayout mTabs;
  ImageView mIvFloatAdd;

  CollapsingToolbarLayout toolbarLayout;
  Toolbar toolbar;
  AppBarLayout appBar;

  FragmentPagerAdapter mPagerAdapter;
  PersonalSPHelper mSPHelper;
  private WaitDialog mWaitDialog;

  /**
   * Publish and background pop menu, built in onPostCreate and shown from the floating add button.
   */
  private PopMenu menu;

  private PersonalHomePresenter mPresenter;
  private HLDBManager mDBManager;
  /**
   * Starts as the "name" extra, then is replaced by the loaded nickname or, if that is empty, the
   * account name; used for the header, the album fragment arguments and chat.
   */
  private String username;

  /**
   * The "type" extra becomes the pager index first shown in initView, so 0 through 4 select the
   * five tabs in the order they are added there.
   */
  public static Intent buildIntent(Context context, int uid, String userName, int type) {
    Intent intent = new Intent(context, PersonalHomeActivity.class);
    intent.putExtra("uid", uid);
    intent.putExtra("name", userName);
    intent.putExtra("type", type);
    return intent;
  }

  /**
   * Id of the profile being shown, read from the "uid" extra (0 when absent); it is compared with
   * IyuUserManager's id throughout to tell the user's own profile from someone else's.
   */
  private int currentUserId;
  private int intoType;

  /**
   * Views are looked up after setContentView, and listeners are attached only after mPresenter
   * exists, because the handlers call into it. The bio text and the edit view get the edit
   * listener only when the logged-in id equals the profile id, so taps on another user's bio do
   * nothing.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarUtil.setTransparentForImageView(this,coordinatorLayout);
    setContentView(R.layout.activity_personal_home_personal);
    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.CoordinatorLayout);
    mBGIv = (ImageView) findViewById(R.id.image_bg);
    mPersonSexIv = (ImageView) findViewById(R.id.name_sex);
    mVipIv = (ImageView) findViewById(R.id.iv_vip);
    mPersonIv = (ImageView) findViewById(R.id.personal_image);
    fix = (TextView) findViewById(R.id.personal_fix);
    mPersonNameTv = (TextView) findViewById(R.id.name_text);
    mFollowingTv = (TextView) findViewById(R.id.fans_attention);
    mFollowerTv = (TextView) findViewById(R.id.fans_fans);
    mIntroduceTv = (TextView) findViewById(R.id.personal_view);
    mViewPager = (ViewPager) findViewById(R.id.vp_personal);
    mPublishTv = (TextView) findViewById(R.id.publish_doing);
    mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
    mTvLooks = (TextView) findViewById(R.id.tv_looks);
    mEditIv = (TextView) findViewById(R.id.iv_edit_text);
    mTabs = (TabLayout) findViewById(R.id.tab_layout);
    mIvFloatAdd = (ImageView) findViewById(R.id.iv_float);
    toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
    toolbar = (Toolbar) findViewById(R.id.toolbarDetail);
    appBar = (AppBarLayout) findViewById(R.id.appbar);

    mSPHelper = PersonalSPHelper.getInstance();

    setupToolBar();

    mWaitDialog = new WaitDialog(this).setContent(
            getString(R.string.personal_loading));
    mWaitDialog.setCancelable(true);

    mPresenter = new PersonalHomePresenter();
    mDBManager = HLDBManager.getInstance();

    mPersonIv.setOnClickListener(this::clickPersonImage);
    mFollowingTv.setOnClickListener(this::clickFollowing);
    mFollowerTv.setOnClickListener(this::clickFollower);
    fix.setOnClickListener(this::clickFix);
    mPublishTv.setOnClickListener(this::clickPublish);
    mIvFloatAdd.setOnClickListener(this::clickFloatAddIv);

    currentUserId = getIntent().getIntExtra("uid", 0);
    intoType = getIntent().getIntExtra("type", 0);
    username = getIntent().getStringExtra("name");
    if (IyuUserManager.getInstance().getUserId() == currentUserId) {
      mIntroduceTv.setOnClickListener(this::clickEditIntroduce);
      mEditIv.setOnClickListener(this::clickEditIntroduce);
    }
  }

  /**
   * The collapsing layout's own title is switched off, so the toolbar title and alpha are driven
   * entirely by the offset listener below.
   */
  private void setupToolBar() {
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    toolbarLayout.setTitleEnabled(false);

    toolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
    toolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);

    toolbarLayout.setExpandedTitleColor(Color.WHITE);//中间标题字体颜色
    toolbarLayout.setCollapsedTitleTextColor(Color.WHITE);//缩起后标题字体颜色

    // The toolbar background alpha grows linearly with scroll: with a range of 400 and an offset
    // of 300, the alpha is 0.75 of colorPrimary's alpha.
    appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offset = Math.abs(verticalOffset);
        toolbar.setBackgroundColor(
                changeAlpha(getResources().getColor(
                        R.color.colorPrimary),
                        Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()
                ));
        // The toolbar fades out over the first half of the range and back in over the second half,
        // gaining the title only there. With a range of 400, offset 100 gives (200-100)/200 = 0.5
        // without a title, and offset 300 gives (300-200)/200 = 0.5 with the title. At exactly
        // half, neither branch runs and the toolbar keeps its last state.
        if (offset < (appBarLayout.getTotalScrollRange() / 2)) {
          toolbar.setTitle("");
          toolbar.setAlpha(((appBarLayout.getTotalScrollRange() / 2 - offset * 1.0f) / (appBarLayout.getTotalScrollRange() / 2)));
          toolbar.setNavigationIcon(R.drawable.personal_ic_back);
        } else if (offset > (appBarLayout.getTotalScrollRange() / 2)) {
          float alpha = ((offset - appBarLayout.getTotalScrollRange() / 2) * 1.0f) / (appBarLayout.getTotalScrollRange() / 2);
          toolbar.setAlpha(alpha);
          toolbar.setNavigationIcon(R.drawable.personal_ic_back);
          toolbar.setTitle("个人中心");
          toolbar.setAlpha(alpha);
        }
      }
    });
  }

  /**
   * Bus registration, presenter attachment and the info request happen here, after onCreate has
   * bound every view the handlers touch. onDestroy undoes the registrations in the same set.
   */
  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    PersonBus.BUS.register(this);
    mPresenter.attachView(this);

    setTitle(R.string.personal_home_personal);
    // Applies the saved background by calling the bus handler directly, so the page shows it
    // before any UpdateBGEvent is posted.
    onEvent(new UpdateBGEvent(mSPHelper.getMainBgInfo()));
    // Another user's profile shows the bottom bar (follow and message) and hides the add button;
    // the user's own profile does the opposite.
    if (currentUserId != IyuUserManager.getInstance().getUserId()) {
      mIvFloatAdd.setVisibility(View.GONE);
      mLlBottom.setVisibility(View.VISIBLE);
    } else {
      mLlBottom.setVisibility(View.GONE);
      mIvFloatAdd.setVisibility(View.VISIBLE);
    }
    // Default label until onUserBasicInfoLoaded sets the label from the loaded relation.
    mPublishTv.setText(R.string.person_attention_personal);
    fix.setText(getString(R.string.person_message_personal));
    fix.setVisibility(PersonalHomeManager.enableSocialPart ? View.VISIBLE : View.GONE);

    menu = buildMenu();

    // The profile id is passed first and the logged-in id second; the answer arrives in
    // onUserBasicInfoLoaded.
    mPresenter.getUserBasicInfo(currentUserId,
            IyuUserManager.getInstance().getUserId());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mPresenter.detachView();
    PersonBus.BUS.unregister(this);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only the home/back item closes the page, but true is returned for every item, so no item is
   * passed on to other handlers.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
    }

    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to ShareExecutor so share flows started from fragments on this page
    // can finish.
    ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
  }

  /**
   * Runs on every info load, so the avatar request and a new pager adapter with fresh fragments
   * are created each time. The fragments list and titles array must keep the same order, since
   * CommonPagerAdapter takes them as separate collections.
   */
  private void initView(String userName, boolean vip) {
    mPersonNameTv.setText(username);
    Glide.with(this)
            .load(User.getUserBigImage(currentUserId))
            .signature(buildImageSignature(currentUserId))
            .placeholder(R.drawable.personal_avatar_round)
            .circleCrop()
            .dontAnimate()
            .into(mPersonIv);

    List<Fragment> fragments = new ArrayList<>();
    if (IyuUserManager.getInstance().getUserId() == currentUserId) {
      // The action fragment gets 2 as its second argument on the user's own profile and 1
      // otherwise.
      fragments.add(MyActionFragment.newInstance(MyActionFragment.buildArguments(currentUserId, 2)));
    } else
      fragments.add(MyActionFragment.newInstance(MyActionFragment.buildArguments(currentUserId, 1)));
    fragments.add(AlbumFragment.newInstance(AlbumFragment.buildArguments(currentUserId, "video", username, vip)));
    fragments.add(AlbumFragment.newInstance(AlbumFragment.buildArguments(currentUserId, "images", username, vip)));
    fragments.add(MyCommentFragment.newInstance(MyCommentFragment.buildArguments(1, currentUserId)));
    fragments.add(MySpeechFragment.newInstance(MySpeechFragment.buildArguments(1, currentUserId)));

    String[] titles = {
            getString(R.string.main_friend_personal),
            getString(R.string.personal_video),
            getString(R.string.personal_photo),
            getString(R.string.main_comment_personal),
            getString(R.string.main_speech_personal)};
    mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
    mViewPager.setAdapter(mPagerAdapter);
    mViewPager.setCurrentItem(intoType);
    // Keeps three pages on each side of the current one alive, so switching among the five tabs
    // rarely recreates fragments.
    mViewPager.setOffscreenPageLimit(3);

    mTabs.setupWithViewPager(mViewPager);
  }

  /**
   * Only the alpha is taken from the color argument, scaled by fraction; red, green and blue are
   * always read from colorPrimary. A fraction of 0.5 on an opaque color gives alpha 127.
   */
  private int changeAlpha(int color, float fraction) {
    int alpha = (int) (Color.alpha(color) * fraction);
    int red = Color.red(getResources().getColor(
                    R.color.colorPrimary));
    int green = Color.green(getResources().getColor(
            R.color.colorPrimary));
    int blue = Color.blue(getResources().getColor(
            R.color.colorPrimary));
    return Color.argb(alpha, red, green, blue);
  }

  /**
   * Each ActionItem's id is set to a resource id so onPopMenuItemClicked can tell the items apart
   * by id rather than by position.
   */
  private PopMenu buildMenu() {
    List<ActionItem> menuItems = new ArrayList<>(4);

    // Text
    ActionItem item = new ActionItem(this,
        getString(R.string.personal_publish_iyu),
            R.drawable.ic_publish_iyu_personal);
    item.id = R.id.personal_action_publish_iyu;
    menuItems.add(item);
    // image
    item = new ActionItem(this,
        getString(R.string.personal_image),
            R.drawable.ic_publish_photo_personal);
    item.id = R.id.personal_action_publish_photo;
    menuItems.add(item);
    // video
    item = new ActionItem(this,
        getString(R.string.personal_video),
            R.drawable.ic_publish_video_personal);
    item.id = R.id.personal_action_publish_video;
    menuItems.add(item);

    item = new ActionItem(this,
            getString(R.string.personal_change_background),
                R.drawable.ic_publish_photo_personal);
    item.id = R.id.personal_action_change_background;
    menuItems.add(item);
    menu = new PopMenu(this, menuItems);
    menu.setItemClickListener(this::onPopMenuItemClicked);
    return menu;
  }

  /**
   * Every item first needs a logged-in user viewing their own profile; otherwise only the sign-in
   * hint toast shows. The three publish items open PublishDoingActivity with "text", "images" or
   * "video", and the last item opens background settings.
   */
  private void onPopMenuItemClicked(ActionItem which, int position) {
    if (!IyuUserManager.getInstance().checkUserLogin() ||
        IyuUserManager.getInstance().getUserId() != currentUserId) {
      showToast(getString(R.string.personal_sign_in_hint));
    } else if (which.id == R.id.personal_action_publish_iyu) {
      Intent intent = PublishDoingActivity.buildIntent(this, "text");
      startActivity(intent);
    }else if (which.id == R.id.personal_action_publish_photo) {
      Intent intent = PublishDoingActivity.buildIntent(this, "images");
      startActivity(intent);
    } else if (which.id == R.id.personal_action_publish_video) {
      Intent intent = PublishDoingActivity.buildIntent(this, "video");
      startActivity(intent);
    }else if (which.id == R.id.personal_action_change_background){
      startActivity(BGSettingActivity.buildIntent(this));
    }
  }

  /**
   * A resource background stores its drawable id as decimal text in data. A file background is
   * loaded with both the memory and disk caches skipped, so a new image saved under the same path
   * is not served from cache. Other kinds of background info are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpdateBGEvent event) {
    if (event.mainBgInfo.isResource()) {
      int resId = Integer.parseInt(event.mainBgInfo.data);
      mBGIv.setBackgroundResource(resId);
    } else if (event.mainBgInfo.isFile()) {
      Glide.with(this).load(event.mainBgInfo.data)
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
              .into(new CustomTarget<Drawable>() {
                // The drawable is set as the view's background, not its image content, matching
                // how the resource branch sets it.
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                  mBGIv.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
              });
    }
  }

  private void clickPersonImage(View view) {
    startActivity(InfoFullFillActivity.buildIntent(this,currentUserId, username));
  }

  /**
   * SimpleListActivity receives 1 for the following list here and 0 for the follower list in
   * clickFollower, each for the shown profile's id.
   */
  private void clickFollowing(View view) {
    startActivity(SimpleListActivity.buildIntent(this,
            1, currentUserId));
  }

  private void clickFollower(View view) {
    startActivity(SimpleListActivity.buildIntent(this,
            0, currentUserId));
  }

  /**
   * A logged-in id of 0 counts as signed out. VIP users open the chat directly. Other users first
   * fetch up to 100 of their own fans, and getFansList opens the chat only if the shown profile is
   * among them.
   */
  private void clickFix(View view) {
    if (IyuUserManager.getInstance().getUserId() == 0){
      ToastFactory.showShort(this, "请先登录！");
    }else if (!IyuUserManager.getInstance().isVip()) {
      mPresenter.getFansList(IyuUserManager.getInstance().getUserId(),100);
    } else {
      startChatActivity();
    }
  }

  /**
   * Which request is sent depends on the label last set by onUserBasicInfoLoaded, onFollowSuccess
   * or onUnFollowSuccess; any label other than the unfollow string sends follow.
   */
  private void clickPublish(View view) {
    if (IyuUserManager.getInstance().getUserId() == 0){
      ToastFactory.showShort(this, "请先登录！");
    }else if (mPublishTv.getText().equals(getString(R.string.person_unfollow_personal))) {
      mPresenter.unFollow(IyuUserManager.getInstance().getUserId(), currentUserId);
    } else {
      mPresenter.follow(IyuUserManager.getInstance().getUserId(), currentUserId);
    }
  }

  private void clickFloatAddIv(View view) {
    menu.show(view);
  }

  /**
   * The text confirmed in the edit dialog is sent as the logged-in user's new bio; success comes
   * back through onEditSucceed, which reloads the info.
   */
  EditDialogCallBack callBack = new EditDialogCallBack() {
    @Override
    public void agree(String doingWhat) {
      mPresenter.edit(IyuUserManager.getInstance().getUserId(), doingWhat);
    }
  };

  /**
   * Repeats the owner check from onCreate, so the dialog opens only when the logged-in id matches
   * the profile id at tap time.
   */
  private void clickEditIntroduce(View view) {
    if (IyuUserManager.getInstance().getUserId() == currentUserId) {
      showEditDialog(mIntroduceTv.getText().toString());
    }
  }

  /**
   * The bio text view holds either the empty-bio placeholder or "简介：" plus the bio, and
   * substring(3) strips that three-character prefix. For example, "简介：hello" becomes "hello",
   * while the placeholder is replaced by the hint text.
   */
  private void showEditDialog(String signature) {
    String doingWhat = "写点什么吧！(最多40个字)";
    if (!TextUtils.isEmpty(signature) && !signature.equals("这个人什么都没写")) {
      doingWhat = signature.substring(3);
    }
    new EditViewDialog.Builder(this, callBack)
            .setTitle("修改我的简介")
            .setEtText(doingWhat)
            .setTvAgree(getString(R.string.alert_btn_ok_personal))
            .setHint("写点什么吧！(最多40个字)")
            .setMaxEms(40)
            .create()
            .show();
  }

  /**
   * A profile with no stored name is treated as a new contact: its name is saved with group 0 and
   * 0 is used. Otherwise, the stored group id for this profile and the logged-in user is looked
   * up.
   */
  private void startChatActivity() {
    int groupId;
    if (mDBManager.getUserName(currentUserId).isEmpty()) {
      groupId = 0;
      mDBManager.setUserName(currentUserId, username, groupId);
    } else {
      groupId = mDBManager.getGroupId(currentUserId, IyuUserManager.getInstance().getUserId());
      Timber.i("userId: %s groupId: %s", currentUserId, groupId);
    }

    Intent intent = ChattingActivity.buildIntent(this,
            currentUserId, groupId, username, "", "two");
    startActivity(intent);
  }


  @Override
  public void setWaitingDialog(boolean isShow) {
    if (isShow) {
      mWaitDialog.show();
    } else {
      mWaitDialog.dismiss();
    }
  }

  /**
   * The display name prefers nickname over account name, and the pager is rebuilt with vipStatus >
   * 0 as the VIP flag. The follow label, bio, counts, sex icon and VIP icon are then refreshed.
   */
  @Override
  public void onUserBasicInfoLoaded(int userId, int currentUserId, UserBasicInfo userBasicInfo) {
    if (!TextUtils.isEmpty(userBasicInfo.nickName)) {
      username = userBasicInfo.nickName;
      mPersonNameTv.setText(userBasicInfo.nickName);
    } else {
      username = userBasicInfo.userName;
      mPersonNameTv.setText(userBasicInfo.userName);
    }
    initView(userBasicInfo.userName, userBasicInfo.vipStatus>0);

    // When the two ids differ, the relation decides the button label: relation 100 gives 100/100 =
    // 1, so the label becomes unfollow; relation 50 gives 0, so it becomes follow.
    if (userId != currentUserId) {
      if ((userBasicInfo.relation / 100) != 0) {
        mPublishTv.setText(getString(R.string.person_unfollow_personal));
      } else {
        mPublishTv.setText(getString(R.string.person_attention_personal));
      }
      mEditIv.setVisibility(View.GONE);
    } else {
      mEditIv.setVisibility(View.VISIBLE);
    }
    if (TextUtils.isEmpty(userBasicInfo.bio)) {
      mIntroduceTv.setText("这个人什么都没写");
    } else {
      mIntroduceTv.setText("简介：" + userBasicInfo.getBio());
    }

    String looks = getString(R.string.person_agree_count_personal, userBasicInfo.allThumbUp);
    mTvLooks.setText(looks);
    String fans = getString(R.string.person_fans_count_personal, userBasicInfo.follower);
    mFollowerTv.setText(fans);
    String attention = getString(R.string.person_attention_count_personal, userBasicInfo.following);
    mFollowingTv.setText(attention);

    // For a profile other than the logged-in user's, the account name is cached locally with group
    // 0 if none is stored yet, which startChatActivity later checks.
    if (userId != IyuUserManager.getInstance().getUserId()) {
      String userName = mDBManager.getUserName(userId);
      if (!userBasicInfo.userName.isEmpty() && userName.isEmpty()) {
        mDBManager.setUserName(userId, userBasicInfo.userName, 0);
      }
    }

    // Gender "2" selects the female icon; any other value, including an empty one, selects the
    // male icon.
    if (userBasicInfo.gender.equals("2")) {
      mPersonSexIv.setImageResource(R.drawable.personal_ic_sex_female);
    } else {
      mPersonSexIv.setImageResource(R.drawable.personal_ic_sex_male);
    }
    // When the two ids match, the VIP icon follows the locally known VIP state of the logged-in
    // user rather than the server's vipStatus.
    if (currentUserId == userId) {
      if (IyuUserManager.getInstance().isVip()) {
        mVipIv.setImageResource(R.drawable.personal_ic_mine_vip);
      } else {
        mVipIv.setImageResource(R.drawable.personal_ic_mine_non_vip);
      }
    } else {
      if (userBasicInfo.vipStatus > 0) {
        mVipIv.setImageResource(R.drawable.personal_ic_mine_vip);
      } else {
        mVipIv.setImageResource(R.drawable.personal_ic_mine_non_vip);
      }
    }

  }

  /**
   * Glide includes the signature in its cache key, so a new stamp from UserImageStampHelper forces
   * the avatar URL to be reloaded instead of reusing the cached image.
   */
  private ObjectKey buildImageSignature(int userId) {
    return currentUserId == userId ?
            new ObjectKey(UserImageStampHelper.getInstance().getCurrentUserStamp()) :
            new ObjectKey(UserImageStampHelper.getInstance().getDefaultUserStamp());
  }

  @Override
  public void showToast(String msg) {
    ToastFactory.showShort(this, msg);
  }

  @Override
  public void showError(String error) {
    new AlertDialog.Builder(this)
        .setTitle(R.string.error_personal)
        .setMessage(error)
        .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {

          }
        })
        .create()
        .show();
  }

  @Override
  public void setFollowClickable(boolean state) {

  }

  /**
   * Posting PersonChangeEvent also reaches this activity's own handler, which reloads info only
   * when the logged-in user is viewing their own profile.
   */
  @Override
  public void onUnFollowSuccess(int userId, int currentUserId) {
    mPublishTv.setText(getString(R.string.person_attention_personal));
    //刷新主页
    EventBus.getDefault().post(new PersonChangeEvent());
  }

  @Override
  public void setUnFollowClickable(boolean state) {

  }

  /**
   * Credits greater than 0 are shown in the toast and added to the local account.
   * UserCreditIncreaseEvent is posted in every case, carrying the raw increment even when it is 0.
   */
  @Override
  public void onFollowSuccess(int incrementedCredits, int userId, int currentUserId) {
    ToastFactory.showShort(this, incrementedCredits > 0 ?
        getString(R.string.personal_follow_succeed_with_credit, incrementedCredits) :
            getString(R.string.personal_follow_succeed));
    mPublishTv.setText(getString(R.string.person_unfollow_personal));

    if (incrementedCredits > 0) {
      IyuUserManager.getInstance().addUserCredit(incrementedCredits);
    }
    //刷新主页
    EventBus.getDefault().post(new PersonChangeEvent());

    EventBus.getDefault().post(new UserCreditIncreaseEvent(incrementedCredits));
  }

  /**
   * A match for the shown profile in the fetched fan list opens the chat; with no match, a dialog
   * explains that only fans can be messaged without VIP.
   */
  @Override
  public void getFansList(List<FollowItem> data) {
    boolean contains = false;
    for (FollowItem item : data) {
      if (currentUserId == item.userId) {
        contains = true;
        startChatActivity();
      }
    }
    if (!contains) {
      new AlertDialog.Builder(this)
              .setTitle(R.string.hint_personal)
              .setMessage("您只能和您的粉丝聊天! \n开通会员可以和其他人聊天")
              .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .create()
              .show();
    }
  }

  /**
   * 修改简介成功
   */
  @Override
  public void onEditSucceed() {
    // Reloads the basic info so the bio text shows the newly saved value.
    mPresenter.getUserBasicInfo(IyuUserManager.getInstance().getUserId(), currentUserId);

  }

  /**
   * Only the user's own profile is refreshed; a change event received while viewing someone else's
   * profile is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PersonChangeEvent event) {
      if (IyuUserManager.getInstance().getUserId() == currentUserId) {
          mPresenter.getUserBasicInfo(IyuUserManager.getInstance().getUserId(), currentUserId);
      }
  }

  /**
   * 接收修改头像成功的通知
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserPhotoChangeEvent event) {
      // Reloads the avatar only on the user's own profile; buildImageSignature supplies the stamp
      // that makes Glide skip the cached copy of the old image.
      if (IyuUserManager.getInstance().getUserId() == currentUserId) {
          Glide.with(this)
                  .load(User.getUserBigImage(currentUserId))
                  .signature(buildImageSignature(currentUserId))
                  .placeholder(R.drawable.personal_avatar_round)
                  .circleCrop()
                  .dontAnimate()
                  .into(mPersonIv);
      }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserNameChangeEvent event) {
    Timber.i("UserNameChangeEvent!!! : %s", event.newName);
    mPersonNameTv.setText(event.newName);
  }

  @Override
  public Context getContext() {
    return this;
  }
}
