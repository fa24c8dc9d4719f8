/*
 * Wraps the list's original adapter in a native-ad adapter that inserts mixed ads at one fixed
 * start slot and then at a repeating interval, and drives that adapter's loading, refreshing and
 * teardown. buildWorkAdapter must run before init, because init casts the adapter it gets to
 * NativeRecyclerAdapter and registers the row renderer on it; loadAd, refreshAd and
 * getOriginalAdapterPosition make the same cast. The mixed source combines a Youdao native source,
 * an Iyu native source and a map of template sources built only from non-empty template keys. Both
 * close listeners find the closed ad's list row and remove ads at its binding position, and the
 * last built adapter is kept so destroy can release it.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.util.ScreenUtil;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.sdk.mixnative.MixAdRenderer;
import com.zaldenix.sdk.mixnative.MixNative;
import com.zaldenix.sdk.mixnative.MixViewBinder;
import com.zaldenix.sdk.mixnative.OnViewClosedListener;
import com.zaldenix.sdk.mixnative.PositionLoadWay;
import com.zaldenix.sdk.nativeads.NativeAdPositioning;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeRecyclerAdapter;
import com.youdao.sdk.nativeads.RequestParameters;

import java.util.EnumSet;
import java.util.HashMap;

import timber.log.Timber;

public final class StreamMixStrategy extends StreamNonVipStrategy {

    /**
     * First list position that gets an ad; it becomes the positioning's one fixed slot.
     */
    private int mStart;

    /**
     * Passed to enableRepeatingPositions, so more ad slots follow the start slot at this spacing.
     */
    private int mInterval;

    /**
     * A value of 1 selects the large ad row layout in makeAdRenderer; any other value selects the
     * small one.
     */
    private int mHolderType;

    /**
     * Handed to the PositionLoadWay that the mixed source is given as its load way.
     */
    private int[] mStreamTypes;

    /**
     * Set only by buildWorkAdapter, so destroy does nothing until an adapter has been built.
     */
    private NativeRecyclerAdapter mAdAdapter;

    private NativeEventListener mNativeEventListener;

    public StreamMixStrategy(int startPos, int interval, int holderType, int[] streamTypes) {
        mStart = startPos;
        mInterval = interval;
        mHolderType = holderType;
        mStreamTypes = streamTypes;
    }

    /**
     * The listener is copied into the adapter only inside buildWorkAdapter, so it must be set
     * before that call to take effect.
     */
    public void setNativeEventListener(NativeEventListener nativeEventListener) {
        mNativeEventListener = nativeEventListener;
    }

    @Override
    public RecyclerView.Adapter buildWorkAdapter(
            final Context context,
            final RecyclerView recyclerView,
            RecyclerView.Adapter originalAdapter) {

        // The start becomes a fixed slot and the interval turns on repeated slots, both counted in
        // the wrapping adapter's positions.
        final NativeAdPositioning.ClientPositioning positioning = new NativeAdPositioning.ClientPositioning();
        positioning.addFixedPosition(mStart);
        positioning.enableRepeatingPositions(mInterval);

        //定义原生广告Adapter并设置广告数据来源、以及广告出现的位置
        final NativeRecyclerAdapter nativeAdapter = new NativeRecyclerAdapter(context, originalAdapter, positioning);

        //有道原生广告请求参数
        EnumSet<RequestParameters.NativeAdAsset> adAssetSet = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
        );
        final RequestParameters parameters = new RequestParameters.RequestParametersBuilder()
                .location(null)
                .keywords(null)
                .desiredAssets(adAssetSet)
                .build();
        // The Youdao source uses the stream id from IHeadlineManager and asks only for the assets
        // listed above.
        YDNative ydn = new YDNative(context, IHeadlineManager.youdaoStreamId, parameters);

        // The Iyu source shares the OkHttp client held by DataManager.
        IyuNative iyun = new IyuNative(context, IHeadlineManager.appId, DataManager.getInstance().okHttpClient());

        // The template map may be empty when no template key is set; the two other sources are
        // always present.
        MixNative mn = new MixNative(ydn, iyun, pickYdsdkTemplateNative(context));
        PositionLoadWay loadWay = new PositionLoadWay();
        loadWay.setStreamSource(mStreamTypes);
        mn.setLoadWay(loadWay);
        int height = DensityUtil.dp2px(context, 100.0F);
        int pad = DensityUtil.dp2px(context, 16.0F);
        int adWidth, adHeight;
        // The configured template size is used only when both width and height are set (neither is
        // -1); otherwise the width is the screen width and the height is 100dp plus 16dp above and
        // below, e.g. 132dp, which is 396 px at a density of 3.
        if (IHeadlineManager.ydsdkTemplateAdWidth != -1 && IHeadlineManager.ydsdkTemplateAdHeight != -1) {
            adWidth = IHeadlineManager.ydsdkTemplateAdWidth;
            adHeight = IHeadlineManager.ydsdkTemplateAdHeight;
        } else {
            adWidth = ScreenUtil.getScreenWidth(context);
            adHeight = height + pad * 2;
        }
        mn.setWidthHeight(adWidth, adHeight);
        mn.setUseFakeStub(IHeadlineManager.enableStreamUseFakeStub);
        mn.setYDSDKTemplateNativeClosedListener(new MixNative.YDSDKTemplateNativeClosedListener() {
            @Override
            public void onClosed(View view) {
                // 模板广告视图向上两层为列表项的根视图
                View viewX = (View) view.getParent();
                // The template view sits two levels below the row root, and getChildViewHolder
                // needs a direct child of the list, so the grandparent is looked up; it throws if
                // that view is not a direct child.
                View viewX2 = (View) viewX.getParent();
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(viewX2);
                if (holder != null) {
                    // The binding position counts ad rows too, which is the position
                    // removeAdsWithAdjustedPosition takes.
                    int position = holder.getBindingAdapterPosition();
                    nativeAdapter.removeAdsWithAdjustedPosition(position);
                } else {
                    Timber.i("ydsdk template ad not found view holder");
                }
            }
        });
        nativeAdapter.setAdSource(mn);
        nativeAdapter.setAdViewTypeMax(56);
        //设置原生广告的事件监听
        if (mNativeEventListener != null) {
            nativeAdapter.setNativeEventListener(mNativeEventListener);
        }

        // Kept so destroy can release the adapter; building again replaces the reference.
        mAdAdapter = nativeAdapter;
        return nativeAdapter;
    }

    /**
     * Keys and template keys are matched by index, so both arrays must keep the same order and
     * length; a platform whose template key is null or empty gets no entry.
     */
    private HashMap<Integer, YDSDKTemplateNative> pickYdsdkTemplateNative(Context context) {
        HashMap<Integer, YDSDKTemplateNative> nativeHashMap = new HashMap<>();
        // 广告平台编号，与下方的模板 key 一一对应
        Integer[] keys = new Integer[]{7, 9, 10, 8, 11};
        String[] values = new String[]{
                IHeadlineManager.ydsdkTemplateKeyTT,
                IHeadlineManager.ydsdkTemplateKeyGDT,
                IHeadlineManager.ydsdkTemplateKeyKS,
                IHeadlineManager.ydsdkTemplateKeyBaidu,
                IHeadlineManager.ydsdkTemplateKeyVlion,
        };
        for (int i = 0; i < values.length; ++i) {
            String value = values[i];
            if (!TextUtils.isEmpty(value)) {
                nativeHashMap.put(keys[i], new YDSDKTemplateNative(context, value));
            }
        }
        return nativeHashMap;
    }

    @Override
    public void init(RecyclerView recyclerView, RecyclerView.Adapter streamAdapter) {
        // The cast fails for any adapter that did not come from buildWorkAdapter.
        NativeRecyclerAdapter nativeAdapter = (NativeRecyclerAdapter) streamAdapter;
        MixAdRenderer nativeAdRenderer = makeAdRenderer();

        // Here the closed view is the row root itself, so unlike the template listener it goes
        // straight to getChildViewHolder.
        nativeAdRenderer.setNativeOnViewClosedListener(new OnViewClosedListener() {
            @Override
            public void onClosed(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder != null) {
                    int position = holder.getBindingAdapterPosition();
                    nativeAdapter.removeAdsWithAdjustedPosition(position);
                } else {
                    Timber.i("native ad not found view holder");
                }
            }
        });

        // The renderer is registered before the adapter is set on the list, so it is in place
        // before the list first binds rows.
        nativeAdapter.registerAdRenderer(nativeAdRenderer);
        recyclerView.setAdapter(streamAdapter);
    }

    private MixAdRenderer makeAdRenderer() {
        int layout = R.layout.headline_youdao_ad_row_small;
        if (mHolderType == 1) {
            layout = R.layout.headline_youdao_ad_row_large;
        }

        // One row layout holds a shared container plus separate template and native containers, so
        // either kind of ad can render in it.
        MixViewBinder viewBinder =
                new MixViewBinder.Builder(layout)
                        .containerId(R.id.container)
                        .templateContainerId(R.id.template_container)
                        .nativeContainerId(R.id.linear_container)
                        .nativeTitleId(R.id.native_title)
                        .nativeImageId(R.id.native_main_image)
                        .build();
        MixAdRenderer adRenderer = new MixAdRenderer(viewBinder);
        return adRenderer;
    }

    @Override
    public int getOriginalAdapterPosition(RecyclerView.Adapter adapter, int position) {
        NativeRecyclerAdapter nativeAdapter = (NativeRecyclerAdapter) adapter;
        return nativeAdapter.getOriginalPosition(position);
    }

    @Override
    public void loadAd(RecyclerView.Adapter streamAdapter) {
        NativeRecyclerAdapter nativeAdapter = (NativeRecyclerAdapter) streamAdapter;
        nativeAdapter.loadAds();
    }

    @Override
    public void refreshAd(RecyclerView view, RecyclerView.Adapter adapter) {
        NativeRecyclerAdapter nativeAdapter = (NativeRecyclerAdapter) adapter;
        nativeAdapter.refreshAds();
    }

    @Override
    public void destroy() {
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
        }
    }
}
