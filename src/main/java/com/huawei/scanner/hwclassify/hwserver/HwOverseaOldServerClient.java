/*
 * Sends a photo and a category to an overseas recognition service and returns the parsed
 * HwServerResultBean as a Flowable. provideResult builds the body from OS parameters, the default
 * locale's country, the category and the Base64 photo. postToHwServer then resolves the service
 * host through GRS on every call and rebuilds the shared HwServerApi only when
 * HwNetWorkApi.isNeedCreateNetWork reports that the cached one no longer fits. The static
 * sHwServerApi, sLastTime and sLastUrl form that cache and are shared by all callers.
 */
package com.huawei.scanner.hwclassify.hwserver;

import android.util.Base64;

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.hwclassify.bean.HwServerResultBean;
import com.huawei.scanner.networkmodule.grs.GrsConfig;
import com.huawei.scanner.networkmodule.grs.GrsProcess;
import com.huawei.scanner.networkmodule.network.HwNetWorkApi;
import com.huawei.scanner.networkmodule.util.UrlFetchUtil;

import app.log.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 海外旧版识别服务请求客户端
 *
 */
public class HwOverseaOldServerClient {
    private static final String CATEGORY = "category";

    private static final String PHOTO = "photo";

    /**
     * 其他
     */
    public static final String CATEGORY_OTHER = "other";

    /**
     * TAG
     */
    private static final String TAG = "HwOverseaOldServerClient";

    /**
     * FOOD
     */
    public static final String CATEGORY_FOOD = "calorie";

    /**
     * FIND_SIMILAR
     */
    public static final String CATEGORY_FIND_SIMILAR = "similarPicture";

    /**
     * 路由服务前缀
     */
    private static final String SERVER_PREFIX_URL = "https://";

    /**
     * 路由服务后缀
     */
    private static final String SERVER_POSTFIX_URL = "/hivision/api/overseav1/";

    /**
     * Cached API built for sLastUrl, and replaced whenever a rebuild is needed.
     */
    private static HwServerApi sHwServerApi;

    /**
     * Creation time of the cached API in epoch milliseconds. It is zero until the first build.
     */
    private static long sLastTime = 0;

    private static String sLastUrl;

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile HwOverseaOldServerClient sInstance = null;

    private static final Object LOCK = new Object();

    private HwOverseaOldServerClient() {}

    /**
     * getInstance with single instance
     *
     * @return HwOverseaOldServerClient instance
     */
    public static HwOverseaOldServerClient getInstance() {
        // 第一重判空，如果实例已经存在，就不进入代码块
        if (sInstance == null) {
            // 加锁，保证多线程不会同时进入代码块
            synchronized (LOCK) {
                // 第二次判空，如果实例不存在，真正执行创建对象的代码
                if (sInstance == null) {
                    sInstance = new HwOverseaOldServerClient();
                }
            }
        }
        return sInstance;
    }

    private Flowable<HwServerResultBean> postToHwServer(Map<String, String> map) {
        GrsConfig.ServiceKey serviceKey = GrsConfig.ServiceKey.HIVISION;
        Logger.logInfo(TAG, "getHwServerUrl: serviceKey = " + serviceKey);
        String serverRootUrl = SERVER_PREFIX_URL
            + UrlFetchUtil.fetchIdentifyUrl(GrsProcess.getInstance().getSynGrsUrlRouteByIp(String.valueOf(serviceKey)))
            + SERVER_POSTFIX_URL;
        // Timestamp and URL are updated only together with the API, so the next staleness check
        // compares against the values used to build it.
        if (HwNetWorkApi.isNeedCreateNetWork(sLastTime, sLastUrl, serverRootUrl)) {
            Logger.logInfo(TAG, "performance createApi");
            sHwServerApi = HwNetWorkApi.createApi(HwServerApi.class, serverRootUrl);
            sLastTime = System.currentTimeMillis();
            sLastUrl = serverRootUrl;
        }
        Logger.logInfo(TAG, "performance postHwServer");
        HwServerRequestWrapper requestWrapper = new HwServerRequestWrapper();
        // TAG is emitted only to drive map. sHwServerApi is read when the lambda runs, so a
        // rebuild by a later call before subscription is picked up.
        return Flowable.just(TAG)
            .subscribeOn(Schedulers.computation())
            .map(tag -> requestWrapper.requestHwServer(map,
                 sHwServerApi));
    }

    /**
     * 请求接口
     *
     * @param photoData photo Data 照片字节流
     * @param category 类别
     * @return flowable
     */
    public Flowable<HwServerResultBean> provideResult(byte[] photoData, String category) {
        Logger.logInfo(TAG, "performance provideResult category = " + category);
        Map<String, String> map = new HashMap<String, String>();
        OsInfoUtil.setPara(map);
        map.put("countryCode", Locale.getDefault().getCountry());
        map.put(CATEGORY, category);
        // DEFAULT encoding inserts line breaks, unlike the NO_WRAP encoding used by the HAG
        // client.
        map.put(PHOTO, Base64.encodeToString(photoData, Base64.DEFAULT));
        Logger.logInfo(TAG, "performance provideResult postToHwServer");
        return postToHwServer(map);
    }
}
