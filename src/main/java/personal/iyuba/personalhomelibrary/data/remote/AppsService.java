/*
 * Retrofit calls for the apps host that fetch single articles as Voa and category lists as
 * HeadlineCategory, each wrapped in Answers.Data. The caller supplies the full address for each
 * call through @Url and pages with pageNumber and pageSize. Numbered keys such as p4 are sent
 * exactly as named.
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

public interface AppsService {

    @GET
    Single<AppsResponse.Data<Voa>> getVoaDetail(@Url String url, @Query("platform") String platform, @Query("voaId") int voaId, @Query("type") String type);

    /**
     * Shares the Voa payload with getVoaDetail, but sends the id alongside the numbered keys p2,
     * p4 and p5.
     */
    @GET
    Single<AppsResponse.Data<Voa>> getBBCDetail(@Url String url, @Query("platform") String platform, @Query("p2") int p2, @Query("voaId") int voaId, @Query("p4") int p4, @Query("p5") int p5, @Query("format") String format);

    @GET
    Single<AppsResponse.Data<Voa>> getBBCTitle(@Url String url, @Query("voaId") int voaId, @Query("p2") int p2, @Query("p3") int p3, @Query("p4") int p4, @Query("platform") String platform, @Query("format") String format);

    @GET
    Single<AppsResponse.Data<Voa>> getVoaTitle(@Url String url, @Query("voaId") int voaId, @Query("format") String format);

    @GET
    Single<AppsResponse.Data<List<HeadlineCategory>>> getCSCategoryData(@Url String url, @Query("platform") String platform, @Query("format") String format, @Query("appid") String appid, @Query("p4") int p4, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("p7") int p7);

    /**
     * Unlike the other category calls, p4 is a String here and p5 is an extra int, so Retrofit
     * drops a null p4 or p8 from the query.
     */
    @GET
    Single<AppsResponse.Data<List<HeadlineCategory>>> getTopVideoCategoryData(@Url String url, @Query("platform") String platform, @Query("format") String format, @Query("appid") String appid, @Query("p4") String p4, @Query("p5") int p5, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("p8") String p8);

    @GET
    Single<AppsResponse.Data<List<HeadlineCategory>>> getBBCCategoryData(@Url String url, @Query("platform") String platform, @Query("format") String format, @Query("appid") String appid, @Query("p4") int p4, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("p7") int p7);

    @GET
    Single<AppsResponse.Data<List<HeadlineCategory>>> getVOACategoryData(@Url String url, @Query("platform") String platform, @Query("format") String format, @Query("appid") String appid, @Query("p4") int p4, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("p7") int p7);

    /**
     * Takes no p7, so only the paging and shared keys go out.
     */
    @GET
    Single<AppsResponse.Data<List<HeadlineCategory>>> getTEDCategoryData_0(@Url String url, @Query("platform") String platform, @Query("format") String format, @Query("appid") String appid, @Query("p4") int p4, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Adds a String p8 after p7, which Retrofit omits when it is null.
     */
    @GET
    Single<AppsResponse.Data<List<HeadlineCategory>>> getJAPCategoryData(@Url String url, @Query("platform") String platform, @Query("format") String format, @Query("appid") String appid, @Query("p4") int p4, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("p7") int p7, @Query("p8") String p8);

    /**
     * Base address for the apps host, ending in a slash so relative paths resolve beneath it.
     */
    static String endPoint(String domain) {
        return "http://apps." + domain + "/";
    }
}
