/*
 * Retrofit calls for the cms host covering a news item, news category pages and reading-study
 * summaries and details, each unwrapped later by Answers.Data.parse.
 */
package personal.iyuba.personalhomelibrary.data.remote;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import personal.iyuba.personalhomelibrary.data.model.*;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CmsService {

    /**
     * Even for a single newsId, the payload is a list of HeadlineTopCategory.
     */
    @GET
    Single<CmsResponse.Data<List<HeadlineTopCategory>>> getNewsDetail(@Url String url, @Query("newsId") int newsId);

    @GET
    Single<CmsResponse.Data<List<SumReadDetail>>> getSumReadDetail(@Url String url, @Query("uid") int uid, @Query("format") String format, @Query("pageNum") int pageNum, @Query("pageid") int pageid);

    @GET
    Single<CmsResponse.Data<StudySummary>> getSumRead(@Url String url, @Query("uid") int uid, @Query("platform") String platform, @Query("p3") int p3, @Query("p4") int p4, @Query("p5") String p5, @Query("sign") String sign);

    /**
     * pageSize comes before pageNumber here, so callers passing the two ints must keep that order.
     */
    @GET
    Single<CmsResponse.Data<List<HeadlineCategory>>> getNewsCategoryData(@Url String url, @Query("p1") String p1, @Query("p2") String p2, @Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber, @Query("format") String format, @Query("p6") String p6, @Query("p7") int p7);

    /**
     * Base address for the cms host, ending in a slash.
     */
    static String endPoint(String domain) {
        return "http://cms." + domain + "/";
    }
}
