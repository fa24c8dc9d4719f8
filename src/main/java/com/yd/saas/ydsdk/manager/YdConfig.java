/*
 * Sets up the ad SDK once per process. An init call copies the app id, channel, privacy switches
 * and custom device identifiers from a YdParamConfig into static fields of DeviceUtil. It then
 * starts ConfigLib and OaidUtils and registers ad adapters into the shared AdViewAdRegistry. Every
 * init overload funnels into the six-argument form, which runs the setup until one run succeeds,
 * guarded by the static initialized flag. For each ad network, registration probes one of the
 * network's SDK classes by name and, only when it loads, registers that network's adapters one by
 * one, each in its own try block so a single failure is logged and skipped. setCustomMap and
 * setPersonalizedState update shared state separately from init.
 */
package com.yd.saas.ydsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.adhub.AdhubAdManagerHolder;
import com.yd.saas.adhub.AdhubBannerAdapter;
import com.yd.saas.adhub.AdhubFullVideoAdapter;
import com.yd.saas.adhub.AdhubInterstitialAdapter;
import com.yd.saas.adhub.AdhubSpreadAdapter;
import com.yd.saas.adhub.AdhubTemplateAdapter;
import com.yd.saas.adhub.AdhubVideoAdapter;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.manager.AdPersonalizedManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.bd.BdAdManagerHolder;
import com.yd.saas.bd.BdBannerAdapter;
import com.yd.saas.bd.BdFullVideoAdapter;
import com.yd.saas.bd.BdInterstitialAdapter;
import com.yd.saas.bd.BdNativeAdapter;
import com.yd.saas.bd.BdSpreadAdapter;
import com.yd.saas.bd.BdTemplateAdapter;
import com.yd.saas.bd.BdVideoAdapter;
import com.yd.saas.config.ConfigLib;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.gdt.GDTManagerHolder;
import com.yd.saas.gdt.GdtBannerAdapter;
import com.yd.saas.gdt.GdtDrawVideoAdapter;
import com.yd.saas.gdt.GdtFullVideoAdapter;
import com.yd.saas.gdt.GdtInterstitialAdapter;
import com.yd.saas.gdt.GdtNativeAdapter;
import com.yd.saas.gdt.GdtSpreadAdapter;
import com.yd.saas.gdt.GdtTemplateAdapter;
import com.yd.saas.gdt.GdtVideoAdapter;
import com.yd.saas.iflytek.IFlytekAdManagerHolder;
import com.yd.saas.iflytek.IFlytekBannerAdapter;
import com.yd.saas.iflytek.IFlytekInterstitialAdapter;
import com.yd.saas.iflytek.IFlytekNativeAdapter;
import com.yd.saas.iflytek.IFlytekSpreadAdapter;
import com.yd.saas.iflytek.IFlytekVideoAdapter;
import com.yd.saas.ks.KSAdManagerHolder;
import com.yd.saas.ks.KSDrawVideoAdapter;
import com.yd.saas.ks.KSFullVideoAdapter;
import com.yd.saas.ks.KSInterstitialAdapter;
import com.yd.saas.ks.KSNativeAdapter;
import com.yd.saas.ks.KSSpreadAdapter;
import com.yd.saas.ks.KSTemplateAdapter;
import com.yd.saas.ks.KSVideoAdapter;
import com.yd.saas.s2s.S2SBannerAdapter;
import com.yd.saas.s2s.S2SInterstitialAdapter;
import com.yd.saas.s2s.S2SNativeAdapter;
import com.yd.saas.s2s.S2SRewardVideoAdapter;
import com.yd.saas.s2s.S2SSplashAdapter;
import com.yd.saas.s2s.S2STemplateAdapter;
import com.yd.saas.tt.TTAdManagerHolder;
import com.yd.saas.tt.TtBannerAdapter;
import com.yd.saas.tt.TtDrawVideoAdapter;
import com.yd.saas.tt.TtFullVideoAdapter;
import com.yd.saas.tt.TtInterstitialAdapter;
import com.yd.saas.tt.TtNativeAdapter;
import com.yd.saas.tt.TtSpreadAdapter;
import com.yd.saas.tt.TtTemplateAdapter;
import com.yd.saas.tt.TtVideoAdapter;
import com.yd.saas.vlion.VlionAdManagerHolder;
import com.yd.saas.vlion.VlionBannerAdapter;
import com.yd.saas.vlion.VlionInterstitialAdapter;
import com.yd.saas.vlion.VlionNativeAdapter;
import com.yd.saas.vlion.VlionSpreadAdapter;
import com.yd.saas.vlion.VlionTemplateAdapter;
import com.yd.saas.vlion.VlionVideoAdapter;

