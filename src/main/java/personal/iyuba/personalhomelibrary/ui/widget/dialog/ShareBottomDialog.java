/*
 * Bottom sheet dialog that shows a four-column grid of share targets and dispatches a tap to the
 * matching action. The targets come from the static sPlatforms, which setSharedPlatform fills and
 * every instance shares. When that list is empty, buildData reads them from resource arrays
 * instead. In both cases isArticle chooses the extra entries and isRepeat decides whether the
 * trailing 爱语圈 entry stays. Callers chain the setters before a tap, and setShareStuff must supply
 * the content because every tap reads it. ShareHolder.onClick dismisses the dialog and then does
 * one of three things: it passes a platform key to ShareExecutor, calls RepeatListener, or opens
 * MessageActivity.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.Shareable;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.utils.ResourcesUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 底部分享的Dialog框
 */
public class ShareBottomDialog extends Dialog {

    /**
     * Shared by every dialog instance; onCreate copies it before appending extras, so those extras
     * never end up in this list. The copy-on-write list lets readers iterate while
     * setSharedPlatform replaces its contents.
     */
    public static List<SharePlatform> sPlatforms = new CopyOnWriteArrayList<>();
    /**
     * These defaults reach MessageActivity through the chat entry when the matching setters are
     * not called: an empty feed id and type, and author "0".
     */
    String mFeedId = "";
    String mType = "";
    String mAuthor = "0";
    String mVideoAll = "0";
    RecyclerView mRecyclerView;
    private Context mContext;
    private ShareListener mPlatformActionListener;
    private Shareable mShareStuff;
    private RepeatListener mRepeatListener;
    private boolean isRepeat = false;  // 是否显示爱语圈
    private boolean isArticle = false;  // 是否为Article模块分享

