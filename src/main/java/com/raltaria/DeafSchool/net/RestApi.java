package com.raltaria.DeafSchool.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * The legacy server (POST app/mobile with a json form field). The setting deafschool.api points
 * it elsewhere. Calls run on the io scheduler, so a screen may subscribe on the main thread.
 */
public class RestApi {
    private static Api sApi;

    public static synchronized Api get() {
        if (sApi == null) {
            sApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("deafschool.api", UrlData.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }
}
