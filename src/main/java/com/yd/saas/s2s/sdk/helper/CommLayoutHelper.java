/*
 * Builds the Android view for a server-to-server ad and wires up its clicks. viewManager stores
 * the context, optional Activity, first ad, layout type and material size in fields, tells the
 * listener the ads arrived, then picks a renderer by creative type. Video creatives with a
 * video_url and an Activity become an S2SVideoView; other handled types go through loadImageAd,
 * which downloads the optional logo and the main image asynchronously. A landscape image in layout
 * type 2, 7 or 99 is placed into an inflated card (interstitial for 2, spread for 7 and 99);
 * otherwise a plain ImageView is wrapped in a RelativeLayout sized by layout type. Touch listeners
 * write down/up coordinates and times into the ad object, and clicks go through doOnClick to
 * CommReportHelper.reportClick and CommJumpHelper.jump.
 */
package com.yd.saas.s2s.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.R;
import com.yd.saas.s2s.sdk.util.CommonUtil;
import com.yd.saas.s2s.sdk.util.S2SVideoView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The view rendering processing is unified here
 */
public class CommLayoutHelper {

    /**
     * Application context taken from the carrier; used to build views and passed to
     * CommJumpHelper.jump.
     */
    private Context context;
    /**
     * Set only when the carrier context is an Activity; video rendering needs it and falls back to
     * an image without it.
     */
    private Activity activity;
    /**
     * Only the first ad of the list passed to viewManager; touch, click and ready data are written
     * back into this object.
     */
    private AdInfoPoJo adInfo;
    private int layoutType;
    /**
     * Material size; only layout type 1 uses it, to derive the wrapper height from the screen
     * width.
     */
    private int sourceWidth, sourceHeight;
    private View adView = null;
    /**
     * Holds a logo that finished downloading before any card's iconView existed, so a card built
     * later can apply it.
     */
    private Bitmap logoBitmap = null;
    /**
     * Icon view of the most recently inflated card; the logo callback fills it directly once it is
     * set.
     */
    private ImageView iconView = null;
    /**
     * Shared full-size params used to add the inflated card layout into its RelativeLayout holder.
     */
    private ViewGroup.LayoutParams defaultLayoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Advertising management
     *
     * @param reference    Ad carrier
     * @param adInfoPoJos  Advertising entity
     * @param layoutType   Render layout type
     * @param sourceWidth  Material width
     * @param sourceHeight Material high
     * @param listener     loading callback
     */
    public void viewManager(WeakReference<Context> reference, List<AdInfoPoJo> adInfoPoJos,
                            int layoutType,
                            int sourceWidth, int sourceHeight,
                            final OnYqAdListener listener) {
        // A null reference returns silently, without calling the listener.
        if (reference == null)
            return;

        // If the referent is already gone, this.context keeps whatever an earlier call stored; on
        // a fresh helper it stays null and the method returns without any callback.
        Context context = reference.get();
        if (context instanceof Activity)
            this.activity = (Activity) context;
        if (context != null)
            this.context = context.getApplicationContext();

        if (this.context == null)
            return;

        // adInfoPoJos must be non-null and non-empty, since get(0) is called without a check.
        this.adInfo = adInfoPoJos.get(0);
        this.layoutType = layoutType;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // The whole list is delivered before rendering starts, so the view arrives later through
        // onAdViewReceived or onAdFailed.
        if (listener != null)
            listener.onNativeAdReceived(adInfoPoJos);

        //Processing according to material type
        switch (adInfo.creative.ctype) {
            // ctype 1 and 3 render as images, and 2 as video when possible; for any other ctype
            // nothing is rendered and the listener gets neither a view nor a failure.
            case 1:  //Image
                renderImageAd(listener);
                break;
            case 2:  //video
                if (adInfo == null
                        || TextUtils.isEmpty(adInfo.video_url)
                        || activity == null) {
                    renderImageAd(listener);
                } else {
                    showVideoAd(listener);
                }
                break;
            case 3:
                renderImageAd(listener);
                break;
            default:
                break;
        }
    }


    /**
     * Set up and display advertising pictures
     */
    private void renderImageAd(final OnYqAdListener listener) {
        loadImageAd(listener);
    }


    /**
     * Set up and display video ads
     */
    private void showVideoAd(final OnYqAdListener listener) {
        renderVideoAd(listener);
    }


