/*
 * Declares the class host's GET calls for lesson ids, test questions, uploading study progress and
 * reading progress, each giving a ClassResponse shape in a Single. Each call takes its full
 * address through url, and each sends protocol, sign, format and uid.
 */
package com.zaldenix.trainingcamp.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ClassService {
    static String endPoint(String domain){
        return "http://class."+domain+"/";
    }


    /**
     * Parameter names differ from the keys they fill: lessonRecordID goes out as protocol,
     * signWithTime as sign and json as format, and only the key reaches the server.
     */
    @GET
    Single<ClassResponse.GetLessonId> getLessonId(@Url String url,
                                                  @Query("protocol") String lessonRecordID,
                                                  @Query("lesson") String lesson,
                                                  @Query("sign") String signWithTime,
                                                  @Query("format") String json,
                                                  @Query("uid") int uid);
    /**
     * mode and lessonid are ints, so they are always sent. Retrofit leaves a String query out when
     * its value is null.
     */
    @GET
    Single<ClassResponse.GetTestQuestion> getTestQuestion(@Url String url,
                                                          @Query("protocol") String protocol,
                                                          @Query("lesson") String lesson,
                                                          @Query("category") String category,
                                                          @Query("sign") String sign,
                                                          @Query("mode") int mode,
                                                          @Query("uid") int uid,
                                                          @Query("lessonid") int lessonId,
                                                          @Query("format") String format);

    /**
     * The upload travels only in query parameters. lesson goes out as categoryid,
     * testLessonRecordID as titleid and dateInterval as time.
     */
    @GET
    Single<ClassResponse.UploadStudyProgress> uploadStudyProgress(@Url String url,
                                                                  @Query("protocol") String lessonRecordID,
                                                                  @Query("categoryid") String lesson,
                                                                  @Query("sign") String signWithTime,
                                                                  @Query("format") String json,
                                                                  @Query("uid") int uid,
                                                                  @Query("titleid") int testLessonRecordID,
                                                                  @Query("score") int score,
                                                                  @Query("day") int day,
                                                                  @Query("flg") int flg,
                                                                  @Query("time") int dateInterval);

    /**
     * Takes the same arguments as getLessonId but sends lesson under categoryid instead of lesson.
     */
    @GET
    Single<ClassResponse.GetProgress> getProgress(@Url String url,
                                                  @Query("protocol") String lessonRecordID,
                                                  @Query("categoryid") String lesson,
                                                  @Query("sign") String signWithTime,
                                                  @Query("format") String json,
                                                  @Query("uid") int uid);
}
