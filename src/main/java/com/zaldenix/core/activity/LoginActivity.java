/*
 * Reads a user name and password, asks the login API for a user and, on success, stores it as the
 * current user before closing; failures are shown as toasts. The request runs on a new thread with
 * results delivered on the main thread, and its subscription is disposed in onDestroy. signIn is
 * public and static, so it needs no activity instance.
 */
package com.zaldenix.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.model.bean.UserBean;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.configation.Constant;

import personal.iyuba.personalhomelibrary.PersonalHome;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Login with user name and password; a signed-in user becomes IyuUserManager's current user and
 * the screen closes.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Protocol code sent as the first argument of every login call.
     */
    private static final int PROTOCOL_LOGIN = 11001;

    private EditText etUsername;
    private EditText etPassword;
    private Disposable login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        etUsername = findViewById(R.id.login_username);
        etPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is passed as typed, so leading or
                // trailing spaces are part of it.
                login(etUsername.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    private void login(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, "请输入用户名和密码");
            return;
        }
        // The password is hashed with MD5 before it leaves the device; the Disposable is kept so
        // onDestroy can cancel the request.
        login = PassThroughRequestFactory.getLoginApi().login(PROTOCOL_LOGIN, Constant.APPID, username, MD5.getMD5ofStr(password))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Exception {
                        if (signIn(userBean)) {
                            ToastUtil.showToast(mContext, "登录成功");
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, userBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown inside the success consumer also arrives here, and
                        // is shown as the same network message.
                        ToastUtil.showToast(mContext, "网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Makes the user of a sign-in answer the current user; false when the answer refuses.
     */
    public static boolean signIn(UserBean userBean) {
        // Both conditions must hold: result exactly "1" and a non-null userinfo; for example
        // result "0", or "1" with no userinfo, returns false and leaves the current user
        // unchanged.
        if (!"1".equals(userBean.getResult()) || userBean.getUserinfo() == null) {
            return false;
        }
        UserBean.UserinfoDTO info = userBean.getUserinfo();
        User user = new User();
        user.uid = info.getUid();
        user.name = info.getUsername();
        // Missing nickname, email, mobile and image fall back to empty text; uid and name are
        // copied as they are.
        user.nickname = info.getNickname() == null ? "" : info.getNickname();
        user.email = info.getEmail() == null ? "" : info.getEmail();
        user.mobile = info.getMobile() == null ? "" : info.getMobile();
        user.imgUrl = info.getImgSrc() == null ? "" : info.getImgSrc();
        user.vipStatus = info.getVipStatus();
        user.credit = info.getCredits();
        IyuUserManager.getInstance().setCurrentUser(user);
        PersonalHome.setSaveUserinfo(user.uid, user.name, user.imgUrl);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Null when onDestroy comes before any submit; disposing stops the callbacks from toasting
        // or finishing a destroyed screen.
        if (login != null) {
            login.dispose();
        }
        super.onDestroy();
    }
}
