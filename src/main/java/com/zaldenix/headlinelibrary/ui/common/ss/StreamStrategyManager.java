/*
 * Picks and installs the stream strategy for a page's list, asking the delegate for context, list,
 * original adapter and row type. A check, run at once or deferred on the main thread by a set
 * delay, compares a freshly computed strategy code and the current list with the last ones. Only
 * when either differs is the old strategy destroyed and a new one built, installed and, for
 * non-VIP strategies, told to load ads; otherwise the caller's no-change action runs. Stream types
 * from onStreamTypesLoaded trigger a check, and until they arrive the VIP strategy is chosen.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.data.youdao.YDNativeAd;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeResponse;

import timber.log.Timber;

/**
 * Stream Ad Strategy Manager
 */
public class StreamStrategyManager {

    public interface ActionDelegate {
        Context getContext();

        RecyclerView getRecyclerView();

        RecyclerView.Adapter getOriginalAdapter();

        int getHolderType();

        void onNativeAdClicked(int position);
    }

    private final ActionDelegate mDelegate;

    /**
     * Null until the first check that finds a context.
     */
    StreamStrategy mStreamStrategy;

    /**
     * getStrategyCode never returns NONE, so the first check with a context always builds a
     * strategy.
     */
    int mStrategyCode = StreamStrategy.Strategy.NONE;

    int[] mStreamTypes;

    /** The list the work adapter was set on; a list made again (a page's view made again) gets its own. */
    private RecyclerView mList;

    /**
     * Zero runs checks immediately; a positive value defers them.
     */
    private long checkStrategyDelay = 0L;

    /**
     * Bound to the main looper so deferred checks run on the UI thread; all pending checks share
     * it.
     */
    private final Handler mDelayer = new Handler(Looper.getMainLooper());

    public StreamStrategyManager(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    public void destroy() {
        // 移除尚未执行的延迟检查
        mDelayer.removeCallbacksAndMessages(null);
        if (mStreamStrategy != null) {
            mStreamStrategy.destroy();
        }
    }

    public void setCheckStrategyDelay(long delay) {
        // Negative delays are ignored and the previous delay stays.
        if (delay >= 0) {
            this.checkStrategyDelay = delay;
        }
    }

    public void onStreamTypesLoaded(int[] streamTypes) {
        mStreamTypes = streamTypes;
        checkContentStrategy(null);
    }

    public int getOriginalPosition(int pos) {
        if (mStreamStrategy != null) {
            // Uses whatever adapter the list holds now; before any strategy exists, positions pass
            // through unchanged.
            RecyclerView.Adapter adapter = mDelegate.getRecyclerView().getAdapter();
            return mStreamStrategy.getOriginalAdapterPosition(adapter, pos);
        } else {
            return pos;
        }
    }

    private void checkContentStrategyActual(final Runnable noChangeAction) {
        // Returns without changing state and without running noChangeAction.
        if (mDelegate.getContext() == null) {
            Timber.w("context is null, ignore this check");
            return;
        }

        final int strategyCode = getStrategyCode();
        // Code and list are recorded before building, so a later check with the same code on the
        // same list goes to the no-change branch.
        if (mStrategyCode != strategyCode || mList != mDelegate.getRecyclerView()) {
            mStrategyCode = strategyCode;
            mList = mDelegate.getRecyclerView();
            StreamStrategy strategy = switchStrategy(strategyCode);
            if (mStreamStrategy != null) {
                mStreamStrategy.destroy();
            }
            mStreamStrategy = strategy;
            RecyclerView.Adapter workAdapter = strategy.buildWorkAdapter(mDelegate.getContext(),
                    mDelegate.getRecyclerView(),
                    mDelegate.getOriginalAdapter());
            // 初始化列表并设置工作适配器
            strategy.init(mDelegate.getRecyclerView(), workAdapter);
            // Only non-VIP strategies load ads; the VIP strategy just shows the original adapter.
            if (strategy instanceof StreamNonVipStrategy) {
                StreamNonVipStrategy nonVipStrategy = (StreamNonVipStrategy) strategy;
                nonVipStrategy.loadAd(workAdapter);
            }
        } else {
            Timber.i("same strategy code");
            if (noChangeAction != null) {
                noChangeAction.run();
            }
        }
    }

    /**
     * 根据当前环境检查信息流广告策略
     */
    public void checkContentStrategy(final Runnable noChangeAction) {
        // With a delay, any pending check is removed first, so calls in quick succession collapse
        // into one check after the last call, and only that call's noChangeAction can run.
        if (checkStrategyDelay > 0L) {
            mDelayer.removeCallbacksAndMessages(null);
            mDelayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkContentStrategyActual(noChangeAction);
                }
            }, checkStrategyDelay);
        } else {
            checkContentStrategyActual(noChangeAction);
        }
    }

    private int getStrategyCode() {
        // MIX needs ads enabled, a non-VIP user, no ad blocking and loaded stream types; failing
        // any of these gives VIP.
        if (IHeadlineManager.enableAd && !IyuUserManager.getInstance().isVip()
                && !AdBlocker.getInstance().shouldBlockAd()
                && mStreamTypes != null) {
            if (AdBlocker.getInstance().shouldBlockAd()) {
                return StreamStrategy.Strategy.VIP;
            } else {
                return StreamStrategy.Strategy.MIX;
            }
        } else {
            return StreamStrategy.Strategy.VIP;
        }
    }

    final private StreamStrategy switchStrategy(int strategy) {
        StreamStrategy streamStrategy;
        // Any code other than VIP builds a mix strategy from the configured start and interval,
        // the delegate's holder type and the current stream types.
        if (strategy == StreamStrategy.Strategy.VIP) {
            streamStrategy = new StreamVipStrategy();
        } else {
            StreamMixStrategy mixStrategy = new StreamMixStrategy(
                    IHeadlineManager.streamAdStart,
                    IHeadlineManager.streamAdInterval,
                    mDelegate.getHolderType(),
                    mStreamTypes);
            mixStrategy.setNativeEventListener(new NativeEventListener() {
                @Override
                public void onNativeImpression(View view, NativeResponse nativeResponse) {

                }

                @Override
                public void onNativeClick(View view, NativeResponse nativeResponse) {
                    Timber.i("onNativeClick");
                    // Clicks are forwarded to the delegate only for Youdao native ads.
                    if (nativeResponse.getNativeAd() instanceof YDNativeAd) {
                        mDelegate.onNativeAdClicked(0);
                    }

                }
            });
            streamStrategy = mixStrategy;
        }
        return streamStrategy;
    }
}