import java.util.Map;

import timber.log.Timber;

/**
 * @Desc 初始化管理类
 */
public class YdConfig {
    /**
     * Lazily created by getInstance. YdConfig declares no instance fields, so this object only
     * serves as the entry point for the init and setter methods.
     */
    private static YdConfig sInstance;
    /**
     * Becomes true only after initActual returns without throwing. While it is false, each init
     * call runs the whole setup again, so a failed attempt can be retried. It is static, so it is
     * shared by every instance.
     */
    private static boolean initialized = false;

    /**
     * Returns the stored instance, creating it first when the field is still null.
     */
    public static YdConfig getInstance() {
        if (sInstance == null) {
            synchronized (YdConfig.class) {
                // The lock is taken only on the path that found the field null; once the field is
                // set, callers skip the synchronized block entirely.
                sInstance = new YdConfig();
            }
        }
        return sInstance;
    }

    /**
     * Shortest form: empty channel and sub-channel, a default YdParamConfig from an empty Builder,
     * and debug logging off.
     */
    public void init(Context context, String appid) {
        init(context, appid, "", "", createDefaultConfig(), false);
    }

    /**
     * A null config falls back to createDefaultConfig(), so this path never hands initActual a
     * null config.
     */
    public void init(Context context, String appid, YdParamConfig config) {
        if (config != null) {
            init(context, appid, "", "", config, false);
        } else {
            init(context, appid, "", "", createDefaultConfig(), false);
        }
    }

    /**
     * Example: init(ctx, "123", "store") becomes init(ctx, "123", "store", "", default config,
     * false).
     */
    public void init(Context context, String appid, String channel) {
        init(context, appid, channel, "", createDefaultConfig(), false);
    }

    /**
     * Same as the three-argument form but keeps the given sub-channel; a null sub-channel is
     * turned into an empty string later in initActual.
     */
    public void init(Context context, String appid, String channel, String subchannel) {
        init(context, appid, channel, subchannel, createDefaultConfig(), false);
    }

    /**
     * Lets a caller turn on debug logging without supplying a config; the sub-channel is empty and
     * the config is the Builder default.
     */
    public void init(Context context, String appid, String channel, boolean enableDebugLog) {
        init(context, appid, channel, "", createDefaultConfig(), enableDebugLog);
    }

    /**
     * Full string form with a default config; the boolean is forwarded unchanged to the
     * six-argument init.
     */
    public void init(Context context, String appid, String channel, String subChannel, boolean enableDebugLog) {
        init(context, appid, channel, subChannel, createDefaultConfig(), enableDebugLog);
    }

    /**
     * As with the three-argument config overload, a null config is replaced by a default one
     * before the call is forwarded.
     */
    public void init(Context context, String appid, String channel, YdParamConfig config, boolean enableDebugLog) {
        if (config != null) {
            init(context, appid, channel, "", config, enableDebugLog);
        } else {
            init(context, appid, channel, "", createDefaultConfig(), enableDebugLog);
        }
    }

