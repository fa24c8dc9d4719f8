/*
 * Declares the credit-update call on the api host; its answer type is annotated for Simple XML and
 * is unwrapped by its own parse.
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

public interface ApiService {

    /**
     * Each entry of extraMap is added as a further query parameter beside the fixed ones.
     */
    @GET
    Single<ApiResponse.UpdateScore> updateScore(@Url String url, @Query("type") int type, @Query("srcId") int srcId, @Query("uid") int uid, @Query("appid") String appid, @QueryMap Map<String, String> extraMap, @Query("flag") String flag, @Query("format") String format);

    /**
     * Builds the same base address as CnApiService.endPoint.
     */
    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }
}
