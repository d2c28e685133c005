/*
 * Builds one shared Retrofit service on first use; every caller passes a fully built URL and gets
 * the raw response body back as a String, delivered on the main thread.
 */
package com.calvator.hafiztahirqadri.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The video services' client: each call GETs a full URL and hands back the body as text.
 */
public class ApiClient {

    public interface Api {
        @GET
        Call<String> get(@Url String url);
    }

    private static Api api;

    public static Api getApi() {
        if (api == null) {
            // Retrofit will not build without a base URL; an absolute URL passed through @Url
            // takes its place, so these calls never contact this base.
            api = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    // Callbacks show dialogs and start AsyncTasks, so they run on the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
