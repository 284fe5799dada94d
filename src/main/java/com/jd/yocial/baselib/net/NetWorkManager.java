/*
 * Keeps one Retrofit for the process: getApiService builds it through init() on first use, and a
 * later init() replaces it. Services created before that still talk to the old address. init()
 * also points ImageUploadClient.IMAGE_HOST at the same server.
 */
package com.jd.yocial.baselib.net;

import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.util.UserUtil;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services on the server that AppConfigLib.getServerUrl() names. Every request
 * carries the signed-in user's pin in the "pin" header.
 */
public class NetWorkManager {
    private static final NetWorkManager INSTANCE = new NetWorkManager();

    private Retrofit retrofit;

    public static NetWorkManager getInstance() {
        return INSTANCE;
    }

    /**
     * (Re)reads the server address: services made afterwards talk to it.
     */
    public synchronized void init() {
        // Retrofit refuses a base URL whose path lacks a trailing slash, and the image host below
        // is built by appending "image/" to this same string.
        String serverUrl = AppConfigLib.getServerUrl();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs on every request, so the pin is read at send time and a sign-in
                        // after init() needs no rebuild; header() replaces any pin already set.
                        Request request = chain.request().newBuilder()
                                .header("pin", UserUtil.getWJLoginHelper().getPin())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        ImageUploadClient.IMAGE_HOST = serverUrl + "image/";
    }

    /**
     * Shares the lock with init(), so it never runs while retrofit is being replaced; each call
     * returns a new service proxy.
     */
    public synchronized <T> T getApiService(Class<T> service) {
        if (retrofit == null) {
            init();
        }
        return retrofit.create(service);
    }
}
