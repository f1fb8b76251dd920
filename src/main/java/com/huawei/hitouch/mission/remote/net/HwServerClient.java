/*
 * Holds the Retrofit wiring for server calls: a singleton accessor, a factory that builds Retrofit
 * with an RxJava2 call adapter and a Gson converter over a given OkHttp client, and a three-minute
 * staleness check.
 */
package com.huawei.hitouch.mission.remote.net;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HwServerClient {
    public static String serverUrl = null;
    public long lastRefreshTime;
    /**
     * Each instance creates its own OkHttp client when it is constructed.
     */
    public OkHttpClient mClient = HttpClientProvider.createClient();
    public HwServerApi serverApi = null;
    public Retrofit retrofit = null;

    public enum ServiceKey {
        HIVISION,
        HIVISIONDEV,
        HIVISIONTEST,
        SHOP,
        SHOPTEST,
        TRANSLATE
    }

    public static HwServerClient getInstance() {
        return HwServerClientHolder.INSTANCE;
    }
    public static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
    }
    // True when the given time is at least three minutes away from now.
    public static boolean isExpired(Long lastTime) {
        long currentTime = System.currentTimeMillis();
        // 180000 ms is three minutes, and abs makes future times count too, so a lastTime 200000
        // ms ahead is also expired while one 100000 ms ago is not. A null lastTime throws
        // NullPointerException on unboxing.
        if (Math.abs(currentTime - lastTime.longValue()) >= 180000) {
            return true;
        }
        return false;
    }
}
