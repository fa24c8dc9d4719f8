/*
 * Shows a pack's PDF viewer page in a WebView. Loading needs two conditions: the pack info has
 * arrived through a sticky PDFStuffLoadedEvent, which sets the URL, the purchase flag and
 * mInfoReady, and the pager has marked the fragment visible. Whichever of the two comes last
 * triggers the attempt. A pack that is not purchased, for a user who is not a VIP, gets a
 * ShowPurchaseDialogEvent posted instead of a load. checkAndLoad skips loading once the WebView
 * has reported a page start.
 */
package com.zaldenix.imooclib.ui.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldenix.imooclib.R;
import com.zaldenix.module.commonvar.CommonVars;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PDFFragment extends Fragment {

    WebView mWebView;

    private final EventBus mInfoBus = InfoBus.BUS;
    private boolean mInfoReady = false;

    private int mPackId;
    private int mOwnerId;
    private String mUrl = "";
    private boolean mPurchased = false;

    /**
     * Set by PageStartWebViewClient when the WebView starts a page; after that checkAndLoad no
     * longer calls loadUrl.
     */
    private boolean mLoadPageStarted = false;

    public static Bundle buildArguments(int packId, int ownerId) {
        Bundle args = new Bundle();
        args.putInt("pack_id", packId);
        args.putInt("owner_id", ownerId);
        return args;
    }

    public static PDFFragment newInstance(Bundle arguments) {
        PDFFragment fragment = new PDFFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPackId = arguments.getInt("pack_id");
            mOwnerId = arguments.getInt("owner_id");
            // Stays false until the pack info event arrives, so a visibility change before it
            // attempts no load.
            mInfoReady = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_pdf, container, false);
        mWebView = view.findViewById(R.id.webView);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new PageStartWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        // Registering after the WebView is found and configured means a pending sticky event,
        // delivered immediately here, can already load into it.
        mInfoBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInfoBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both flags are cleared so a reused instance has to wait for new pack info and can load
        // again.
        mInfoReady = false;
        mLoadPageStarted = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            if (mInfoReady) {

                // 如果课程没有购买，也不是vip就弹窗口提示购买课程
                if (!mPurchased && !Util.isVipFree()) {
                    Timber.i("show not purchased dialog");
                    mInfoBus.post(new ShowPurchaseDialogEvent());
                    return;
                }

                checkAndLoad();
            } else {
                Timber.i("info is not ready yet");
            }
        } else {
            Timber.i("fragment not visible");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PDFStuffLoadedEvent event) {
        if (event.packId == mPackId) {
            Timber.i("On PDFStuffLoadedEvent for current packId: %s", mPackId);

            // The sticky event is removed so a later registration does not process it a second
            // time.
            mInfoBus.removeStickyEvent(event);
            mPurchased = event.purchased;

            // The pack id fills both ocid and titleid; for example ownerId 5 and packId 12 give
            // "...pdf1.html?ownerid=5&ocid=12&titleid=12".
            mUrl = "http://" + "static3." + CommonVars.domain + "/resource/pdf1.html?" +
                    "ownerid=" + mOwnerId +
                    "&ocid=" + mPackId +
                    "&titleid=" + mPackId;
            mInfoReady = true;

            if (this.getUserVisibleHint()) {
                // 如果课程没有购买，也不是vip就弹窗口提示购买课程
                if (!mPurchased && !Util.isVipFree()) {
                    Timber.i("Not purchased, show the purchase dialog");
                    mInfoBus.post(new ShowPurchaseDialogEvent());
                    return;
                }
                checkAndLoad();
            } else {
                // When hidden, the load waits until setUserVisibleHint(true) runs with mInfoReady
                // already set.
                Timber.w("not visible while pdf stuff loaded event is received!");
            }
        } else {
            Timber.i("On PDFStuffLoadedEvent with packId: %s but current packId is: %s", event.packId, mPackId);
        }
    }

    private void checkAndLoad() {
        Timber.i("check and load one time");
        if (mLoadPageStarted) {
           Timber.i("pdf web page is already loaded");
        } else {
            // mUrl starts empty and is only filled by the event, so this branch covers a call
            // before any pack info arrived.
            if (TextUtils.isEmpty(mUrl)) {
                Timber.w("url is empty, nothing to load");
            } else {
                mWebView.loadUrl(mUrl);
            }
        }
    }

    private class PageStartWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            mLoadPageStarted = true;
        }
    }

}
