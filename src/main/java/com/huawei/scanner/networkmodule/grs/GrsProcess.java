/*
 * Resolves service base URLs through the HMS GRS client, either asynchronously with a callback or
 * synchronously. The synchronous paths build a GrsBaseInfo from the app name, plus a service
 * country when routing by country, and then share getGrsUrl. getGrsUrl queries once,
 * re-initialises the SDK, force-expires it and retries once on an empty result, logs the URL's
 * region, and reports the elapsed time. IP-routed results are memoised in a static map keyed by
 * service key, app name and service name, guarded by the same lock as the lazily created
 * singleton.
 */
package com.huawei.scanner.networkmodule.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.report.OperationReporter;
import com.huawei.scanner.basicmodule.util.report.OpsReporterUtil;

import app.log.Logger;

import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

/**
 * GrsProcess - Grs common process
 */
public class GrsProcess {
    /**
     * Guards both the singleton creation and every read and write of sCachedGrsMap.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = "GrsProcess";

    /**
     * These region substrings are looked for by printUrlInfo in a resolved URL; they affect only
     * logging.
     */
    private static final String AREA_CHINA = "drcn";

    private static final String AREA_AFILA = "dra";

    private static final String AREA_EUROPE = "dre";

    private static final String AREA_RUSSIA = "drru";

    private static final String AREA_TEST = "testhk";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile GrsProcess sInstance;

    /**
     * Filled only by getSynGrsUrlRouteByIp with non-empty URLs and never cleared here, so a cached
     * URL is reused for the life of the process; country-routed lookups bypass it.
     */
    private static HashMap<String, String> sCachedGrsMap = new HashMap<>();

