package com.raltaria.DeafSchool.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * The Api/v1 server, at the host root. The setting deafschool.api2 points
 * it elsewhere. Calls run on the io scheduler, so a screen may subscribe on the main thread.
 */
public class RestApi2 {
    private static Api sApi;

    public static synchronized Api get() {
        if (sApi == null) {
            sApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("deafschool.api2", UrlData.BASE_URL2))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }
}
