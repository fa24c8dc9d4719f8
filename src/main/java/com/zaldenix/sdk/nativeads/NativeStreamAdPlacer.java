/*
 * Inserts native ads into a scrolling content list and converts between content positions and list
 * positions. loadAds asks for positioning and ads at the same time. Whichever callback arrives
 * second runs placeInitialAds, and mHasReceivedPositions and mHasReceivedAds record which
 * callbacks have already arrived. After that, new ads, range changes and count changes go through
 * notifyNeedsPlacement, which posts one runnable to a Handler. That runnable fills the visible
 * window and then a buffer after it. PlacementData stores the ads and the position mapping, and
 * mItemCount, the count including ads, is updated on each insert and removal. Views are tied to
 * responses through a weak map, so a recycled view is cleared before it gets a different ad.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.sdk.nativeads.NativeAdPositioning.ClientPositioning;
import com.zaldenix.sdk.nativeads.PositioningSource.PositioningListener;

import java.util.ArrayList;
import java.util.WeakHashMap;

import timber.log.Timber;

public class NativeStreamAdPlacer {

    /**
     * Upper limit on the visible window stored by placeAdsInRange, which bounds the work done in
     * one placement pass.
     */
    private static final int MAX_VISIBLE_RANGE = 100;
    /**
     * Number of positions after the visible end that are filled ahead of scrolling, once the
     * visible window is fully placed.
     */
    private static final int RANGE_BUFFER = 10;


    private final Context mContext;

    /**
     * Maps each view to the response last prepared on it. Weak keys let discarded views be
     * garbage-collected without explicit removal.
     */
    private final WeakHashMap<View, NativeResponse> mNativeResponseMap;
    private final NativeAdSource mAdSource;
    private final PositioningSource mPositioningSource;
    private final ImpressionTracker mImpressionTracker;
    private final Handler mPlacementHandler;

    /**
     * mNeedsPlacement is cleared only after placeAds returns, so notifyNeedsPlacement calls made
     * during placement are dropped rather than posted again.
     */
    private final Runnable mPlacementRunnable;

    private NativeAdLoadedListener mAdLoadedListener;
    private IAdRenderer mAdRenderer;
    private NativeMultiAdRenderer mMultiAdRenderer;

    private boolean useMultiRender;

    private PlacementData mPlacementData;
    private PlacementData mPendingPlacementData;
    /**
     * Holds the adjusted count (content plus placed ads); it bounds the placement loop in
     * tryPlaceAdsInRange.
     */
    private int mItemCount;
    private int mVisibleRangeStart;
    private int mVisibleRangeEnd;
    private boolean mNeedsPlacement;
    private boolean mHasReceivedPositions;
    private boolean mHasReceivedAds;
    private boolean mHasPlacedAds;


    /**
     * Client positioning is wrapped in DelayClientPositioning, so positions arrive through the
     * same listener callback as any other source.
     */
    public NativeStreamAdPlacer(final Context context, ClientPositioning clientPositioning) {
        this(context, new NativeAdSource(), new ImpressionTracker(context),
                new DelayClientPositioning(clientPositioning));
    }

    NativeStreamAdPlacer(final Context context, NativeAdSource nativeAdSource,
                         ImpressionTracker impressionTracker, PositioningSource positioningSource) {
        mContext = context;

        mImpressionTracker = impressionTracker;

        mPositioningSource = positioningSource;

        mAdSource = nativeAdSource;

        mPlacementData = PlacementData.build();
        mNativeResponseMap = new WeakHashMap<View, NativeResponse>();

        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // placer must be created on a thread that has one.
        mPlacementHandler = new Handler();

        mPlacementRunnable = new Runnable() {
            public void run() {
                Timber.i("mPlacementRunnable run, mNeedsPlacement: %s",mNeedsPlacement);
                if (mNeedsPlacement) {
                    placeAds();
                    mNeedsPlacement = false;
                }
            }
        };

        mVisibleRangeStart = 0;
        mVisibleRangeEnd = 0;
    }

    public final void setAdSource(IAdSource source){
        mAdSource.setAdSource(source);
    }

    /**
     * The last renderer registered decides the mode; this single-renderer form switches multi mode
     * off.
     */
    public void registerAdRenderer(IAdRenderer adRenderer) {
        mAdRenderer = adRenderer;
        useMultiRender = false;
    }

    /**
     * The multi renderer is also handed to the ad source, and its mode overrides an earlier single
     * renderer.
     */
    public void registerAdRenderer(NativeMultiAdRenderer mutiAdRenderer) {

        mMultiAdRenderer = mutiAdRenderer;
        mAdSource.setMultiAdRenderer(mMultiAdRenderer);
        useMultiRender = true;
    }


    /**
     * In single mode viewType is ignored and the one renderer is returned; in multi mode the
     * lookup is delegated to the multi renderer.
     */
    public IAdRenderer getAdRendererForViewType(int viewType) {
        Timber.i("getAdRendererForViewType: %s",viewType);
        if (!useMultiRender) {
            return mAdRenderer;
        } else {
             return mMultiAdRenderer.getRender(viewType);
        }

    }


    public void setAdLoadedListener(NativeAdLoadedListener adLoadedListener) {
        mAdLoadedListener = adLoadedListener;
    }

    /**
     * Resets all three flags so that the positioning and ad callbacks below repeat the initial
     * placement handshake. Load failures go straight to mAdLoadedListener, so setAdLoadedListener
     * must be called before loading.
     */
    public void loadAds() {
        Timber.i("loadAds");

        mHasPlacedAds = false;
        mHasReceivedPositions = false;
        mHasReceivedAds = false;

        mPositioningSource.position(new PositioningListener() {
            public void onLoad(ClientPositioning positioning) {
                Timber.i("onLoad");

                handlePositioningLoad(positioning);
            }
        });

        mAdSource.setAdSourceListener(new NativeAdSource.AdSourceListener() {
            public void onSucceed() {
                Timber.i("onSucceed");
                handleAdsAvailable();
            }

            public void onFail(NativeErrorCode error) {
                Timber.w("onFail");

                mAdLoadedListener.onAdFailed(error);
            }
        });

        mAdSource.load(mContext);
    }


    public final void setNativeEventListener( NativeEventListener mNativeEventListener) {

        if (mAdSource != null){
            mAdSource.setNativeEventListener(mNativeEventListener);

        }
    }

    public final void setNativeAdSelectListener( NativeAdSelectListener mNativeAdSelectListener) {

        if (mAdSource != null){
            mAdSource.setNativeAdSelectListener(mNativeAdSelectListener);
        }
    }


    public final void setCacheSize(int cacheSize) {

        if (mAdSource != null){
            mAdSource.setCacheSize(cacheSize);
        }
    }


    /**
     * If ads arrived first, placement happens now. Otherwise the data is kept in
     * mPendingPlacementData for handleAdsAvailable.
     */
    private void handlePositioningLoad(ClientPositioning clientPositioning) {
        Timber.i("handlePositioningLoad");

        PlacementData placementData = PlacementData.build(clientPositioning);

        // If we have received ads, we are ready to place ads in the stream. Otherwise, cache the
        // placement data in case we need to place ads for an initial range request.
        if (mHasReceivedAds) {
            placeInitialAds(placementData);
        } else {
            mPendingPlacementData = placementData;
        }

        mHasReceivedPositions = true;
    }

    /**
     * With no positions yet and nothing placed, no placement happens here. Setting mHasReceivedAds
     * lets handlePositioningLoad place as soon as positions arrive.
     */
    private void handleAdsAvailable() {
        Timber.i("handleAdsAvailable, mHasPlacedAds: %s, mHasReceivedPositions : %s",mHasPlacedAds,mHasReceivedPositions);


        if (mHasPlacedAds) {
            // If we have already placed the ads into the content stream, all we need to do is
            // re-place all their positions within the current window.

            notifyNeedsPlacement();
        } else if (mHasReceivedPositions) {
            // If we have received positions already, we need to place ads into
            // the content stream.

            placeInitialAds(mPendingPlacementData);
        }

        mHasReceivedAds = true;
    }

    /**
     * Every ad across the current item range is removed, and reported through the listener, before
     * the placement data is replaced. This keeps mItemCount and the listener consistent with the
     * old layout.
     */
    private void placeInitialAds(PlacementData placementData) {
        Timber.i("placeInitialAds");

        removeAdsInRange(0, mItemCount);

        mPlacementData = placementData;

        placeAds();

        mHasPlacedAds = true;
    }


    /**
     * The end is clamped to start plus MAX_VISIBLE_RANGE; for example, start 5 and end 300 store a
     * window of 5 to 105. Placement itself is deferred to the handler.
     */
    public void placeAdsInRange(int visibleStart, int visibleEnd) {
        Timber.i("placeAdsInRange, start: %s, end: %s",visibleStart,visibleEnd);

        mVisibleRangeStart = visibleStart;
        mVisibleRangeEnd = Math.min(visibleEnd, visibleStart + MAX_VISIBLE_RANGE);

        notifyNeedsPlacement();
    }

    public boolean isAd(int originalPosition) {
        return mPlacementData.isAd(originalPosition);
    }


    public void clearAds() {
        Timber.i("clearAds");

        // Remove all ads from our data, which updates the item count as a side effect.
        removeAdsInRange(0, mItemCount);

        // Clear ad source.
        mAdSource.clearAds();
    }

    public void destroy() {
        Timber.i("destroy");

        mPlacementHandler.removeMessages(0);

        mAdSource.clearAds();
        mAdSource.destroy();

        mImpressionTracker.destroy();
        mPlacementData.clear();
    }

    public Object getAdData(int position) {
        return mPlacementData.getAdData(position);
    }



    /**
     * Returns null for content positions. The supplied view is reused, or a new one is created by
     * the ad's renderer. If the view already shows this non-brand response, it is only prepared
     * again. Otherwise the old response is released, the new one is tracked and prepared, and the
     * view is rendered. Brand responses are always fully re-bound.
     */
    public View getAdView( final int position,
                            final View view, final ViewGroup parent) {
        Timber.i("getAdView, position: %s",position);

        if (!isAd(position)) {
            return null;
        }

        final AdData data = mPlacementData.getAdData(position);
        final IAdRenderer adRenderer = data.getAdRenderer();
        View adView = (view != null) ? view : adRenderer.createAdView(mContext,parent);

        final NativeResponse nativeResponse = data.getNativeResponse();
        if(nativeResponse.equals(mNativeResponseMap.get(adView)) && !nativeResponse.isBrand()){
            Timber.i("get ad view native response prepare view");

            // Best case scenario, just call prepare() again.
            nativeResponse.prepare(adView);
            return adView;
        }

        // Worst case scenario, we have to prepare a view that is being recycled.
        clearNativeResponse(adView);
        prepareNativeResponse(nativeResponse, adView);

        adRenderer.renderAdView(adView,  nativeResponse,position);
        return adView;
    }

    /**
     * Rebinds only when the view's mapped response differs from the data's. When it is the same
     * response nothing is called, not even prepare.
     */
    public void bindAdView(AdData data , View itemView, int position){
        Timber.i("bindAdView, position: %s",position);
        final AdData adData = data;


        final  NativeResponse nativeResponse = adData.getNativeResponse();

        Timber.i("nativeResponse.equals(mNativeResponseMap.get(itemView)) : %s",nativeResponse.equals(mNativeResponseMap.get(itemView)));
        if(!nativeResponse.equals(mNativeResponseMap.get(itemView))){
            clearNativeResponse(itemView);

            Timber.i("bind ad view/ prepare native response itemview");
            prepareNativeResponse(nativeResponse, itemView);
            adData.getAdRenderer().renderAdView(itemView, nativeResponse,position);
        }
    }





    /**
     * A single ad is expressed as the half-open range from p to p+1.
     */
    public int removeAdsWithAdjustedPosition(int adjustedPostion){
        return removeAdsInRangeWithAdjusted(adjustedPostion,adjustedPostion+1);
    }

    /**
     * Bounds are adjusted positions, with the end exclusive. A negative start or an end below the
     * start throws, and an equal start and end removes nothing. Positions are scanned from the
     * highest down. Each ad removed before mVisibleRangeStart moves the window start back by one,
     * and each removal lowers mItemCount. Listeners hear the adjusted positions only after
     * PlacementData has dropped the ads.
     */
    public int removeAdsInRangeWithAdjusted(int adjustedStart, int adjustedEnd) {

        if(adjustedEnd<adjustedStart || adjustedStart<0) {
            throw new IllegalArgumentException(String.format("illegal boundary start: %s, end: %s",adjustedStart,adjustedEnd));
        }

        // Fetch ad positions array and initialize result values.

        int[] adjustPositions = mPlacementData.cloneAdDataPositions();

        ArrayList<Integer> removedAdPositions = new ArrayList<Integer>();

        for (int i = adjustPositions.length-1; i >=0 ; i--) {
            int currentAdPosition = adjustPositions[i];

            if (currentAdPosition >= adjustedStart && currentAdPosition < adjustedEnd) {
                removedAdPositions.add(currentAdPosition);
                if (currentAdPosition < mVisibleRangeStart) {
                    mVisibleRangeStart--;
                }

                mItemCount--;
            }
        }

        int numRemoved = mPlacementData.removeAdsInRange(adjustedStart, adjustedEnd);
        for (Integer position : removedAdPositions) {
            mAdLoadedListener.onAdRemoved(position);
        }

        return numRemoved;
    }


    // 移除落在 转化之前 或者 原始position 范围内的ad
    public int removeAdsInRange(int start, int end) {

        final int[] positions = mPlacementData.cloneAdDataPositions();

        final int adjustedStart = mPlacementData.getAdjustedPosition(start);
        final int adjustedEnd = mPlacementData.getAdjustedPosition(end);

        ArrayList<Integer> removedAdPositions = new ArrayList<Integer>();

        for (int i = positions.length - 1; i >= 0; i--) {
            final int currentAdPosition = positions[i];

            if (currentAdPosition >= adjustedStart && currentAdPosition < adjustedEnd) {

                removedAdPositions.add(currentAdPosition);

                if (currentAdPosition < mVisibleRangeStart) {
                    mVisibleRangeStart--;
                }

                mItemCount--;
            }
        }

        final int numRemoved = mPlacementData.removeAdsInRange(adjustedStart, adjustedEnd);

        for (Integer position : removedAdPositions) {
            mAdLoadedListener.onAdRemoved(position);
        }

        return numRemoved;
    }

    /**
     * One view type in single mode, otherwise one per renderer in the multi renderer.
     */
    public int getAdViewTypeCount() {
        if (useMultiRender) {
            return mMultiAdRenderer.getRenderCount();
        } else {
            return 1;
        }
    }


    /**
     * Returns 0 for content positions. For ads it returns 1 in single mode, and in multi mode the
     * renderer's index from getRenderPosition, or 1 when no AdData is found.
     */
    public int getAdViewType( int originalPosition) {
        int type = 1;
        if(useMultiRender){
            final AdData adData = mPlacementData.getAdData(originalPosition);

            if (adData != null) {
                final IAdRenderer adRenderer = adData.getAdRenderer();
                type  = mMultiAdRenderer.getRenderPosition(adRenderer);
            }
        }

        if(isAd(originalPosition)){
            return type;
        }

        return  0;
    }


    public int getOriginalPosition(int adjustedPosition) {
        return mPlacementData.getOriginalPosition(adjustedPosition);
    }


    public int getAdjustedPosition( int originalPosition) {
        return mPlacementData.getAdjustedPosition(originalPosition);
    }


    public int getOriginalCount( int adjustedCount) {
        return mPlacementData.getOriginalCount(adjustedCount);
    }


    public int getAdjustedCount( int originalCount) {
        return mPlacementData.getAdjustedCount(originalCount);
    }


    /**
     * itemCount is the original content count; it is converted so that mItemCount includes the ads
     * already placed, and then a placement pass is scheduled.
     */
    public void setItemCount(int itemCount){
        mItemCount = mPlacementData.getAdjustedCount(itemCount);
        notifyNeedsPlacement();
    }


    /**
     * insertItem, removeItem and moveItem update only PlacementData. They leave mItemCount
     * unchanged and schedule no placement.
     */
    public void insertItem(final int originalPosition) {
        mPlacementData.insertItem(originalPosition);
    }


    public void removeItem(final int originalPosition) {
        mPlacementData.removeItem(originalPosition);
    }

    public void moveItem(final int fromPosition, final int toPosition) {
        mPlacementData.moveItem(fromPosition, toPosition);
    }

    /**
     * Calls made before the runnable runs are merged into one posted placement pass.
     */
    private void notifyNeedsPlacement() {
        if (mNeedsPlacement) {
            return;
        }

        mNeedsPlacement = true;

        // Need to dispatch to the handler so that we don't notify callbacks reentrantly.
        mPlacementHandler.post(mPlacementRunnable);
    }

    /**
     * The buffer after the window is filled only when the visible window was fully placed; if ads
     * ran out there, the pass stops.
     */
    public void placeAds() {
        if (tryPlaceAdsInRange(mVisibleRangeStart, mVisibleRangeEnd)) {
            tryPlaceAdsInRange(mVisibleRangeEnd, mVisibleRangeEnd + RANGE_BUFFER);
        }
    }

    /**
     * The end is made inclusive. Each placed ad shifts later content down by one, so end grows by
     * one to keep the window over the same content. The loop ends past end, past mItemCount, or
     * when nextInsertionPosition returns -1. It returns false as soon as one ad cannot be placed.
     */
    private boolean tryPlaceAdsInRange(int start, int end) {
        end--;

        int originalPosition = start;
        while (originalPosition <= end && originalPosition != -1 && originalPosition < mItemCount) {
            if (mPlacementData.shouldPlaceAd(originalPosition)) {
                if (tryPlaceAd(originalPosition)) {
                    end++;
                } else {
                    return false;
                }
            }
            originalPosition = mPlacementData.nextInsertionPosition(originalPosition);
        }
        return true;
    }

    /**
     * A null response means the source has nothing ready. A response whose renderer cannot be
     * resolved also returns false without being inserted. A successful insert adds one to
     * mItemCount and notifies the listener only if one is set.
     */
    private boolean tryPlaceAd(int originalPosition) {
        final NativeResponse nativeResponse = mAdSource.retrieveFreshResponse();
        if (nativeResponse == null) {
            return false;
        }

        final AdData adData = createAdData(originalPosition,nativeResponse);

        if (adData.getAdRenderer() == null) {
            return false;
        }
        mPlacementData.insertAdData(originalPosition, adData);
        mItemCount++;

        if (mAdLoadedListener != null) {
            mAdLoadedListener.onAdLoaded(originalPosition);
        }

        return true;
    }

    private AdData createAdData(int adPosition,  NativeResponse nativeResponse) {



        // The single renderer is the default, and stays in effect whenever multi mode is off.
        IAdRenderer adRenderer = mAdRenderer;



        if (useMultiRender) {
            String renderName;
            // The position mapper, when present, decides the render name; otherwise the response does.
            if (mMultiAdRenderer.getAdPositionRenderNameMapper() != null) {
                renderName = mMultiAdRenderer.getAdPositionRenderNameMapper().mapRenderName(adPosition);
            } else {
                renderName = nativeResponse.getRenderName();
            }

            // If the multi renderer does not recognise the name, this can be null, and tryPlaceAd
            // then rejects the ad.
            adRenderer = mMultiAdRenderer.getRender(renderName);
        }

        return new AdData(adRenderer, nativeResponse);
    }

    /**
     * Stops impression tracking and lets the old response release the view. The map entry is left
     * for prepareNativeResponse to overwrite.
     */
    private void clearNativeResponse( View view) {
        mImpressionTracker.untrack(view);

        final NativeResponse nativeResponse = mNativeResponseMap.get(view);
        if (nativeResponse != null) {
            nativeResponse.clear(view);
        }
    }

    private void prepareNativeResponse( NativeResponse nativeResponse,
                                       View adView) {
        // The map is updated first so that getAdView and bindAdView can spot this pairing later.
        // Impression tracking is skipped when the ad overrides it.
        mNativeResponseMap.put(adView, nativeResponse);

        if (!nativeResponse.isOverridingImpressionTracker()) {
            mImpressionTracker.track(adView, nativeResponse);
        }

        nativeResponse.prepare(adView);
    }
}
