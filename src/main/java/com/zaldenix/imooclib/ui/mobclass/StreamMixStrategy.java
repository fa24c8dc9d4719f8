/*
 * Inserts native ads into a RecyclerView feed by wrapping the original adapter in a
 * NativeRecyclerAdapter whose ad source is a MixNative built from a YDNative, an IyuNative and a
 * map of template natives, loading by the stream types given at construction. buildWorkAdapter
 * must run first: it creates and keeps the wrapping adapter, which init then gives a renderer and
 * attaches, loadAd and refreshAd drive, and destroy releases. The other overrides cast the adapter
 * they receive to NativeRecyclerAdapter, so they need the one buildWorkAdapter returned.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.util.ScreenUtil;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.sdk.mixnative.MixAdRenderer;
import com.zaldenix.sdk.mixnative.MixNative;
import com.zaldenix.sdk.mixnative.MixViewBinder;
import com.zaldenix.sdk.mixnative.PositionLoadWay;
import com.zaldenix.sdk.nativeads.NativeAdPositioning;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeRecyclerAdapter;
import com.youdao.sdk.nativeads.RequestParameters;

import java.util.EnumSet;
import java.util.HashMap;

public final class StreamMixStrategy extends StreamNonVipStrategy {

    /**
     * Adapter position of the first ad row, and the spacing used for repeating ad rows after it.
     */
    private int mStart;
    private int mInterval;
    /**
     * Kept only so destroy can release the adapter; stays null if buildWorkAdapter never ran.
     */
    private NativeRecyclerAdapter mAdAdapter;

    /**
     * Stream types handed unchanged to the PositionLoadWay.
     */
    private int[] mStreamTypes;

    /**
     * May be null; it is only applied to the adapter if set before buildWorkAdapter is called.
     */
    private NativeEventListener mNativeEventListener;

    public StreamMixStrategy(int start, int interval, int[] streamTypes) {
        mStart = start;
        mInterval = interval;
        mStreamTypes = streamTypes;
    }

    public void setNativeEventListener(NativeEventListener nativeEventListener) {
        mNativeEventListener = nativeEventListener;
    }

    @Override
    public RecyclerView.Adapter buildWorkAdapter(Context context, final RecyclerView recyclerView, RecyclerView.Adapter originalWorkAdapter) {
        // One fixed ad slot at mStart, then repeating slots every mInterval positions.
        NativeAdPositioning.ClientPositioning adPositioning = new NativeAdPositioning.ClientPositioning();
        adPositioning.addFixedPosition(mStart);
        adPositioning.enableRepeatingPositions(mInterval);

        final NativeRecyclerAdapter adAdapter = new NativeRecyclerAdapter(context, originalWorkAdapter, adPositioning);
        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
        );
        RequestParameters requestParameters = new RequestParameters.RequestParametersBuilder()
                .location(null)
                .keywords(null)
                .desiredAssets(desiredAssets)
                .build();

        YDNative ydNative = new YDNative(context, ImoocManager.youdaoId, requestParameters);
        IyuNative iyuNative = new IyuNative(context, ImoocManager.appId, DataManager.getInstance().okHttpClient());
        // The third source maps template type codes to template natives; the map may be empty when
        // no template key is set.
        MixNative mixNative = new MixNative(ydNative, iyuNative, pickYdsdkTemplateNative(context));
        PositionLoadWay careLoadWay = new PositionLoadWay();
        careLoadWay.setStreamSource(mStreamTypes);
        mixNative.setLoadWay(careLoadWay);

        int margin = DensityUtil.dp2px(context, 16);
        int contentHeight = DensityUtil.dp2px(context, 85);
        int ydsdkTemplateAdWidth;
        int ydsdkTemplateAdHeight;
        // Both configured sizes must differ from -1; if either is -1, both fall back to the
        // computed size below.
        if (ImoocManager.ydsdkTemplateAdWidth != -1 && ImoocManager.ydsdkTemplateAdHeight != -1) {
            ydsdkTemplateAdWidth = ImoocManager.ydsdkTemplateAdWidth;
            ydsdkTemplateAdHeight = ImoocManager.ydsdkTemplateAdHeight;
        } else {
            ydsdkTemplateAdWidth = ScreenUtil.getScreenWidth(context);
            // Full screen width by 16 dp + 85 dp + 16 dp = 117 dp of height, each term converted
            // to pixels separately.
            ydsdkTemplateAdHeight = margin + contentHeight + margin;
        }
        mixNative.setWidthHeight(
                ydsdkTemplateAdWidth,
                ydsdkTemplateAdHeight
        );
        mixNative.setUseFakeStub(ImoocManager.enableStreamUseFakeStub);
        mixNative.setYDSDKTemplateNativeClosedListener(new MixNative.YDSDKTemplateNativeClosedListener() {
            @Override
            public void onClosed(View positionList) {
                // Climbs exactly two levels from the closed view to reach the RecyclerView item
                // view; if the row layout's nesting changes, getChildViewHolder would get a view
                // that is not a direct child and throw.
                View topView = (View) positionList.getParent();
                View container = (View) topView.getParent();
                // The binding position is in the wrapping adapter's coordinates, which is what
                // removeAdsWithAdjustedPosition expects, not the original adapter's position.
                int adjustedPosition = recyclerView.getChildViewHolder(container).getBindingAdapterPosition();
                adAdapter.removeAdsWithAdjustedPosition(adjustedPosition);
            }
        });
        adAdapter.setAdSource(mixNative);
        adAdapter.setAdViewTypeMax(56);
        if (mNativeEventListener != null) {
            adAdapter.setNativeEventListener(mNativeEventListener);
        }

        // Stored so destroy can reach the same adapter the caller installs.
        mAdAdapter = adAdapter;
        return adAdapter;
    }

    /**
     * Builds one template native per non-empty key, keyed by the code at the same index, so
     * keyGroup and code must stay the same length and order.
     */
    private HashMap<Integer, YDSDKTemplateNative> pickYdsdkTemplateNative(Context context) {
        HashMap<Integer, YDSDKTemplateNative> list = new HashMap<>();
        String[] keyGroup = {
                ImoocManager.ydsdkTemplateKeyTT,
                ImoocManager.ydsdkTemplateKeyGDT,
                ImoocManager.ydsdkTemplateKeyKS,
                ImoocManager.ydsdkTemplateKeyBaidu,
                ImoocManager.ydsdkTemplateKeyVlion
        };
        // 模板类型代码，与 keyGroup 一一对应
        Integer[] code = {
                7,
                9,
                10,
                8,
                11
        };
        for (int index = 0; index < keyGroup.length; index++) {
            String key = keyGroup[index];
            // TextUtils.isEmpty is true for null as well, so unset keys are skipped instead of
            // creating a native with no key.
            if (!TextUtils.isEmpty(key)) {
                // 如果模板素材key为空的情况，则不加入列表
                YDSDKTemplateNative native1 = new YDSDKTemplateNative(context, key);
                list.put(code[index], native1);
            }
        }
        return list;
    }

    /**
     * Registers the renderer before attaching the adapter, so it is in place when the RecyclerView
     * first binds rows.
     */
    @Override
    public void init(RecyclerView recyclerView, RecyclerView.Adapter workAdapter) {
        ((NativeRecyclerAdapter) workAdapter).registerAdRenderer(makeAdRenderer());
        recyclerView.setAdapter(workAdapter);
    }

    private MixAdRenderer makeAdRenderer() {
        // Each id must exist in imooc_native_ad_row; the template and native containers are
        // separate views inside the shared container.
        MixViewBinder adViewBinder = new MixViewBinder.Builder(R.layout.imooc_native_ad_row)
                .containerId(R.id.container)
                .templateContainerId(R.id.template_container)
                .nativeContainerId(R.id.native_container)
                .nativeTitleId(R.id.native_title)
                .nativeImageId(R.id.native_main_image)
                .build();
        return new MixAdRenderer(adViewBinder);
    }

    @Override
    public int getOriginalAdapterPosition(RecyclerView.Adapter adapter, int adAdapterPosition) {
        // Converts a position in the ad-wrapped list back to the original adapter's position.
        return ((NativeRecyclerAdapter) adapter).getOriginalPosition(adAdapterPosition);
    }

    @Override
    public void loadAd(RecyclerView.Adapter workAdapter) {
        ((NativeRecyclerAdapter) workAdapter).loadAds();
    }

    @Override
    public void refreshAd(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        ((NativeRecyclerAdapter) adapter).refreshAds();
    }

    @Override
    public void destroy() {
        // Guards against destroy being called when no adapter was ever built.
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
        }
    }

}