    /**
     * All other overloads end here. While initialized is false it runs initActual. Any Exception
     * from it, including the NullPointerException a null config causes, is logged with Timber and
     * swallowed, leaving initialized false. Static fields already written before the failure keep
     * their values. Once a run succeeds, later calls return at once and their arguments are
     * ignored, so a new app id or config cannot be applied by calling init again.
     */
    public void init(Context context, String appid, String channel, String subChannel, YdParamConfig config, boolean enableDebugLog) {
        if (!initialized) {
            try {
                initActual(context, appid, channel, subChannel, config, enableDebugLog);
                initialized = true;
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * 自定义数据，格式根据广告平台需求来
     *
     * @param map 广告平台数据
     */
    public void setCustomMap(Map<String, Object> map) {
        // A null map is ignored and the previous custom data stays. Any non-null map, even an
        // empty one, replaces the whole contents of the shared DeviceUtil.customMap rather than
        // merging into it. initialized is not checked, so this works before or after init.
        if (map != null) {
            DeviceUtil.customMap.clear();
            DeviceUtil.customMap.putAll(map);
        }
    }

    public void setPersonalizedState(boolean isPersonalized) {
        // Forwards the flag to AdPersonalizedManager without checking initialized, so it can be
        // called before or after init.
        AdPersonalizedManager.updateAdPersonalizedConfig(isPersonalized);
    }

    private YdParamConfig createDefaultConfig() {
        // Builds a YdParamConfig with the Builder's defaults; each call creates a new object.
        return new YdParamConfig.Builder().build();
    }

    /**
     * 使用反射，注册指定adapter
     */
    private void registerAdapterClass(AdViewAdRegistry registry, Context context, boolean enableDebugLog) {
        //--------快手-------
        boolean isInitKS = false;
        // Each network group starts by loading one class from that network's own SDK.
        // Class.forName throws ClassNotFoundException, which is an Exception, when that SDK is not
        // on the classpath. The group flag then stays false and none of the group's holder or
        // adapter classes are touched.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            isInitKS = true;
            Timber.d("ksAdSDK is ok");
        } catch (Exception exception) {
            isInitKS = false;
            Timber.e("KS Not Found com.kwad.sdk.api.KsAdSDK: %s", exception.getMessage());
        }

        // Every step inside a group first calls Class.forName on the adapter or holder class
        // before referring to it directly. A missing class then fails as a ClassNotFoundException
        // that catch (Exception) handles, instead of a NoClassDefFoundError from the direct
        // reference, which is an Error and would escape these catch blocks. Each step has its own
        // try, so one failure does not stop the rest of the group.
        if (isInitKS) {
            try {
                Class.forName("com.yd.saas.ks.KSAdManagerHolder");
                // The holder's static debug field is written before the group's adapters load; the
                // value is the enableDebugLog argument of this method.
                KSAdManagerHolder.debug = enableDebugLog;
            } catch (Exception e) {
                Timber.e("KSAdManagerHolder is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.ks.KSVideoAdapter");
                // load(registry) is the registration hook called on every adapter in this method;
                // registry is the AdViewAdRegistry instance passed in by initActual.
                KSVideoAdapter.load(registry);
                Timber.d("KSVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.ks.KSTemplateAdapter");
                KSTemplateAdapter.load(registry);
                Timber.d("KSTemplateAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSTemplateAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.ks.KSNativeAdapter");
                KSNativeAdapter.load(registry);
                Timber.d("KSNativeAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSNativeAdapter is Exception: %s", e.getMessage());
            }


            try {
                Class.forName("com.yd.saas.ks.KSSpreadAdapter");
                KSSpreadAdapter.load(registry);
                Timber.d("KSSpreadAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.ks.KSInterstitialAdapter");
                KSInterstitialAdapter.load(registry);
                Timber.d("KSInterstitialAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.ks.KSFullVideoAdapter");
                KSFullVideoAdapter.load(registry);
                Timber.d("KSFullVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSFullVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.ks.KSDrawVideoAdapter");
                KSDrawVideoAdapter.load(registry);
                Timber.d("KSDrawVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("KSDrawVideoAdapter is Exception: %s", e.getMessage());
            }

        }
        //--------广点通-------
        boolean isGdt = false;
        // Same pattern for the Gdt group: probe the SDK class, set GDTManagerHolder.debug, then
        // register eight adapters in the order below.
        try {
            Class.forName("com.qq.e.ads.splash.SplashAD");
            isGdt = true;
            Timber.d("GDTAdSDK is ok");
        } catch (Exception exception) {
            isGdt = false;
            Timber.e("GDT Not Found com.qq.e.ads.splash.SplashAD: %s", exception.getMessage());
        }

        if (isGdt) {
            try {
                Class.forName("com.yd.saas.gdt.GDTManagerHolder");
                GDTManagerHolder.debug = enableDebugLog;
            } catch (Exception e) {
                Timber.e("GDTManagerHolder is Exception: %s", e.getMessage());
            }

            // The adapter steps run whether or not the holder step above succeeded, because they
            // sit in separate try blocks.
            try {
                Class.forName("com.yd.saas.gdt.GdtSpreadAdapter");
                GdtSpreadAdapter.load(registry);
                Timber.d("GdtSpreadAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.gdt.GdtBannerAdapter");
                GdtBannerAdapter.load(registry);
                Timber.d("GdtBannerAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.gdt.GdtNativeAdapter");
                GdtNativeAdapter.load(registry);
                Timber.d("GdtNativeAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtNativeAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.gdt.GdtInterstitialAdapter");
                GdtInterstitialAdapter.load(registry);
                Timber.d("GdtInterstitialAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.gdt.GdtTemplateAdapter");
                GdtTemplateAdapter.load(registry);
                Timber.d("GdtTemplateAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtTemplateAdapter is Exception: %s", e.getMessage());
            }


            try {
                Class.forName("com.yd.saas.gdt.GdtVideoAdapter");
                GdtVideoAdapter.load(registry);
                Timber.d("GdtVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.gdt.GdtFullVideoAdapter");
                GdtFullVideoAdapter.load(registry);
                Timber.d("GdtFullVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtFullVideoAdapter is Exception: %s", e.getMessage());
            }

            // Last Gdt adapter; control then falls through to the next group regardless of how
            // many Gdt adapters failed.
            try {
                Class.forName("com.yd.saas.gdt.GdtDrawVideoAdapter");
                GdtDrawVideoAdapter.load(registry);
                Timber.d("GdtDrawVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("GdtDrawVideoAdapter is Exception: %s", e.getMessage());
            }
        }
        //--------穿山甲-------
        boolean isCsj = false;
        // The Tt group is probed the same way; only this group's success and failure messages name
        // the probe class in both.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            isCsj = true;
            Timber.d("TTAdNative is ok");
        } catch (Exception exception) {
            isCsj = false;
            Timber.e("CSJ not found, com.bytedance.sdk.openadsdk.TTAdNative is Exception: %s", exception.getMessage());
        }
        if (isCsj) {
            try {
                Class.forName("com.yd.saas.tt.TTAdManagerHolder");
                TTAdManagerHolder.debug = enableDebugLog;
                // Of all groups, only this one calls an init method on its holder here; the others
                // only set a debug field, and the S2S group has no holder step. A failure in this
                // init is logged, and the Tt adapters below are still registered.
                TTAdManagerHolder.newInstance().init(context, "");
                Timber.d("TTAdManagerHolder init ok");
            } catch (Exception exception) {
                Timber.e("TTAdManagerHolder init fail: %s", exception.getMessage());
            }

            // Eight Tt adapters follow, each guarded like the Gdt ones.
            try {
                Class.forName("com.yd.saas.tt.TtSpreadAdapter");
                TtSpreadAdapter.load(registry);
                Timber.d("TtSpreadAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.tt.TtBannerAdapter");
                TtBannerAdapter.load(registry);
                Timber.d("TtBannerAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.tt.TtNativeAdapter");
                TtNativeAdapter.load(registry);
                Timber.d("TtNativeAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtNativeAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.tt.TtTemplateAdapter");
                TtTemplateAdapter.load(registry);
                Timber.d("TtTemplateAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtTemplateAdapter is Exception: %s", e.getMessage());
            }


            try {
                Class.forName("com.yd.saas.tt.TtInterstitialAdapter");
                TtInterstitialAdapter.load(registry);
                Timber.d("TtInterstitialAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.tt.TtDrawVideoAdapter");
                TtDrawVideoAdapter.load(registry);
                Timber.d("TtDrawVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtDrawVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.tt.TtVideoAdapter");
                TtVideoAdapter.load(registry);
                Timber.d("TtVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.tt.TtFullVideoAdapter");
                TtFullVideoAdapter.load(registry);
                Timber.d("TtFullVideoAdapter is registered");
            } catch (Exception e) {
                Timber.e("TtFullVideoAdapter is Exception: %s", e.getMessage());
            }


        }

        //------百度-------
        boolean isBaidu = false;
        // From this group on, the holder and adapter catch blocks pass the exception itself to
        // Timber.e, so the stack trace is logged as well as the message.
        try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            isBaidu = true;
            Timber.d("BDAdConfig is ok");
        } catch (final Exception e) {
            isBaidu = false;
            Timber.e("Baidu not found, com.baidu.mobads.sdk.api.BDAdConfig is Exception: %s", e.getMessage());
        }
        if (isBaidu) {
            try {
                Class.forName("com.yd.saas.bd.BdAdManagerHolder");
                BdAdManagerHolder.debug = enableDebugLog;
            } catch (final Exception e) {
                Timber.e(e, "BdAdManagerHolder is Exception: %s", e.getMessage());
            }


            // Seven Bd adapters are registered, starting with the spread adapter.
            try {
                Class.forName("com.yd.saas.bd.BdSpreadAdapter");
                BdSpreadAdapter.load(registry);
                Timber.d("BdSpreadAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.bd.BdInterstitialAdapter");
                BdInterstitialAdapter.load(registry);
                Timber.d("BdInterstitialAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.bd.BdNativeAdapter");
                BdNativeAdapter.load(registry);
                Timber.d("BdNativeAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdNativeAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.bd.BdTemplateAdapter");
                BdTemplateAdapter.load(registry);
                Timber.d("BdTemplateAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdTemplateAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.bd.BdVideoAdapter");
                BdVideoAdapter.load(registry);
                Timber.d("BdVideoAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.bd.BdBannerAdapter");
                BdBannerAdapter.load(registry);
                Timber.d("BdVideoAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.bd.BdFullVideoAdapter");
                BdFullVideoAdapter.load(registry);
                Timber.d("BdFullVideoAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "BdFullVideoAdapter is Exception: %s", e.getMessage());
            }


        }

        //------服务端渲染-------
        boolean isS2S = false;
        // The S2S probe logs nothing on success. Its probe class lies under com.yd.saas, while
        // every other group's probe class comes from a package outside it.
        try {
            Class.forName("com.yd.saas.s2s.sdk.helper.S2SSDK");
            isS2S = true;
        } catch (Exception e) {
            isS2S = false;
            Timber.e("S2S is Exception: %s", e.getMessage());
        }

        // The S2S group has no holder step: once the probe class loads, its six adapters are
        // registered directly.
        if (isS2S) {
            try {
                Class.forName("com.yd.saas.s2s.S2SBannerAdapter");
                S2SBannerAdapter.load(registry);
                Timber.d("S2SBannerAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "S2SBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.s2s.S2SInterstitialAdapter");
                S2SInterstitialAdapter.load(registry);
                Timber.d("S2SInterstitialAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "S2SInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.s2s.S2SNativeAdapter");
                S2SNativeAdapter.load(registry);
                Timber.d("S2SNativeAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "S2SNativeAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.s2s.S2SRewardVideoAdapter");
                S2SRewardVideoAdapter.load(registry);
                Timber.d("S2SRewardVideoAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "S2SRewardVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.s2s.S2SSplashAdapter");
                S2SSplashAdapter.load(registry);
                Timber.d("S2SSplashAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "S2SSplashAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.s2s.S2STemplateAdapter");
                S2STemplateAdapter.load(registry);
                Timber.d("S2STemplateAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "S2STemplateAdapter is Exception: %s", e.getMessage());
            }
        }


        //------维隆-------
        boolean isVlion = false;
        // Unlike the earlier probes, the Vlion probe failure is logged with the exception, so its
        // stack trace appears too.
        try {
            Class.forName("cn.vlion.ad.inland.core.init.VlionSDk");
            isVlion = true;
        } catch (Exception e) {
            isVlion = false;
            Timber.e(e, "Vlion is Exception: %s", e.getMessage());
        }

        // Vlion follows the Bd pattern: set VlionAdManagerHolder.debug, then register six
        // adapters.
        if (isVlion) {
            try {
                Class.forName("com.yd.saas.vlion.VlionAdManagerHolder");
                VlionAdManagerHolder.debug = enableDebugLog;
            } catch (final Exception e) {
                Timber.e(e, "VlionAdManagerHolder is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.vlion.VlionBannerAdapter");
                VlionBannerAdapter.load(registry);
                Timber.d("VlionBannerAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "VlionBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.vlion.VlionInterstitialAdapter");
                VlionInterstitialAdapter.load(registry);
                Timber.d("VlionInterstitialAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "VlionInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.vlion.VlionNativeAdapter");
                VlionNativeAdapter.load(registry);
                Timber.d("VlionNativeAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "VlionNativeAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.vlion.VlionSpreadAdapter");
                VlionSpreadAdapter.load(registry);
                Timber.d("VlionSpreadAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "VlionSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.vlion.VlionTemplateAdapter");
                VlionTemplateAdapter.load(registry);
                Timber.d("VlionTemplateAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "VlionTemplateAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.vlion.VlionVideoAdapter");
                VlionVideoAdapter.load(registry);
                Timber.d("VlionVideoAdapter is registered");
            } catch (final Exception e) {
                Timber.e(e, "VlionVideoAdapter is Exception: %s", e.getMessage());
            }

        }



        //------讯飞-------
        boolean isIflytek = false;
        // IFlytek group: probe, set IFlytekAdManagerHolder.debug, then register five adapters.
        try {
            Class.forName("com.shu.priory.IFLYAdSDK");
            isIflytek = true;
        } catch (Exception e) {
            isIflytek = false;
            Timber.e(e,"IFLYTEK is Exception: %s", e.getMessage());
        }

        // Entered only when the IFlytek probe class loaded; otherwise the failure was logged with
        // its stack trace and the group is skipped.
        if (isIflytek) {
            try {
                Class.forName("com.yd.saas.iflytek.IFlytekAdManagerHolder");
                IFlytekAdManagerHolder.debug = enableDebugLog;
            } catch ( final Exception e) {
                Timber.e(e, "IFlytekAdManagerHolder is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.iflytek.IFlytekBannerAdapter");
                IFlytekBannerAdapter.load(registry);
                Timber.d("IFlytekBannerAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "IFlytekBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.iflytek.IFlytekInterstitialAdapter");
                IFlytekInterstitialAdapter.load(registry);
                Timber.d("IFlytekInterstitialAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "IFlytekInterstitialAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.iflytek.IFlytekNativeAdapter");
                IFlytekNativeAdapter.load(registry);
                Timber.d("IFlytekNativeAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "IFlytekNativeAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.iflytek.IFlytekSpreadAdapter");
                IFlytekSpreadAdapter.load(registry);
                Timber.d("IFlytekSpreadAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "IFlytekSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.iflytek.IFlytekVideoAdapter");
                IFlytekVideoAdapter.load(registry);
                Timber.d("IFlytekVideoAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "IFlytekVideoAdapter is Exception: %s", e.getMessage());
            }
        }

        //------AdHub-------
        boolean isAdhub = false;
        // AdHub is the final group; after it the method returns, and initActual goes on to the
        // init report.
        try {
            Class.forName("com.beizi.fusion.BeiZis");
            isAdhub = true;
        } catch (Exception e) {
            isAdhub = false;
            Timber.e(e,"AdHub is Exception: %s", e.getMessage());
        }

        // Sets AdhubAdManagerHolder.debug, then registers six adapters in the order below.
        if (isAdhub) {
            try {
                Class.forName("com.yd.saas.adhub.AdhubAdManagerHolder");
                AdhubAdManagerHolder.debug = enableDebugLog;
            } catch ( final Exception e) {
                Timber.e(e, "AdhubAdManagerHolder is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.adhub.AdhubSpreadAdapter");
                AdhubSpreadAdapter.load(registry);
                Timber.d("AdhubSpreadAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "AdhubSpreadAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.adhub.AdhubBannerAdapter");
                AdhubBannerAdapter.load(registry);
                Timber.d("AdhubBannerAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "AdhubBannerAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.adhub.AdhubTemplateAdapter");
                AdhubTemplateAdapter.load(registry);
                Timber.d("AdhubTemplateAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "AdhubTemplateAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.adhub.AdhubVideoAdapter");
                AdhubVideoAdapter.load(registry);
                Timber.d("AdhubVideoAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "AdhubVideoAdapter is Exception: %s", e.getMessage());
            }

            try {
                Class.forName("com.yd.saas.adhub.AdhubFullVideoAdapter");
                AdhubFullVideoAdapter.load(registry);
                Timber.d("AdhubFullVideoAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "AdhubFullVideoAdapter is Exception: %s", e.getMessage());
            }

            // Last registration in the method. Any exception from it is logged, and control
            // returns to initActual normally.
            try {
                Class.forName("com.yd.saas.adhub.AdhubInterstitialAdapter");
                AdhubInterstitialAdapter.load(registry);
                Timber.d("AdhubInterstitialAdapter is registered");
            } catch ( final Exception e) {
                Timber.e(e, "AdhubInterstitialAdapter is Exception: %s", e.getMessage());
            }
        }
    }

    /**
     * Requires a non-null config. The first line reads it, so a null config throws before any
     * DeviceUtil field changes.
     */
    private void initActual(Context context, String appid, String channel, String subChannel, YdParamConfig config, boolean enableDebugLog) {
        // Runs before anything else, including the reportSDKInit call at the end of this method.
        ReportHelper.getInstance().setEnableReport(config.isEnableReport());
        // TextUtils.isEmpty is true for null and for a zero-length string. So a null channel,
        // sub-channel or app id is stored as an empty string, and these three DeviceUtil fields
        // are never set to null here.
        DeviceUtil.channelId = !TextUtils.isEmpty(channel) ? channel : "";
        DeviceUtil.subChannel = TextUtils.isEmpty(subChannel) ? "" : subChannel;
        DeviceUtil.appId = TextUtils.isEmpty(appid) ? "" : appid;
        // Privacy switches and per-network initialize flags are copied as they are into
        // DeviceUtil's static fields, overwriting whatever they held before.
        DeviceUtil.isCanUseAndroid = config.isCanUseAndroid();
        DeviceUtil.isCanUseIMEI = config.isCanUseIMEI();
        DeviceUtil.isCanUseMac = config.isCanUseMac();
        DeviceUtil.isCanUseIMSI = config.isCanUseIMSI();
        DeviceUtil.isCanUseLocation = config.isCanUseLocation();
        DeviceUtil.isInitializeGDT = config.isInitializeGDT();
        DeviceUtil.isInitializeKS = config.isInitializeKS();
        DeviceUtil.isInitializeBD = config.isInitializeBD();
        DeviceUtil.isInitializeCSJ = config.isInitializeCSJ();
        DeviceUtil.isInitializeQTT = config.isInitializeQTT();

        // A custom IMEI, Android id or MAC is applied only when non-empty: the value is stored and
        // the matching isGet flag set to true. A null or empty value leaves both fields as they
        // were. Example: a config with only a custom MAC sets deviceMac and isGetMac, while
        // deviceImei and deviceAndroidID stay untouched.
        if (!TextUtils.isEmpty(config.getCustomIMEI())) {
            DeviceUtil.deviceImei = config.getCustomIMEI();
            DeviceUtil.isGetImei = true;
        }
        if (!TextUtils.isEmpty(config.getCustomAndroidId())) {
            DeviceUtil.deviceAndroidID = config.getCustomAndroidId();
            DeviceUtil.isGetAndroidID = true;
        }
        if (!TextUtils.isEmpty(config.getCustomMac())) {
            DeviceUtil.deviceMac = config.getCustomMac();
            DeviceUtil.isGetMac = true;
        }

        // Runs only after all the DeviceUtil fields above are written, so ConfigLib, OaidUtils and
        // the adapters see this call's values if they read them.
        ConfigLib.getInstance().initConfig(context);
        // Both OAID options come straight from the config; nothing in this class checks or
        // combines them.
        OaidUtils.init(context, config.isUseMsaOaid(), config.isUseLegacyOaid());
        // The debug flag given to registration, and so to each holder's debug field, is taken from
        // config.isEnableDebugLog(). Registration always targets the shared AdViewAdRegistry
        // instance.
        registerAdapterClass(AdViewAdRegistry.getInstance(), context, config.isEnableDebugLog());

        // Reached only when every earlier step returned without throwing. If ConfigLib, OaidUtils
        // or an earlier line throws, no init report is sent and init leaves initialized false.
        ReportHelper.getInstance().reportSDKInit();
    }

}
