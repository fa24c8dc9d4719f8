/*
 * Settings screen: it shows the word level in use and lets the user change it, start a word
 * update, fetch the server addresses again and log out. A chosen level is stored through
 * SharedDaoHleper and then posted as UpdateDataForNewNlevel on EventBus for any subscriber. The
 * address check runs through SetPresenter, which calls back domainComplete; the new domains are
 * written to BaseConstant before the addresses and Retrofit built from them are refreshed.
 * Word-update progress arrives as messages on a main-thread handler, which turns the finished
 * states into toasts.
 */
package com.zaldenix.CET4bible.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zaldenix.CET4bible.bean.DomainBean;
import com.zaldenix.CET4bible.databinding.SetBinding;
import com.zaldenix.CET4bible.event.UpdateDataForNewNlevel;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.presenter.SetPresenter;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.CET4bible.util.PassThroughConstant;
import com.zaldenix.CET4bible.util.SharedDaoHleper;
import com.zaldenix.CET4bible.util.WordUpdateHttp;
import com.zaldenix.CET4bible.view.SetContract;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.base.BaseConstant;
import com.zaldenix.configation.Constant;
import com.zaldenix.module.user.IyuUserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: the word level studied, the word update, the server address check, and logging out.
 */
public class SetActivity extends BaseActivity implements SetContract.SetView {
    private SetBinding binding;
    private SetPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new SetPresenter(this);
        showLevel();
        binding.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.setLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLevel();
            }
        });
        binding.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WordUpdateHttp(mContext, wordUpdate).checkWordUpdate();
            }
        });
        binding.setRlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current short and long domains go along with the numeric app id; the answer
                // arrives in domainComplete.
                presenter.getDomain(Integer.parseInt(Constant.APPID), BaseConstant.DOMAIN, BaseConstant.DOMAINLONG);
            }
        });
        // The logout button appears only for a signed-in user, and logging out closes the screen,
        // so it is never offered to a signed-out one.
        binding.logout.setVisibility(IyuUserManager.getInstance().checkUserLogin() ? View.VISIBLE : View.GONE);
        binding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IyuUserManager.getInstance().logout();
                toast("已退出登录");
                finish();
            }
        });
    }

    /**
     * Progress of the word update: what 4 is "no update", what 5 carries the progress in percent.
     */
    private final Handler wordUpdate = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only these two states get a toast; every other what, and any progress other than
            // exactly 100, is ignored.
            if (msg.what == 4) {
                toast("单词已是最新");
            } else if (msg.what == 5 && msg.getData().getDouble("progress") == 100) {
                toast("单词更新完成");
            }
        }
    };

    private void showLevel() {
        // Levels are stored from 1 while LEVELS is indexed from 0, so level 2 shows LEVELS[1].
        binding.currLanguage.setText(LevelHelper.LEVELS[SharedDaoHleper.getNlevel(mContext) - 1]);
    }

    /**
     * Offers the levels that have words.
     */
    private void chooseLevel() {
        final List<Integer> levels = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only levels with a positive word count are offered, and each shown name keeps its level
        // number at the same list position: with counts {500, 0, 300} the dialog lists levels 1
        // and 3, and choice 1 stores level 3.
        for (int i = 0; i < LevelHelper.LEVEL_GATEWAY_WORD_TOTAL.length; i++) {
            if (LevelHelper.LEVEL_GATEWAY_WORD_TOTAL[i] > 0) {
                levels.add(i + 1);
                names.add(LevelHelper.LEVELS[i]);
            }
        }
        new AlertDialog.Builder(mContext)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The level is stored before showLevel reads it back, and posted only
                        // after that, carrying the same level number.
                        SharedDaoHleper.putNlevel(levels.get(which), mContext);
                        showLevel();
                        EventBus.getDefault().post(new UpdateDataForNewNlevel(levels.get(which)));
                    }
                })
                .show();
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast(mContext, message);
    }

    @Override
    public void domainComplete(DomainBean domainBean) {
        // Short1 becomes DOMAIN and Short2 DOMAINLONG; the base addresses, then the pass-through
        // addresses, then Retrofit are refreshed in that order.
        BaseConstant.DOMAIN = domainBean.getShort1();
        BaseConstant.DOMAINLONG = domainBean.getShort2();
        BaseConstant.updateAddress();
        PassThroughConstant.updateAddress();
        PassThroughRequestFactory.updateRetrofit();
        toast("服务器地址已更新");
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's pending work before the screen is destroyed.
        presenter.clearDisposable();
        super.onDestroy();
    }
}
