/*
 * Callbacks a search presenter uses to drive its screen: it delivers the first results or a
 * further page and toggles or finishes the refresh layout. It also reports whether anything was
 * found and shows a waiting dialog or a message.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.content.Context;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.mvp.MvpView;
import java.util.List;

/**
 * What the presenter asks of its screen.
 */
public interface SearchTypeMvpView extends MvpView {

    Context getContext();

    void onMoreDataLoaded(int page, List<Headline> headlineList);

    void onSearchResultLoaded(String searchContent, List<Headline> headlineList);

    void setRefreshLayoutEnable(boolean refresh, boolean enable);

    void setRefreshLayoutFinish(boolean refresh);

    void setSearchResult(boolean findNews, String input);

    void setWaitingDialog(boolean show);

    void showMessage(String msg);
}