    /**
     * Render video ad
     */
    private void renderVideoAd(final OnYqAdListener listener) {
        // Checked again so that a video request without an Activity still produces an image ad.
        if (activity == null) {
            loadImageAd(listener);
            return;
        }

        // The video view is created on the Activity, gets the ad's data through setVideo, and
        // shares the same click handling as image ads.
        S2SVideoView s2SVideoView = new S2SVideoView(activity);
        s2SVideoView.setVideo(adInfo);
        s2SVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOnClick(listener);
            }
        });
        addAdViewToLayout(s2SVideoView, listener);
    }


    /**
     * Load ad picture and render
     */
    private void loadImageAd(final OnYqAdListener listener) {
        // Reports failure code 1003 and stops before any download is started.
        if (adInfo == null) {
            if (listener != null)
                listener.onAdFailed(new YdError(1003, "Ad info is empty"));
            return;
        }

        //Load icon
        if (adInfo.logo_icon != null && !adInfo.logo_icon.equals(adInfo.img_url))
            AdHttpUtils.getInstance().doGet(adInfo.logo_icon, new HttpCallbackBytesListener() {
                // The logo is fetched only when logo_icon is set and differs from img_url; that
                // matches the cases where the card builders leave the default icon in place.
                @Override
                public void onSuccess(byte[] bytes) {
                    // A failed decode makes decodeStream return null, and the exception on
                    // getWidth is swallowed, as is a zero-sized result, so the card keeps whatever
                    // icon it already has.
                    try {
                        InputStream inputStream = new ByteArrayInputStream(bytes);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            if (iconView != null) {
                                // If a card is already built the icon is applied at once;
                                // otherwise it is parked in logoBitmap for buildSpreadView or
                                // buildInterstitialView to pick up.
                                setIconBitmap(bitmap);
                            } else {
                                logoBitmap = bitmap;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });

        //load a picture
        AdHttpUtils.getInstance().doGet(adInfo.img_url, new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                final InputStream inputStream = new ByteArrayInputStream(bytes);
                // The ready time is stamped as soon as the image bytes arrive, before decoding.
                adInfo.READY_TIME = System.currentTimeMillis();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);  //bitmap
                // Needs a decoded, strictly wider-than-tall image and layout type 2, 7 or 99. For
                // example, 1280x720 with type 2 builds the interstitial card; 720x1280, a square
                // 500x500 or a failed decode falls to the plain ImageView branch.
                if (bitmap != null
                        && ((bitmap.getWidth() > bitmap.getHeight()
                        && (layoutType == 2
                        || layoutType == 7
                        || layoutType == 99
                        )))
                ) {
                    //transverse screen
                    if (layoutType == 2) {  //interstitial
                        // ac_type "1", the download type in CommJumpHelper, gets one button label
                        // and every other type gets the other.
                        String btnText = adInfo.ac_type.equals("1") ? "立即下载" : "查看详情";
                        buildInterstitialView(bitmap, btnText, adInfo.title, adInfo.logo_icon, adInfo.description, adInfo.img_url);
                    } else {
                        String btnText = adInfo.ac_type.equals("1") ? "立即下载" : "查看详情";
                        buildSpreadView(bitmap, btnText, adInfo.title, adInfo.logo_icon, adInfo.description, adInfo.img_url);
                    }

                    // Cards get listeners and are delivered only when a listener exists. They are
                    // passed to onAdViewReceived directly, not wrapped by addAdViewToLayout, and
                    // their clicks skip the isValidClick check and view-position recording of the
                    // plain branch.
                    if (listener != null) {
                        adView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                if (adInfo != null) {
                                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                        adInfo.down_x = (int) motionEvent.getX();
                                        adInfo.down_y = (int) motionEvent.getY();
                                        adInfo.DOWN_TIME = System.currentTimeMillis();
                                    }
                                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                        adInfo.up_x = (int) motionEvent.getX();
                                        adInfo.up_y = (int) motionEvent.getY();
                                        adInfo.UP_TIME = System.currentTimeMillis();
                                    }
                                }
                                // Returning false leaves the event unconsumed, so the click
                                // listener still fires after the coordinates are recorded.
                                return false;
                            }
                        });

                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doOnClick(listener);
                            }
                        });
                        listener.onAdViewReceived(adView);
                    }

                } else {
                    //Vertical screen
                    adView = new ImageView(context);
                    ((ImageView) adView).setAdjustViewBounds(true);

                    //Set click event
                    adView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Coordinates are relative to the ad view and times come from the wall
                            // clock, so the down/up pair describes the press that led to the
                            // click.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                adInfo.down_x = (int) motionEvent.getX();
                                adInfo.down_y = (int) motionEvent.getY();
                                adInfo.DOWN_TIME = System.currentTimeMillis();
                            }

                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                adInfo.up_x = (int) motionEvent.getX();
                                adInfo.up_y = (int) motionEvent.getY();
                                adInfo.UP_TIME = System.currentTimeMillis();
                            }
                            return false;
                        }
                    });

                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clicks that CommonUtil.isValidClick rejects are dropped before
                            // anything is recorded, reported or opened.
                            if (!CommonUtil.isValidClick()) return;

                            //Record the position and size of the clicked view
                            adInfo.r_pos_x = (int) v.getX();
                            // r_pos comes from getX/getY, which are relative to the parent; a_pos
                            // is the absolute screen position; realWidth and realHeight are the
                            // view's size in pixels.
                            adInfo.r_pos_y = (int) v.getY();
                            int[] locations = new int[2];
                            v.getLocationOnScreen(locations);
                            adInfo.a_pos_x = locations[0];
                            adInfo.a_pos_y = locations[1];
                            adInfo.realWidth = v.getWidth();
                            adInfo.realHeight = v.getHeight();

                            doOnClick(listener);

                        }
                    });

                    //display a picture
                    ((ImageView) adView).setImageBitmap(bitmap);
                    ((ImageView) adView).setScaleType(ImageView.ScaleType.FIT_XY);
                    // The plain branch always goes through the wrapper, even with a null listener,
                    // though the result is then delivered nowhere.
                    addAdViewToLayout(adView, listener);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed image download reports code 1001; a failed logo download alone reports
                // nothing.
                if (listener != null)
                    listener.onAdFailed(new YdError(1001, "Image loading failed"));
            }
        });

    }

    /**
     * ad click
     * 1. Report click
     * 2. Jump opens the advertisement page and web page
     */
    public void doOnClick(final OnYqAdListener listener) {
        // The listener hears about the click before it is reported and the landing action starts.
        if (listener != null && adInfo != null)
            listener.onAdClick(adInfo.click_url);

        CommReportHelper.getInstance().reportClick(adInfo);
        // jump receives the application context, which works because every startActivity in
        // CommJumpHelper sets FLAG_ACTIVITY_NEW_TASK, as Android requires when starting from a
        // non-Activity context.
        CommJumpHelper.getInstance().jump(context, adInfo);
    }

    /**
     * Add a view to the Layout selected above
     * @param view   Adview
     * @param listener Load the result callback
     */
    private void addAdViewToLayout(View view, final OnYqAdListener listener) {
        // A null view reports code 1002 instead of delivering an empty wrapper.
        if (view == null) {
            // listener may be null here and at the end of the method.
            if (listener != null)
                listener.onAdFailed(new YdError(1002, "Image rendering failed"));
            return;
        }

        // Each call creates a new wrapper, so earlier wrappers are never reused.
        RelativeLayout rlParent = new RelativeLayout(context);
        switch (layoutType) {
            case 1:
                RelativeLayout.LayoutParams params;
                int width = DeviceUtil.getMobileWidth();
                // Height keeps the material's aspect ratio at full screen width, and sourceWidth
                // must be non-zero. For example, width 1080 with material 640x100 gives
                // 1080*100/640 = 168 after integer division.
                int height = width * sourceHeight / sourceWidth;
                params = new RelativeLayout.LayoutParams(width, height);
                rlParent.removeAllViews();
                // A View can have only one parent, so it is detached first; otherwise addView
                // would throw IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) (view.getParent())).removeView(view);
                }
                rlParent.addView(view, params);
                break;
            // Types 2, 3 and 8 fill the wrapper, with matching params also set on the view itself.
            case 2:
            case 3:
            case 8:
        {
            RelativeLayout.LayoutParams lpAdView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rlParent.addView(view, lpAdView);
        }
        break;
            case 5:
                // Type 5 wraps the view at its own size.
                RelativeLayout.LayoutParams lpAdViewTikTok = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlParent.addView(view, lpAdViewTikTok);
                break;
            case 99:
            case 7:
                RelativeLayout.LayoutParams lpAdViewParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rlParent.addView(view, lpAdViewParent);
                break;
            default:
                // For other types, a view that already has a parent is not moved, and the empty
                // wrapper is still delivered.
                if (view != null && view.getParent() == null) {
                    rlParent.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                break;
        }
        if (listener != null)
            listener.onAdViewReceived(rlParent);
    }


    /**
     * Construct landscape screen view
     * @param bitmap      Material picture
     * @param btnText     Button
     * @param title       title
     * @param iconUrl     icon url
     * @param description des
     * @param imgUrl      Material link
     */
    private void buildSpreadView(Bitmap bitmap, String btnText,
                                 String title, String iconUrl, String description, String imgUrl) {
        // adView is replaced by a new holder; the layout is inflated with a null root, so its own
        // root params are dropped and defaultLayoutParams applies when it is added at the end.
        adView = new RelativeLayout(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.yd_saas_custom_spread_layout, null);
        ImageView ivInfoFlow = rootView.findViewById(R.id.iv_yd_saas_custom_spread);
        // Image width is the screen width minus 60dp and height follows 16:9. For example, on a
        // 1080 px screen where dip2px(60) gives 180, the image is 900x506.
        int imageWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
        int imageHeight = imageWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The image is shown with corners rounded by DeviceUtil at radius 20 and stretched into
        // the computed size.
        ivInfoFlow.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
        ivInfoFlow.setScaleType(ImageView.ScaleType.FIT_XY);
        ivInfoFlow.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(btnText)) {
            TextView tvBtn = rootView.findViewById(R.id.tv_yd_saas_custom_spread_btn);
            tvBtn.setText(btnText);
        }

        // Kept in the field so a logo that downloads after this card is built can still be
        // applied.
        iconView = rootView.findViewById(R.id.iv_yd_saas_custom_spread_icon);
        // No icon URL, or one equal to the image URL, means no logo download was started, so the
        // bundled default icon is shown.
        if (TextUtils.isEmpty(iconUrl)) {
            if (iconView != null)
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
        }
        if (!TextUtils.isEmpty(iconUrl) && imgUrl.equals(iconUrl)) {
            iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
        }
        // A logo that arrived before this card existed is applied now.
        if (this.logoBitmap != null) {
            setIconBitmap(this.logoBitmap);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = rootView.findViewById(R.id.tv_yd_saas_custom_spread_title);
            tvTitle.setText(title);
        }
        // The description view is made visible only when there is text for it.
        if (!TextUtils.isEmpty(description)) {
            TextView tvDesc = rootView.findViewById(R.id.tv_yd_saas_custom_spread_desc);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(description);
        }
        ((RelativeLayout) adView).addView(rootView, defaultLayoutParams);
    }

    /**
     * Construct the interstitial view
     *
     * @param bitmap      Material picture
     * @param btnText     button document
     * @param title       title
     * @param iconUrl     icon link
     * @param description des
     * @param imgUrl      url
     */
    private void buildInterstitialView(Bitmap bitmap, String btnText, String title, String iconUrl, String description, String imgUrl) {
        // Mirrors buildSpreadView with the interstitial layout and its view ids, including the
        // 16:9 image sizing, default icon rules and late-logo handover.
        adView = new RelativeLayout(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.yd_saas_custom_interstitial_layout, null);
        ImageView ivInterstitia = rootView.findViewById(R.id.iv_yd_saas_custom_interstitia);
        int imageWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
        int imageHeight = imageWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivInterstitia.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
        ivInterstitia.setScaleType(ImageView.ScaleType.FIT_XY);
        ivInterstitia.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(btnText)) {
            TextView tvBtn = rootView.findViewById(R.id.tv_yd_saas_custom_interstitia_btn);
            tvBtn.setText(btnText);
        }

        iconView = rootView.findViewById(R.id.iv_yd_saas_custom_interstitia_icon);
        if (TextUtils.isEmpty(iconUrl)) {
            if (iconView != null)
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
        }
        if (!TextUtils.isEmpty(iconUrl) && imgUrl.equals(iconUrl)) {
            iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
        }

        if (this.logoBitmap != null) {
            setIconBitmap(this.logoBitmap);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle_ = rootView.findViewById(R.id.tv_yd_saas_custom_interstitia_title);
            tvTitle_.setText(title);
        }
        if (!TextUtils.isEmpty(description)) {
            TextView tvDesc_ = rootView.findViewById(R.id.tv_yd_saas_custom_interstitia_desc);
            tvDesc_.setVisibility(View.VISIBLE);
            tvDesc_.setText(description);
        }
        ((RelativeLayout) adView).addView(rootView, defaultLayoutParams);
    }

    /**
     * Set icon
     */
    private void setIconBitmap(Bitmap iconBitmap) {
        // Does nothing until both a bitmap and a card icon view exist; callers rely on logoBitmap
        // to bridge that gap.
        if (iconBitmap != null && iconView != null) {
            try {
                // The icon is resized to a 55dp square and centred horizontally with LinearLayout
                // params.
                LinearLayout.LayoutParams iconViewParams =
                        new LinearLayout.LayoutParams(DeviceUtil.dip2px(55),
                                DeviceUtil.dip2px(55));
                iconViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(iconBitmap, 20));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setLayoutParams(iconViewParams);
                iconView.setImageBitmap(iconBitmap);
            } catch (Throwable e) {
                // Any failure while applying the icon shows the bundled default icon instead.
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
    }

}
