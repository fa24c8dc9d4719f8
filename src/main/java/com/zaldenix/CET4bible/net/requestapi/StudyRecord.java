/*
 * Declares two Retrofit calls for exam records: one posts an ExamRecordPost as the request body,
 * and the other fetches the details of one exam as a WordRecordResponse from query parameters.
 */
package com.zaldenix.CET4bible.net.requestapi;

import com.zaldenix.CET4bible.bean.ExamRecordPost;
import com.zaldenix.CET4bible.bean.ExamRecordResponse;
import com.zaldenix.CET4bible.bean.WordRecordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both methods return Call rather than Observable, so callers must enqueue or execute them. The
 * ExamRecordPost body is serialized by whatever converter the Retrofit instance was built with.
 */
public interface StudyRecord {
    /**
     * examRecord 模拟考试记录
     */

    @POST("/ecollege/updateExamRecord.jsp?")
    Call<ExamRecordResponse> uploadExamRecord(@Body ExamRecordPost examRecordPost);

    /**
     * exampleDetail  每一次考试的详情
     */

    @GET("/ecollege/getExamDetail.jsp?")
    Call<WordRecordResponse> exampleDetail(@Query("appId") String appId,
                                           @Query("uid") String uid,
                                           @Query("lesson") String lesson,
                                           @Query("TestMode") String TestMode,
                                           @Query("mode") int mode,
                                           @Query("sign") String sign,
                                           @Query("format") String format);
}
