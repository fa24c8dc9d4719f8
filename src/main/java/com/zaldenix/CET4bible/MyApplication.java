package com.zaldenix.CET4bible;

import com.zaldenix.CET4bible.sqlite.dao.SharedDao;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.config.OwnConfig;
import com.zaldenix.configation.ConstantManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.configation.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.mob.MobShareExecutor;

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
        // Headline reader: its settings, local store, display choices and the favourite store.
        IHeadlineManager.appId = Constant.APPID;
        IHeadlineManager.downloadCredit = 20;
        IHeadlineManager.pdfCredit = 20;
        IHeadlineManager.offlineTitleMaxCount = 50;
        HLDBManager.init(this);
        HeadlineInfoHelper.init(this);
        BasicFavorDBManager.init(this);
    }
}
