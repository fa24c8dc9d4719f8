/*
 * Builds a new Retrofit on every call, with this client, one converter factory and one call
 * adapter factory, and returns the service proxy for the interface.
 */
package com.zaldenix.retrofit2.creator;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit service over the given client, converter and call adapter.
 */
public class ServiceCreator {

    /**
     * Retrofit.Builder.baseUrl rejects a URL whose path does not end in "/", throwing
     * IllegalArgumentException.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, OkHttpClient client,
                                      Converter.Factory converterFactory,
                                      CallAdapter.Factory callAdapterFactory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build()
                .create(serviceClass);
    }
}
