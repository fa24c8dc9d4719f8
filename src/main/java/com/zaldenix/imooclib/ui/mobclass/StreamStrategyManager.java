/*
 * Chooses and installs the feed's adapter strategy: after stream types arrive, it computes a
 * strategy code and, when that code differs from the current one, builds a new strategy, wraps the
 * delegate's original adapter, attaches it and starts ad loading for ad strategies. Checks can be
 * delayed, and each new delayed check cancels any pending one. The delegate supplies the context,
 * views, privacy state and receives ad clicks; destroy cancels pending checks and releases the
 * current strategy.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.data.youdao.YDNativeAd;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeResponse;

import timber.log.Timber;

public class StreamStrategyManager {

    private final ActionDelegate mDelegate;

    /**
     * Starts at NONE, which getStrategyCode never returns, so the first check always builds a
     * strategy.
     */
    int mStrategyCode = StreamStrategy.Strategy.NONE;
    StreamStrategy mStreamStrategy;
    /**
     * Stays null until onStreamTypesLoaded; while null, only the VIP strategy can be chosen.
     */
    int[] mStreamTypes;

    /**
     * 单位为毫秒
     * 某些场景需要延迟一会儿检测处理。
     * 默认为{@code 0}，即【立即不延迟】。
     */
    private long checkStrategyDelay = 0;

    /**
     * Runs delayed checks on the main thread, where the RecyclerView adapter can be changed.
     */
    private final Handler mDelayer = new Handler(Looper.getMainLooper());

    public StreamStrategyManager(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    public void destroy() {
        // Drops any pending delayed check so it cannot run after teardown.
        mDelayer.removeCallbacksAndMessages(null);

        if (mStreamStrategy != null) {
            mStreamStrategy.destroy();
        }
    }

    public StreamStrategyManager setCheckStrategyDelay(long delay) {
        // Negative delays are ignored and keep the previous value.
        if (delay >= 0) {
            checkStrategyDelay = delay;
        }
        return this;
    }

    public void onStreamTypesLoaded(int[] streamTypes) {
        mStreamTypes = streamTypes;

        // 刚打开的时候，需要识别一下策略。
        checkContentStrategy(null);
    }

    /**
     * recyclerView原型数据中的位置。
     */
    public int getOriginalPosition(int position) {
        // With no strategy yet, no ads have been inserted, so positions already match the original
        // adapter.
        if (mStreamStrategy != null) {
            return mStreamStrategy.getOriginalAdapterPosition(mDelegate.getRecyclerView().getAdapter(), position);
        }
        return position;
    }

    private void checkContentStrategyActual(Runnable ifSameStrategy) {
        // A check with no context does nothing and leaves the current strategy and code unchanged.
        if (mDelegate.getContext() == null) {
            Timber.w("context is null, ignore this check");
            return;
        }

        int code = getStrategyCode();
        // A rebuild happens only on a change of code, e.g. VIP to MIX after privacy approval; the
        // same code keeps the installed adapter and only runs ifSameStrategy.
        if (mStrategyCode != code) {
            mStrategyCode = code;

            mStreamStrategy = switchStrategy(code);
            RecyclerView.Adapter workAdapter = mStreamStrategy.buildWorkAdapter(
                    mDelegate.getContext(), mDelegate.getRecyclerView(), mDelegate.getOriginalAdapter()
            );
            mStreamStrategy.init(mDelegate.getRecyclerView(), workAdapter);
            // Only strategies with ads need an initial load; the VIP strategy has nothing to
            // fetch.
            if (mStreamStrategy instanceof StreamNonVipStrategy) {
                ((StreamNonVipStrategy) mStreamStrategy).loadAd(workAdapter);
            }
        } else {
            Timber.i("same strategy code");
            if (ifSameStrategy != null) {
                ifSameStrategy.run();
            }
        }
    }

    public void checkContentStrategy(final Runnable ifSameStrategy) {
        if (checkStrategyDelay > 0) {
            // Debounces: several calls within the delay collapse into one check using the last
            // call's ifSameStrategy.
            mDelayer.removeCallbacksAndMessages(null);
            mDelayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkContentStrategyActual(ifSameStrategy);
                }
            }, checkStrategyDelay);
        } else {
            checkContentStrategyActual(ifSameStrategy);
        }
    }

    /**
     * Returns MIX only when ads are enabled, the user is not VIP, ads are not blocked, privacy is
     * approved and stream types are loaded; every other case returns VIP.
     */
    private int getStrategyCode() {
        // 如果当前账号是VIP，不展示
        // 根据配置，不展示广告，即使非VIP
        if (ImoocManager.enableAd && !IyuUserManager.getInstance().isVip()
                && !AdBlocker.getInstance().shouldBlockAd()) {
            if (mDelegate.getPrivacyInfoHelper().getApproved()
                    && mStreamTypes != null
                    && !AdBlocker.getInstance().shouldBlockAd()
            ) {
                return StreamStrategy.Strategy.MIX;
            }
            else {
                return StreamStrategy.Strategy.VIP;
            }
        }
        return StreamStrategy.Strategy.VIP;
    }

    private StreamStrategy switchStrategy(int strategyCode) {
        switch (strategyCode) {
            case StreamStrategy.Strategy.MIX:
                StreamMixStrategy mixStreamStrategy = new StreamMixStrategy(
                        ImoocManager.streamAdStart, ImoocManager.streamAdInterval, mStreamTypes
                );
                mixStreamStrategy.setNativeEventListener(new NativeEventListener() {
                    @Override
                    public void onNativeImpression(View view, NativeResponse nativeResponse) {
                    }

                    @Override
                    public void onNativeClick(View view, NativeResponse nativeResponse) {
                        Timber.i("onNativeClick");
                        // Only clicks on YDNativeAd responses reach the delegate, always with
                        // request type 0; clicks on other ad kinds are only logged.
                        if (nativeResponse.getNativeAd() instanceof YDNativeAd) {
                            mDelegate.onNativeAdClicked(0);
                        }
                    }
                });
                return mixStreamStrategy;
            case StreamStrategy.Strategy.VIP:
            // Any unknown code falls back to the ad-free strategy.
            default:
                return new StreamVipStrategy();
        }
    }

    public interface ActionDelegate {
        Context getContext();

        RecyclerView getRecyclerView();

        RecyclerView.Adapter getOriginalAdapter();

        PrivacyInfoHelper getPrivacyInfoHelper();

        void onNativeAdClicked(int adRequestType);
    }

}
