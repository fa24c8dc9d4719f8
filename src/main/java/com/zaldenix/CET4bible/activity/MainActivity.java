/*
 * Hosts the app's five tabs in one content frame and answers the events that the library parts
 * post on the default EventBus. Each tab's fragment is added once, tagged with its tab view's id
 * as a string, and from then on only hidden and shown, so a tab keeps its state while another is
 * on screen. onClick is the single path for switching tabs; the tab buttons use it, and so do the
 * events that bring the micro-courses forward. Events arrive from registration in onCreate until
 * onDestroy unregisters, and most end in a toast, the login screen or a content screen. One-tap
 * login sends the device's tokens through the presenter, and its answer comes back in
 * mobSecVerifyLogin.
 */
package com.zaldenix.CET4bible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.databinding.LayoutMainBinding;
import com.zaldenix.CET4bible.event.MainMicroClassEvent;
import com.zaldenix.CET4bible.event.StartMicroClassEvent;
import com.zaldenix.CET4bible.fragment.DiscoverFragment;
import com.zaldenix.CET4bible.fragment.HomeFragment;
import com.zaldenix.CET4bible.fragment.MeFragment;
import com.zaldenix.CET4bible.fragment.WordStepFragment;
import com.zaldenix.CET4bible.model.bean.UserBean;
import com.zaldenix.CET4bible.presenter.MainPresenter;
import com.zaldenix.CET4bible.view.MainContract;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.core.activity.Web;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivity;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocBuyVIPEvent;
import com.zaldenix.imooclib.event.ImoocPayCourseEvent;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.imooclib.ui.mobclass.MobClassFragment;
import com.zaldenix.module.dl.DLItemEvent;
import com.zaldenix.module.headlinesearch.event.HeadlineSearchItemEvent;
import com.zaldenix.sdk.data.iyu.IyuAdClickEvent;
import com.zaldenix.module.movies.event.IMovieGoVipCenterEvent;
import com.zaldenix.module.movies.event.IMoviePlayEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.trainingcamp.event.StartMicroEvent;

import onetap.OneTapVerify;

import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.event.UserCreditIncreaseEvent;
import personal.iyuba.personalhomelibrary.event.UserPhotoChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * Main screen: five tabs (home, pass-through, micro-courses, discover, me) over one content frame.
 */
public class MainActivity extends BaseActivity implements MainContract.MainView, View.OnClickListener {
    /**
     * Fixed protocol value that goes to the presenter with every one-tap login request.
     */
    private static final int PROTOCOL_ONE_TAP = 10010;

