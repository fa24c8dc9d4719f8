/*
 * Declares the Retrofit calls to the course server, each returning an RxJava Single. Every call
 * takes a full URL through @Url, which overrides the Retrofit base URL, plus the protocol as a
 * query parameter. endPoint builds the host root that such URLs start from. Three nested response
 * classes implement SingleParser, so a caller can flatMap on parse() to get the payload or an
 * error.
 */
package com.zaldenix.imooclib.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.PurchaseRecord;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The course server (class.&lt;domain&gt;/getClass.zaldenix), one protocol number per call.
 */
public interface ClassService {

    static String endPoint(String domain) {
        return "http://class." + domain + "/";
    }

    @GET
    Single<ClassResponse.GetCourseType> getCourseType(@Url String url, @Query("protocol") String protocol,
                                                      @Query("top") int howManyTop, @Query("appid") String appId);

    /**
     * Pages through packs: pageNumber picks the page and pageCounts its size; typeid, order, sign
     * and appid are sent as given.
     */
    @GET
    Single<ClassResponse.GetCoursePacks> getCoursePacks(@Url String url, @Query("protocol") String protocol,
                                                        @Query("typeid") int type, @Query("sign") String sign,
                                                        @Query("pageNumber") int page, @Query("pageCounts") int pageSize,
                                                        @Query("order") int order, @Query("appid") String appId);

    @GET
    Single<ClassResponse.GetCoursePackInfo> getCoursePackInfo(@Url String url, @Query("protocol") String protocol,
                                                              @Query("id") int packId);

    @GET
    Single<ClassResponse.IncreaseReadCount> increaseReadCount(@Url String url, @Query("protocol") String protocol,
                                                              @Query("id") int packId);

    @GET
    Single<ClassResponse.GetMbTexts> getMbTexts(@Url String url, @Query("protocol") String protocol,
                                                @Query("packid") int packId, @Query("titleid") int titleId);

    @GET
    Single<GetSlide> getSlide(@Url String url, @Query("protocol") String protocol, @Query("type") String mec);

    /**
     * userId is sent as a string here, while getPurchaseRecords takes an int; for a numeric id
     * both produce the same query text.
     */
    @GET
    Single<GetRecords<BuyRecord>> getCoursePurchaseInfo(@Url String url, @Query("protocol") String protocol,
                                                @Query("uid") String userId, @Query("packid") int packId);

    @GET
    Single<GetRecords<PurchaseRecord>> getPurchaseRecords(@Url String url, @Query("protocol") String protocol,
                                                  @Query("uid") int userId);

    /**
     * amount carries the price; the reply is read through PurchaseCourse.parse.
     */
    @GET
    Single<PurchaseCourse> purchaseCourse(@Url String url, @Query("protocol") String protocol,
                                          @Query("packid") int packId, @Query("uid") String userId,
                                          @Query("amount") int price, @Query("sign") String sign);

    /**
     * Wraps the slide list; unlike GetRecords, its parse treats an empty list as a failure.
     */
    class GetSlide implements SingleParser<List<SlideShowDataBean>> {
        @SerializedName("result")
        public int result;
        @SerializedName("data")
        public List<SlideShowDataBean> data;

        @Override
        public Single<List<SlideShowDataBean>> parse() {
            // Succeeds only when result is 1 and the list holds at least one slide; result 1 with
            // null or empty data still yields an error.
            if (result == 1 && data != null && data.size() > 0) {
                return Single.just(data);
            }
            return Single.error(new Throwable("get slide failed!"));
        }
    }

    /**
     * Shared by both record calls; Retrofit passes the full generic return type, so Gson fills
     * data with T, such as BuyRecord or PurchaseRecord.
     */
    class GetRecords<T> implements SingleParser<List<T>> {
        @SerializedName("result")
        public int result;
        @SerializedName("data")
        public List<T> data;

        @Override
        public Single<List<T>> parse() {
            // Result 1 always succeeds: a missing data list becomes an empty list, so callers see
            // no records rather than an error. Any other result is an error.
            if (result == 1) {
                return Single.just(data == null ? new ArrayList<>() : data);
            }
            return Single.error(new Throwable("get records failed!"));
        }
    }

    /**
     * (paid, (message, amount left))
     */
    class PurchaseCourse implements SingleParser<Pair<Boolean, Pair<String, String>>> {
        @SerializedName("result")
        public int result;
        @SerializedName("msg")
        public String message;
        @SerializedName("amount")
        public String amount;

        @Override
        public Single<Pair<Boolean, Pair<String, String>>> parse() {
            // Never fails: the outcome travels in the Boolean, which is true only for result 1. A
            // refused purchase therefore still reaches onSuccess, together with its message and
            // amount.
            return Single.just(new Pair<>(result == 1, new Pair<>(message, amount)));
        }
    }
}