    /**
     * isRepeat keeps the 爱语圈 entry in the grid. isArticle selects the article resource arrays, or,
     * when platforms are configured, omits the 聊天 entry.
     */
    public ShareBottomDialog(Context context, boolean isRepeat, boolean isArticle) {
        super(context, R.style.DialogFill_personal);
        mContext = context;
        this.isRepeat = isRepeat;
        this.isArticle = isArticle;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs only on API level 26, only when the theme reports translucent or floating, and
        // before super.onCreate; the result is only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            Timber.i("onCreate fixOrientation when Oreo, result = %s", result);
        }
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dialog_share_bottom_personal);

        mRecyclerView = findViewById(R.id.recycler);

        // Pins the window to the bottom edge at full screen width, with its height fitted to the
        // grid.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        setCancelable(true);

        final ShareBottomDialog.ShareAdapter adapter = new ShareBottomDialog.ShareAdapter();
        mRecyclerView.setAdapter(adapter);
        // With no configured platforms, the resource-defined list is used as is and the extras
        // below are skipped.
        if (sPlatforms.size() < 1) {
            adapter.setData(buildData());
            return;
        }

        // Copies sPlatforms so the extras appended below stay local to this dialog.
        List<SharePlatform> shareList = new CopyOnWriteArrayList<>();
        shareList.addAll(sPlatforms);

        // Example: configured [微信好友, QQ] outside article mode becomes [微信好友, QQ, 聊天, 爱语圈]; with
        // isRepeat false the last item is dropped, giving [微信好友, QQ, 聊天].
        if (isArticle) {
            shareList.add(new SharePlatform("爱语圈", R.drawable.ic_share_doing_personal));
        } else {
            shareList.add(new SharePlatform("聊天", R.drawable.ic_chat_share_personal));
            shareList.add(new SharePlatform("爱语圈", R.drawable.ic_share_doing_personal));
        }
        // 爱语圈 is the last entry in both branches, so removing the tail drops exactly that one.
        if (!isRepeat) {
            shareList.remove(shareList.size() - 1);
        }
        adapter.setData(shareList);
    }

    // 设置可分享的平台
    public static void setSharedPlatform(List<String> platforms) {
        // Replaces the whole static list. Names outside the six known ones are ignored, a name
        // given twice appears twice, and input order becomes grid order. Example: ["QQ", "x",
        // "微信好友"] yields QQ and then 微信好友.
        sPlatforms.clear();
        for (String platform : platforms) {
            switch (platform) {
                case "微信好友":
                    sPlatforms.add(new SharePlatform("微信好友", R.drawable.iyu_share_ic_wechat));
                    break;
                case "微信收藏":
                    sPlatforms.add(new ShareBottomDialog.SharePlatform("微信收藏", R.drawable.iyu_share_ic_wechatfavorite));
                    break;
                case "QQ":
                    sPlatforms.add(new ShareBottomDialog.SharePlatform("QQ", R.drawable.iyu_share_ic_qq));
                    break;
                case "QQ空间":
                    sPlatforms.add(new ShareBottomDialog.SharePlatform("QQ空间", R.drawable.iyu_share_ic_qzone));
                    break;
                case "新浪微博":
                    sPlatforms.add(new ShareBottomDialog.SharePlatform("新浪微博", R.drawable.iyu_share_ic_sinaweibo));
                    break;
                case "微信朋友圈":
                    sPlatforms.add(new ShareBottomDialog.SharePlatform("微信朋友圈", R.drawable.iyu_share_ic_wechatmoments));
                    break;
            }
        }

    }

    /**
     * Sets screenOrientation to -1 on the ActivityInfo held in Activity's private mActivityInfo
     * field, reading the field from this instance. Returns false, after printing the stack trace,
     * when any reflection step throws.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the platform's internal Window styleable array and resolves it against mContext's
     * theme. It then invokes the hidden static ActivityInfo.isTranslucentOrFloating on the result.
     * Any failure leaves the result false, so the orientation workaround is skipped.
     */
    private boolean isTranslucentOrFloating() {
        //使用反射方法
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = mContext.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ShareBottomDialog setFeedId(String feedId) {
        mFeedId = feedId;
        return this;
    }

    public ShareBottomDialog setAuthorId(String authorId) {
        mAuthor = authorId;
        return this;
    }

    public ShareBottomDialog setType(String type) {
        mType = type;
        return this;
    }

    public ShareBottomDialog setVideoAll(String videoAll) {
        mVideoAll = videoAll;
        return this;
    }

    public ShareBottomDialog setPlatformActionListener(ShareListener listener) {
        mPlatformActionListener = listener;
        return this;
    }

    public ShareBottomDialog setRepeatListener(RepeatListener listener) {
        mRepeatListener = listener;
        return this;
    }

    public ShareBottomDialog setShareStuff(Shareable stuff) {
        mShareStuff = stuff;
        return this;
    }

    /**
     * Icons and names come from parallel resource arrays indexed together, so the names array must
     * be at least as long as the icons array. When isRepeat is false the last element is left out;
     * for example, 6 icons give 5 platforms.
     */
    private List<ShareBottomDialog.SharePlatform> buildData() {
        int[] imageIds;
        final String[] strings;
        if (isArticle) {
            imageIds = ResourcesUtil.fromTypedArray(getContext(), R.array.share_icons_art_personal);
            strings = getContext().getResources().getStringArray(R.array.share_names_art_personal);
        } else {
            imageIds = ResourcesUtil.fromTypedArray(getContext(), R.array.share_icons_personal);
            strings = getContext().getResources().getStringArray(R.array.share_names_personal);
        }
        //除去爱语圈的项
        int loopNumber;
        if (isRepeat) {
            loopNumber = imageIds.length;
        } else {
            loopNumber = imageIds.length - 1;
        }
        List<ShareBottomDialog.SharePlatform> list = new ArrayList<>(loopNumber);
        for (int i = 0; i < loopNumber; i++) {
            list.add(new ShareBottomDialog.SharePlatform(strings[i], imageIds[i]));

        }
        return list;
    }

    /**
     * Grid adapter over SharePlatform entries; each cell is bound by ShareHolder.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

        private List<SharePlatform> mData = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy, and redraws every cell.
         */
        public void setData(List<SharePlatform> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_platform_personal, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareHolder holder, int position) {
            holder.setItem(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ShareHolder extends RecyclerView.ViewHolder {
            ImageView mIconIv;
            TextView mTitleTv;
            private SharePlatform sharePlatform;

            public ShareHolder(View itemView) {
                super(itemView);
                mIconIv = itemView.findViewById(R.id.image_icon);
                mTitleTv = itemView.findViewById(R.id.text_title);
                // The click target is the inner container view, not the whole item view.
                itemView.findViewById(R.id.linear_container).setOnClickListener(this::onClick);
            }

            /**
             * Remembers the bound platform so onClick dispatches on whichever item this recycled
             * holder currently shows.
             */
            public void setItem(SharePlatform sharePlatform) {
                this.sharePlatform = sharePlatform;
                mIconIv.setImageResource(sharePlatform.imageId);
                mTitleTv.setText(sharePlatform.title);
            }


            /**
             * Dismisses first, then builds the ShareObject from mShareStuff for every entry, so
             * setShareStuff must have been called before any tap. Dispatch matches the displayed
             * title text, so a resource-defined name that differs from these literals only closes
             * the dialog.
             */
            void onClick(View v) {
                dismiss();
                ShareObject object = new ShareObject()
                        .setTitle(mShareStuff.getShareTitle())
                        .setText(mShareStuff.getShareShortText())
                        .setShareUrl(mShareStuff.getShareUrl(PersonalHomeManager.appName))
                        .setImageUrl(mShareStuff.getShareImageUrl());

                Timber.i("share object title: %s, text: %s, imageUrl: %s, shareUrl: %s",
                        object.title, object.text, object.imageUrl, object.shareUrl);

                // Each social entry passes ShareExecutor a platform key, the "webpage" type and
                // mPlatformActionListener.
                switch (sharePlatform.title) {
                    case "微信好友":
                        ShareExecutor.getInstance().share(mContext, object, "Wechat", "webpage", mPlatformActionListener);
                        break;
                    case "微信收藏":
                        ShareExecutor.getInstance().share(mContext, object, "WechatFavorite", "webpage", mPlatformActionListener);
                        break;
                    case "微信朋友圈":
                        ShareExecutor.getInstance().share(mContext, object, "WechatMoments", "webpage", mPlatformActionListener);
                        break;
                    case "新浪微博":
                        ShareExecutor.getInstance().share(mContext, object, "SinaWeibo", "webpage", mPlatformActionListener);
                        break;
                    case "QQ":
                        ShareExecutor.getInstance().share(mContext, object, "QQ", "webpage", mPlatformActionListener);
                        break;
                    case "QQ空间":
                        ShareExecutor.getInstance().share(mContext, object, "QZone", "webpage", mPlatformActionListener);
                        break;
                    // With a null RepeatListener this entry just closes the dialog.
                    case "爱语圈":
                        if (mRepeatListener != null) {
                            mRepeatListener.RepeatDoing();
                        }
                        break;
                    case "聊天":
                        // Opens MessageActivity with the long text, the audio and image URLs, and
                        // the type, feed id and author from the chained setters.
                        Intent intent = MessageActivity.getIntent(mContext,
                                mShareStuff.getShareLongText(),
                                mShareStuff.getShareAudioUrl(),
                                mShareStuff.getShareImageUrl(), mType, mFeedId, mAuthor);
                        mContext.startActivity(intent);
                        return;
                }
            }
        }
    }

    /**
     * Receives the tap on the 爱语圈 entry; the dialog is already dismissed when RepeatDoing runs.
     */
    public interface RepeatListener {

        void RepeatDoing();

    }

    /**
     * One grid entry: title is both the label and the key onClick matches on, and imageId is a
     * drawable resource id.
     */
    private static class SharePlatform {
        public String title;
        public int imageId;

        public SharePlatform(String title, int imageId) {
            this.title = title;
            this.imageId = imageId;
        }
    }

}
