/*
 * Runs headline searches against the CMS search endpoint and returns the results as an RxJava
 * Single of headlines. A single eagerly built instance borrows the headline library's data manager
 * for its HTTP client, Gson and Rx factories, request signing and response parsing, and builds the
 * Retrofit CmsService from them. searchHeadline builds the query, lets the library parser turn the
 * response into a list, then rewrites media hosts in each headline before emitting the list.
 */
package com.zaldenix.module.headlinesearch.data;

import android.text.TextUtils;
import android.util.Base64;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinesearch.data.remote.CmsService;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final DataManager sInstance = new DataManager();
    private final com.zaldenix.headlinelibrary.data.DataManager mHLDataManager;
    private final CmsService mCmsService;

    public static DataManager getInstance() {
        return sInstance;
    }

    private DataManager() {
        mHLDataManager = com.zaldenix.headlinelibrary.data.DataManager.getInstance();
        // The search call passes an absolute URL through @Url, which Retrofit uses in place of
        // this base URL.
        mCmsService = ServiceCreator.createService(CmsService.class, "http://stub.stub",
                mHLDataManager.okHttpClient(), mHLDataManager.gsonFactory(), mHLDataManager.rxJavaFactory());
    }

    public Single<List<Headline>> searchHeadline(int userId, String keywords, int start, int count, String category) {
        Map<String, String> params = new HashMap<>(1);
        // A null or empty category sends no type parameter at all.
        if (!TextUtils.isEmpty(category)) {
            params.put("type", category);
        }

        String encodeValue = EnDecodeUtils.encode(keywords, Base64.NO_WRAP);
        // The sign is built from the raw keywords, while the value parameter carries the form
        // encoded by EnDecodeUtils.
        String sign = mHLDataManager.buildSign(keywords);
        String CMS_HOST = CmsService.endPoint(CommonVars.domain);
        String SEARCH_URL = CMS_HOST + "dataapi/jsp/search.jsp";

        return mCmsService.searchHeadline(SEARCH_URL, userId, IHeadlineManager.appId, encodeValue, start, count,
                "json", sign, params)
                .compose(mHLDataManager.applyParser())
                .map(new Function<List<Headline>, List<Headline>>() {
                    @Override
                    public List<Headline> apply(List<Headline> headlineList) throws Exception {
                        for (Headline headline : headlineList) {
                            if (!TextUtils.isEmpty(headline.pic) && headline.pic.contains("static.")) {
                                headline.pic = headline.pic.replaceAll("static\\.", "staticvip.");
                            }
                            if (!TextUtils.isEmpty(headline.sound) && headline.sound.contains("static.")) {
                                headline.sound = headline.sound.replaceAll("static\\.", "staticvip.");
                            }
                        }
                        return headlineList;
                    }
                });
    }
}