    private LayoutMainBinding binding;
    private MainPresenter presenter;
    /**
     * The tab views in display order; onCreate makes this activity the click listener of each one.
     */
    private TextView[] tabs;
    /**
     * Tab now shown, null until the first onClick; onClick compares against it to ignore a repeat
     * tap and to find the fragment to hide.
     */
    private TextView currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new MainPresenter();
        // The presenter must hold this view before any one-tap login, because its result is
        // delivered through mobSecVerifyLogin.
        presenter.attchView(this);
        tabs = new TextView[]{binding.home, binding.passThrough, binding.microclass, binding.discover, binding.me};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Home is selected through the same path as a tap: with currentTab still null nothing is
        // hidden, and the home fragment is added and its tab marked. After a recreation the
        // fragment manager may already hold the tagged fragment, and then it is shown instead of
        // being added again.
        onClick(binding.home);
        // From here until onDestroy this activity receives every subscribed event; the handlers
        // marked ThreadMode.MAIN run on the UI thread.
        EventBus.getDefault().register(this);
        // Starts the permission check for push; the system's answer returns through
        // onRequestPermissionsResult below.
        MainActivityPermissionsDispatcher.requestPushWithPermissionCheck(this);
    }

    /** The personal home asks to open an article or an exam item; this app holds no such pages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalSkipEvent event) {
        ToastUtil.showToast(mContext, "本应用暂不能打开该内容");
    }

    /**
     * Same answer as for PersonalSkipEvent: a toast, and no screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArtDataSkipEvent event) {
        ToastUtil.showToast(mContext, "本应用暂不能打开该内容");
    }

    /** The user's credits or avatar changed in the personal home: the me tab shows the user again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserCreditIncreaseEvent event) {
        showUserAgain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserPhotoChangeEvent event) {
        showUserAgain();
    }

    private void showUserAgain() {
        // The me fragment is found by the tag onClick gave it, the string of R.id.me; it is null
        // until the me tab has been opened once.
        Fragment me = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.me));
        // A fragment without a view is skipped, so showUser only runs while the me page's views
        // exist.
        if (me != null && me.getView() != null) {
            ((MeFragment) me).showUser();
        }
    }

    /** A part asks for a signed-in user (the headline reader's login gates): open login. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RequestLoginEvent event) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onClick(View v) {
        // A second tap on the tab already shown does nothing, so its fragment is neither hidden
        // nor added twice.
        if (v == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // On the first call no tab is selected yet, so there is nothing to deselect or hide.
        if (currentTab != null) {
            currentTab.setSelected(false);
            // The old fragment is hidden rather than removed, so it keeps its views and state
            // until its tab comes back.
            transaction.hide(manager.findFragmentByTag(String.valueOf(currentTab.getId())));
        }
        currentTab = (TextView) v;
        currentTab.setSelected(true);
        // The tag is the tab view's id as a string; showUserAgain and mobSecVerifyLogin look up
        // the me fragment by the same rule.
        String tag = String.valueOf(v.getId());
        Fragment fragment = manager.findFragmentByTag(tag);
        // A tab's fragment is created only on its first selection; each later selection shows the
        // existing one.
        if (fragment == null) {
            transaction.add(binding.content.getId(), createTab(v.getId()), tag);
        } else {
            transaction.show(fragment);
        }
        // Commits at once, so the fragment is in place when this method returns, and does not
        // throw if the activity's state is already saved; such a change may then be missing after
        // a restore.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The page of a tab.
     */
    private Fragment createTab(int tabId) {
        // Maps a tab view id to a new fragment; an id that matches no tab gives an empty Fragment.
        if (tabId == R.id.home) {
            return new HomeFragment();
        } else if (tabId == R.id.pass_through) {
            return new WordStepFragment();
        } else if (tabId == R.id.me) {
            return new MeFragment();
        } else if (tabId == R.id.discover) {
            return new DiscoverFragment();
        } else if (tabId == R.id.microclass) {
            return MobClassFragment.newInstance(MobClassFragment.buildArguments(-2, false, null));
        }
        return new Fragment();
    }

    /**
     * The series' VIP path: a signed-out user signs in; the purchase itself answers unpaid.
     */
    @Subscribe
    public void onGoVipCenter(IMovieGoVipCenterEvent event) {
        // Without a thread mode this handler runs on the thread that posted the event, unlike the
        // other handlers here.
        goVipCenter();
    }

    /** The headlines' VIP path, the same as the series'. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineGoVIPEvent event) {
        goVipCenter();
    }

    private void goVipCenter() {
        // A signed-in user is only told that the VIP purchase is unpaid; a signed-out one is sent
        // to log in first.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            ToastUtil.showToast(mContext, getString(R.string.vip_unpaid));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /** A found headline opens in the screen that its list would open it in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineSearchItemEvent event) {
        Headline headline = event.headline;
        // The content screens take a list and a position; a one-item list with position 0 opens
        // just this headline.
        List<Headline> one = Collections.singletonList(headline);
        // The type chooses the screen: news opens as text, song in the older audio screen, voa and
        // bbc in the newer audio screen, and every other type opens as video.
        switch (headline.type) {
            case "news":
                startActivity(TextContentActivity.buildIntent(this, headline));
                break;
            case "song":
                startActivity(AudioContentActivity.buildIntent(this, one, 0));
                break;
            case "voa":
            case "bbc":
                startActivity(AudioContentActivityNew.buildIntent(this, one, 0));
                break;
            default:
                startActivity(VideoContentActivityNew.buildIntent(this, one, 0));
        }
    }

    /** A tapped download opens as a found headline does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemEvent event) {
        // The download at the event's position becomes a Headline and takes the same path as a
        // search hit, so both open the same screen for the same type.
        onEvent(new HeadlineSearchItemEvent(HeadlineTransformUtils.fromDLPart(event.items.get(event.position))));
    }

    /** The headline banner's own ad opens its link in the app's web view. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IyuAdClickEvent event) {
        // The ad's link and title go to the web screen unchanged.
        startActivity(Web.buildIntent(this, event.adInfo.linkUrl, event.adInfo.title));
    }

    /**
     * A part asks for the micro-courses: their tab comes up, over whatever screens were on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartMicroEvent event) {
        // The tab is switched first; the intent with CLEAR_TOP and SINGLE_TOP then closes every
        // screen above this activity and hands the intent to this instance instead of starting a
        // new one.
        onClick(binding.microclass);
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * One-tap login with this device's phone number.
     */
    public void oneTapLogin() {
        // On success the three tokens go to the presenter with the app id parsed as an int, which
        // throws NumberFormatException if APPID is not numeric.
        OneTapVerify.verify(this, new OneTapVerify.Callback() {
            @Override
            public void onSuccess(String opToken, String operator, String token) {
                presenter.mobSecVerifyLogin(PROTOCOL_ONE_TAP, Integer.parseInt(Constant.APPID),
                        Constant.APP_CONSTANT.MOB_APPKEY(), opToken, operator, token);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the user is told to sign in with an account instead.
                ToastUtil.showToast(mContext, "一键登录失败，请使用账号登录");
            }
        });
    }

    /**
     * The phone state is granted: push needs nothing more here.
     */
    void requestPush() {
    }

    /**
     * Empty: a refused permission changes nothing on this screen.
     */
    void requestPushDnnied() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to the dispatcher, which finishes the check started in
        // onCreate.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void mobSecVerifyLogin(UserBean userBean) {
        // signIn decides from the returned bean whether the login took; when it did not, the
        // bean's own message is shown.
        if (LoginActivity.signIn(userBean)) {
            ToastUtil.showToast(mContext, "登录成功");
            // If the me tab has been opened, it shows the newly signed-in user at once.
            Fragment me = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.me));
            if (me != null) {
                ((MeFragment) me).showUser();
            }
        } else {
            ToastUtil.showToast(mContext, userBean.getMessage());
        }
    }

    // ---- micro-courses: entries switch to their tab; purchases go to the app's purchase path,
    // which is not rebuilt here and answers unpaid ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartMicroClassEvent event) {
        // Both micro-class events only bring the micro-course tab forward, without closing the
        // screens above, unlike StartMicroEvent.
        onClick(binding.microclass);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainMicroClassEvent event) {
        onClick(binding.microclass);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocBuyVIPEvent event) {
        // Each of the three purchase events from the course part ends in the same unpaid message,
        // and nothing is bought.
        ToastUtil.showToast(mContext, getString(R.string.imooc_unpaid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocBuyIyubiEvent event) {
        ToastUtil.showToast(mContext, getString(R.string.imooc_unpaid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPayCourseEvent event) {
        ToastUtil.showToast(mContext, getString(R.string.imooc_unpaid));
    }

    /** A course plays: nothing of the app's own plays behind it, so there is nothing to pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPlayEvent event) {
    }

    /** An episode of the series plays: as with a course, nothing of the app's own is to pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMoviePlayEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery and drops the presenter's view before the activity goes away.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }
}