    /**
     * Get single instance.
     *
     * @return GrsProcess
     */
    public static GrsProcess getInstance() {
        // The first check without the lock avoids synchronising once the instance exists; the
        // second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new GrsProcess();
                }
            }
        }
        return sInstance;
    }

    /**
     * get asynchronous grs url
     *
     * @param context application/activity/service context
     * @param serviceKey the identification of grs server domain
     * @param hmsGrsInfoTemp base infos for grs request
     * @param serviceName such as APP_SERVICE_NAME_HIVISION/APP_SERVICE_NAME_HIACTION
     * @param grsInterface callback method for returning the result of grs request
     */
    public void getAyncGrsUrl(final Context context, final String serviceKey, final GrsBaseInfo hmsGrsInfoTemp,
        final String serviceName, final GrsInterface grsInterface) {
        Logger.logInfo(TAG, "getAyncGrsUrl: start");
        // Each invalid input only logs and returns, so grsInterface is not called at all in these
        // cases.
        if (context == null) {
            Logger.error(TAG, "getAyncGrsUrl: failed context is null");
            return;
        }
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(serviceName)) {
            Logger.error(TAG, "getAyncGrsUrl: request parameters is null");
            return;
        }
        if (hmsGrsInfoTemp == null || grsInterface == null) {
            Logger.error(TAG, "getAyncGrsUrl: hmsGrsInfoTemp or grsInterface is null");
            return;
        }
        // A new client is built per call from the caller's GrsBaseInfo; unlike the synchronous
        // path, there is no forced refresh and retry on failure.
        GrsClient grsClient = new GrsClient(context, hmsGrsInfoTemp);
        grsClient.ayncGetGrsUrl(serviceName, serviceKey, new IQueryUrlCallBack() {
            @Override
            public void onCallBackFail(int code) {
                Logger.error(TAG, "getAyncGrsUrl: onCallBackFail, retCode is " + code);
                // The error code is passed on as text, e.g. code 3 arrives as "3", so the callback
                // cannot tell it from a URL by type.
                grsInterface.getGrsResult(String.valueOf(code));
            }

            @Override
            public void onCallBackSuccess(String url) {
                Logger.logInfo(TAG, "getAyncGrsUrl: onCallBackSuccess");
                grsInterface.getGrsResult(url);
            }
        });
        // Logged right after the request is issued; the result arrives later through the callback.
        Logger.logInfo(TAG, "getAyncGrsUrl: end");
    }

    /**
     * Shared by both synchronous entry points; returns "" rather than null when no URL was found.
     */
    private String getGrsUrl(Context context, String serviceKey, String serviceName, GrsBaseInfo hmsGrsInfo) {
        long startTime = System.currentTimeMillis();
        GrsClient grsClient = new GrsClient(context, hmsGrsInfo);
        String longRangeGrsUrl = grsClient.synGetGrsUrl(serviceName, serviceKey);
        // An empty first answer triggers exactly one retry: the SDK is initialised with the same
        // info, its data is force-expired, then the same client is queried again.
        if (TextUtils.isEmpty(longRangeGrsUrl)) {
            GrsApi.grsSdkInit(context, hmsGrsInfo);
            GrsApi.forceExpire();
            longRangeGrsUrl = grsClient.synGetGrsUrl(serviceName, serviceKey);
            Logger.logInfo(TAG, "url is null force refresh result: " + TextUtils.isEmpty(longRangeGrsUrl));
        }
        // The measured time covers both queries when the retry ran.
        long endTime = System.currentTimeMillis();
        printUrlInfo(longRangeGrsUrl);
        long time = endTime - startTime;
        Logger.logInfo(TAG, "getGrsUrl end , the time cost of grs request is:" + time);
        ((OperationReporter) KoinJavaComponent.get(OperationReporter.class)).reportStepTimeRequired(
            "get_grs_url", time);
        // Reported even when the URL is empty, so failed lookups are included in the metrics.
        OpsReporterUtil.grsProcessOpsReport(startTime, time, longRangeGrsUrl, serviceKey);
        // Normalises a null result from the client to an empty string.
        return TextUtils.isEmpty(longRangeGrsUrl) ? "" : longRangeGrsUrl;
    }

    /**
     * The first matching substring wins, so a URL containing both "dre" and "drcn" is logged as
     * Europe.
     */
    private static void printUrlInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "grs url invalid!");
        } else {
            if (url.contains(AREA_EUROPE)) {
                Logger.logInfo(TAG, "grs url is in Europe!");
            } else if (url.contains(AREA_AFILA)) {
                Logger.logInfo(TAG, "grs url is in AFILA");
            } else if (url.contains(AREA_CHINA)) {
                Logger.logInfo(TAG, "grs url is in China");
            } else if (url.contains(AREA_RUSSIA)) {
                Logger.logInfo(TAG, "grs url is in R");
            } else if (url.contains(AREA_TEST)) {
                Logger.logInfo(TAG, "grs url is in test area!");
            }
        }
    }

    /**
     * synchronize get grs url with countryCode
     *
     * @param context application/activity/service context
     * @param serviceKey the identification of grs server domain
     * @param appName such as APP_NAME_HIVISION/APP_NAME_HIACTION
     * @param serviceName such as APP_SERVICE_NAME_HIVISION/APP_SERVICE_NAME_HIACTION
     * @param countryCode the service country code
     * @return grsUrl string value
     */
    public String getSynGrsUrlRouteByCountryCode(Context context, String serviceKey, String appName,
        String serviceName, String countryCode) {
        Logger.logInfo(TAG, "getSynGrsUrlRouteByCountryCode: start");
        if (context == null) {
            Logger.error(TAG, "getSynGrsUrlRouteByCountryCode: context is null");
            return "";
        }
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(serviceName) || TextUtils
            .isEmpty(countryCode)) {
            Logger.error(TAG, "getSynGrsUrlRouteByCountryCode: request parameters is null");
            return "";
        }
        GrsBaseInfo hmsGrsInfo = new GrsBaseInfo();
        hmsGrsInfo.setAppName(appName);
        hmsGrsInfo.setSerCountry(countryCode);
        // The config file name is set on the shared GrsApp instance rather than on hmsGrsInfo, and
        // the IP-routed method does not reset it.
        GrsApp.getInstance().setAppConfigName("grs_app_global_route_config_ixbeto.json");
        // No cache is used here, so each country-routed call queries GRS.
        return getGrsUrl(context, serviceKey, serviceName, hmsGrsInfo);
    }

    /**
     * synchronize get grs url without countryCode
     *
     * @param context application/activity/service context
     * @param serviceKey the identification of grs server domain
     * @param appName such as APP_NAME_HIVISION/APP_NAME_HIACTION
     * @param serviceName such as APP_SERVICE_NAME_HIVISION/APP_SERVICE_NAME_HIACTION
     * @return grsUrl string value
     */
    public String getSynGrsUrlRouteByIp(Context context, String serviceKey, String appName, String serviceName) {
        Logger.logInfo(TAG, "getSynGrsUrlRouteByIp: start");
        if (context == null) {
            Logger.error(TAG, "getSynGrsUrlRouteByIp: context is null");
            return "";
        }
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(serviceName)) {
            Logger.error(TAG, "getSynGrsUrlRouteByIp: request parameters is null");
            return "";
        }
        String cacheKey = createCacheKey(serviceKey, appName, serviceName);
        String cachedUrl;
        // The lock is held only for the map access, not during the network query, so two threads
        // that both miss the cache may both query, and the later put overwrites the entry.
        synchronized (LOCK) {
            cachedUrl = sCachedGrsMap.get(cacheKey);
        }
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }
        GrsBaseInfo hmsGrsInfo = new GrsBaseInfo();
        hmsGrsInfo.setAppName(appName);
        String grsUrl = getGrsUrl(context, serviceKey, serviceName, hmsGrsInfo);
        // Empty results are not cached, so a failed lookup is tried again on the next call.
        if (!TextUtils.isEmpty(grsUrl)) {
            synchronized (LOCK) {
                sCachedGrsMap.put(cacheKey, grsUrl);
            }
        }
        return grsUrl;
    }

    /**
     * synchronize get grs url without countryCode
     *
     * @param serviceKey the identification of grs server domain
     * @return grsUrl string value
     */
    public String getSynGrsUrlRouteByIp(String serviceKey) {
        // Overload for the default app: uses the application context from BaseAppUtil and the
        // hivision app and service names.
        return getSynGrsUrlRouteByIp(BaseAppUtil.getContext(), serviceKey, GrsConfig.APP_NAME_HIVISION,
            GrsConfig.APP_SERVICE_NAME_HIVISION);
    }

    private String createCacheKey(String serviceKey, String appName, String serviceName) {
        // E.g. HIVISION, hivision and com.huawei.scanner give
        // "HIVISION_hivision_com.huawei.scanner".
        return serviceKey + "_" + appName + "_" + serviceName;
    }
}
