/*
 * Builds a JSON rule-cache query for a given start index, sends it to the server and exposes the
 * reply as an RxJava Flowable. queryCacheReq first builds the request body and creates the HTTP
 * API inside one Flowable, then flatMaps into queryCacheReqApi. That method makes a blocking call
 * with the headers from getHeaderMap. Because the API is created inside the first Flowable,
 * getSHttpApi is read only after createNetWorkApi has run for that subscription. Nothing runs
 * until the Flowable is subscribed, so the subscriber's scheduler decides the thread.
 */
package com.huawei.scanner.qrcodemodule.cloudserver.httpconnect;

import com.google.gson.Gson;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.request.DeviceInfo;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.request.QueryCacheReq;
import com.huawei.scanner.qrcodemodule.cloudserver.bean.response.CacheQueryResp;

import app.log.Logger;
import app.host.router.HostFetchProxy;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 云侧规则下载类
 */
public class CloudRulesQuery extends BaseNetworkApi {
    private static final String TAG = "CloudRulesQuery";

    // 查询缓存接口地址
    private static final String SERVER_BARCODE_CACHE = "rules/cache";

    // 查询缓存请求版本
    private static final String SERVER_INIT_VERSION = "V1";

    private static final String PRODUCT_NAME = "hivision";

    private static final String SERVER_POSTFIX_URL = "/barcode/v1/";

    /**
     * 查询云侧规则缓存
     *
     * @param startIdx 起始索引
     * @return 返回结果
     */
    public Flowable<CacheQueryResp> queryCacheReq(int startIdx) {
        // Body construction and API creation are deferred until subscription. They run on the
        // subscriber's scheduler (io in CloudRulesUpdate), and the single emitted body then feeds
        // the HTTP step.
        return Flowable.<RequestBody>create(emitter -> {
            // 初始化queryCacheReq参数
            RequestBody requestBody = queryCache(startIdx);

            // 创建网络请求API
            createNetWorkApi(SERVER_POSTFIX_URL);

            // 返回参数
            emitter.onNext(requestBody);
            // Completing right after the one body means flatMap makes exactly one HTTP call per
            // subscription.
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).flatMap(requestBody -> {
            // getSHttpApi runs inside this lambda, after createNetWorkApi above, so it sees the
            // API set up for this request.
            return queryCacheReqApi(SERVER_BARCODE_CACHE, requestBody, getSHttpApi());
        });
    }

    @Nullable
    @Override
    public String getHostname() {
        // The host is looked up with the full path "/barcode/v1/rules/cache".
        return HostFetchProxy.getHivisionHost(SERVER_POSTFIX_URL + SERVER_BARCODE_CACHE);
    }

    /**
     * 查询cache
     *
     * @param startIdx 起始索引
     * @return cache信息
     */
    private RequestBody queryCache(Integer startIdx) {
        // Every call builds a fresh request, so the transaction ID and device fields are read
        // again each time.
        QueryCacheReq queryCache = new QueryCacheReq();
        queryCache.setTransactionID(OsInfoUtil.getUuid());
        queryCache.setVersion(SERVER_INIT_VERSION);
        // The request carries cache version 0 in every case. CloudRulesUpdate compares the
        // returned version with the local one itself.
        queryCache.setCacheVersion(0);
        queryCache.setStartIdx(startIdx);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setTerminalType(OsInfoUtil.getDeviceName());
        deviceInfo.setMarketingName("CN");
        deviceInfo.setTerminalBrand(ProductUtils.getProduct());
        deviceInfo.setAndroidVersion(OsInfoUtil.getSystemVersion());
        deviceInfo.setEmuiVersion(OsInfoUtil.getEmuiVersion());
        queryCache.setDeviceInfo(deviceInfo);

        queryCache.setLang(OsInfoUtil.getLanguage());
        queryCache.setAppPkgName(OsInfoUtil.getAppPackageName(BaseAppUtil.getContext()));
        queryCache.setAppVersion(OsInfoUtil.getAppVersionName());
        queryCache.setSdkVersion(SERVER_INIT_VERSION);
        queryCache.setServiceVersion(SERVER_INIT_VERSION);
        queryCache.setHmsCoreAppId(PRODUCT_NAME);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(queryCache);
        // The body is Gson's JSON of the whole request object, inherited fields included. Under
        // Gson's default settings, null fields are left out.
        MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBodyProviders.create(jsonMediaType, jsonStr);
    }

    /**
     * 请求接口查询cache
     *
     * @param api         接口
     * @param requestBody 请求body
     * @return FlowableCacheQueryResp
     */
    private Flowable<CacheQueryResp> queryCacheReqApi(String api, RequestBody requestBody, CodeCloudRepApi sHttpApi) {
        Logger.logInfo(TAG, "queryCloudCodeRulesApi start request hwServer");
        // Without an API instance, a single CacheQueryResp with no fields set is emitted and no
        // network call is made.
        if (sHttpApi == null) {
            return Flowable.just(new CacheQueryResp());
        }
        // execute blocks on the subscribing thread. An exception thrown here reaches the
        // subscriber as onError through Flowable.create. A null body also ends as an error,
        // because RxJava rejects null items in onNext.
        return Flowable.create(emitter -> {
            CacheQueryResp cacheQueryResp = sHttpApi.queryCloudCodeRulesApi(getHeaderMap(), api, requestBody)
                    .execute()
                    .getBody();
            emitter.onNext(cacheQueryResp);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 设置请求的请求头
     *
     * @return 包含请求头的Map
     */
    private Map<String, String> getHeaderMap() {
        // A new map is built on each call, holding four headers taken from OsInfoUtil and the app
        // context.
        Map<String, String> headMap = new HashMap<>();
        // 设置grayMark
        headMap.put("grayMark", OsInfoUtil.getUuid());
        // 设置请求包名
        headMap.put("appName", OsInfoUtil.getAppPackageName(BaseAppUtil.getContext()));
        // 设置请求APP版本号
        headMap.put("appVersion", OsInfoUtil.getAppVersionName());
        // 设置请求的机型名称
        headMap.put("deviceModel", OsInfoUtil.getDeviceName());
        return headMap;
    }
}
