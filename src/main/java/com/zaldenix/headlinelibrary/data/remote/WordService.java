/*
 * Declares Retrofit GET calls to the word host, which answers in XML, for looking up one word and
 * for changing a user's word book.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The word host (XML): word lookup and the user's word book.
 */
public interface WordService {

    static String endPoint(String domain) {
        return "http://word." + domain + "/";
    }

    @GET
    Single<WordResponse.GetWord> getWord(@Url String url, @Query("q") String word);

    /**
     * mode is sent as mod, and all the words go as a single string in one word parameter.
     */
    @GET
    Single<WordResponse.Update> updateWords(@Url String url, @Query("userId") int uid, @Query("mod") String mode,
                                            @Query("groupName") String groupName, @Query("word") String words);
}
