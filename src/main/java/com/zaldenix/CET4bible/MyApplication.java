package com.zaldenix.CET4bible;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.sqlite.dao.SharedDao;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.config.OwnConfig;
import com.zaldenix.configation.Constant;
import com.zaldenix.configation.ConstantManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.mob.MobShareExecutor;

import personal.iyuba.personalhomelibrary.PersonalHome;

/**
 * The app's Application: fills the global context and the product profile, readies the word
 * library and installs the share executor, before any screen.
 */
public class MyApplication extends CrashApplication {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConstantManager.type = OwnConfig.N_LEVEL + "examiner";
        ConstantManager.init();
        SharedDao.getInstance(this).createTable();
        LevelHelper.initLevelHelper(this);
        ShareExecutor.getInstance().setRealExecutor(new MobShareExecutor());
        PersonalHome.init(this, Constant.APPID, Constant.AppName);
        PersonalHome.setMainPath(MainActivity.class.getName());
    }
}
