/*
 * Application class that keeps itself in a static field when it is created, so static helpers such
 * as Preference can reach a Context. It also hands out one Retrofit Appservice, built on the first
 * request against Appservice.BASE_URL, with Gson converting the JSON bodies.
 */
package com.brarevel.callculaterr;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.brarevel.callculaterr.Interfaces.Appservice;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Appcontroller extends Application {

    /**
     * Null until onCreate runs, and getApp and getInstance both return it.
     */
    private static Appcontroller app;
    private static Appservice api;

    public static Appcontroller getApp() {
        return app;
    }

    public static Appcontroller getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /**
     * Built once. Callbacks are posted to the main looper, since every caller touches views.
     */
    public Appservice getApi() {
        // api is static, so the first caller builds the client and every later caller reuses the
        // same one.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(Appservice.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .build()
                    .create(Appservice.class);
        }
        return api;
    }
}
