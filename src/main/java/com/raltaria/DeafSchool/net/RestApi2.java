package com.raltaria.DeafSchool.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Api/v1 server, at the host root. The setting deafschool.api2 points
 * it elsewhere.
 */
public class RestApi2 {
    private static Api sApi;

    public static synchronized Api get() {
        if (sApi == null) {
            sApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("deafschool.api2", UrlData.BASE_URL2))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }
}
