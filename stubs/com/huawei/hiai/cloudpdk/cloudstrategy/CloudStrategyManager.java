// Stand-in for the HiAI cloud plugin kit's access manager (vendor SDK served by no registry): the route of a cloud
// service comes from GRS (whose stand-in reads the settings), requests are JSON POSTs over OkHttp.
package com.huawei.hiai.cloudpdk.cloudstrategy;

import android.content.Context;

import com.huawei.hiai.cloudpdk.utils.PdkLog;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CloudStrategyManager {
    private static final String TAG = "CloudStrategyManager";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final long TIME_OUT_SECONDS = 10;

    private static final CloudStrategyManager INSTANCE = new CloudStrategyManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
        .build();

    private CloudStrategyManager() {
    }

    public static CloudStrategyManager getInstance() {
        return INSTANCE;
    }

    public String grsGetCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public String grsSyncProcess(Context context, String countryCode, String serviceName, String serviceKey) {
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setSerCountry(countryCode);
        return new GrsClient(context, baseInfo).synGetGrsUrl(serviceName, serviceKey);
    }

    /** POSTs the JSON; the reply's body, or "" when the request fails. */
    public String post(Context context, String url, String json) {
        try {
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            }
        } catch (IOException | IllegalArgumentException e) {
            PdkLog.e(TAG, "post failed: " + e.getMessage());
            return "";
        }
    }
}
