package com.zaldenix.CET4bible;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.sqlite.dao.SharedDao;
import com.zaldenix.CET4bible.util.SPUtil;
import com.zaldenix.CET4bible.util.LevelHelper;
import com.zaldenix.config.OwnConfig;
import com.zaldenix.configation.Constant;
import com.zaldenix.configation.ConstantManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.intelligence.IIntel;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.mob.MobShareExecutor;
import com.zaldenix.trainingcamp.ITraining;
import com.yd.saas.ydsdk.manager.YdConfig;
import com.youdao.sdk.common.YoudaoSDK;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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
        // Set first, so getInstance() answers from here on.
        instance = this;
        // The type is set before ConstantManager.init() runs.
        ConstantManager.type = OwnConfig.N_LEVEL + "examiner";
        ConstantManager.init();
        SharedDao.getInstance(this).createTable();
        LevelHelper.initLevelHelper(this);
        // From here on, every share goes through MobShareExecutor.
        ShareExecutor.getInstance().setRealExecutor(new MobShareExecutor());
        // The training camp trains the profile's language, and its VIP is the profile's VIP status.
        ITraining.init(this, Constant.APPID, Constant.APPName);
        ITraining.setLessonInfo(Constant.LANGUAGE, String.valueOf(Constant.VIP_STATUS));
        ITraining.setRetrofit(new OkHttpClient(), GsonConverterFactory.create(),
                RxJava2CallAdapterFactory.create(), ScalarsConverterFactory.create());
        // The series collects into the favourite store.
        BasicFavorDBManager.init(this);
        BasicDLDBManager.init(this);
        IIntel.setDebug(false);
        // Results show 10 per page but are fetched 20 at a time, so one fetch fills two pages.
        IIntel.setDisplayResultPageSize(10);
        IIntel.setFetchResultPageSize(20);
        IHeadlineManager.appId = Constant.APPID;
        IHeadlineManager.downloadCredit = 20;
        IHeadlineManager.pdfCredit = 20;
        IHeadlineManager.offlineTitleMaxCount = 50;
        // In milliseconds: the banner ad reloads every 30 seconds.
        IHeadlineManager.bannerAdRefreshInterval = 30000;
        // A non-VIP reads aloud three sentences of each article for free.
        IHeadlineManager.freeEvaluateCount = 3;
        // A video screen recommends up to four other videos of the list it was opened from.
        IHeadlineManager.videoRecommendCount = 4;
        // The title lists mix in the stream ads at the third row and every tenth row after it.
        IHeadlineManager.streamAdStart = 2;
        IHeadlineManager.streamAdInterval = 10;
        HLDBManager.init(this);
        HeadlineInfoHelper.init(this);
        ImoocManager.appId = Constant.APPID;
        // The course list mixes in the ad layer's stream ads; the template ones come from these ad places.
        ImoocManager.enableAd = true;
        ImoocManager.ydsdkTemplateKeyTT = "template";
        ImoocManager.ydsdkTemplateKeyGDT = "template-gdt";
        ImoocManager.ydsdkTemplateKeyKS = "template-ks";
        ImoocManager.ydsdkTemplateKeyBaidu = "template-bd";
        IMoocDBManager.init(this);
        PersonalHome.init(this, Constant.APPID, Constant.AppName);
        PersonalHome.setMainPath(MainActivity.class.getName());
        // Without the saved consent no ad SDK is started here, so initAds() must be called once
        // the user agrees.
        if (SPUtil.Instance().loadBoolean("isAgreePrivacy")) {
            initAds();
        }
    }

    /**
     * Starts the ad layer with the app's id; only once the privacy consent is given.
     */
    public void initAds() {
        YdConfig.getInstance().init(this, Constant.APPID);
        YoudaoSDK.init(this, "");
    }
}
