/*
 * Builds a feature-configuration request and sends it to a server as an RxJava Flowable.
 * provideAppConfigResult fills a parameter map with shared OS fields, system version and brand, a
 * fixed country code, the caller's category and a user-improvement flag, then hands it to
 * postToHwServerToObtainAppConfig. That method first runs initHttpApi synchronously on the
 * caller's thread, which reuses or rebuilds the cached API object. It then returns a Flowable
 * whose map step performs the POST through AppConfigHttpRequests on the computation scheduler, so
 * no request is sent until something subscribes.
 */
package com.huawei.scanner.shoppingapppreferencemodule.cloud;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ServerEnvUtil;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.networkmodule.bean.BasicResultBean;
import com.huawei.scanner.networkmodule.grs.GrsConfig;
import com.huawei.scanner.networkmodule.grs.GrsProcess;
import com.huawei.scanner.networkmodule.network.HwNetWorkApi;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 云端配置请求工具（配置接口）
 *
 */
public class AppConfigServerClient<T extends BasicResultBean> {
    private static final String TAG = "AppConfigServerClient";

    /**
     * Stays null until initHttpApi first creates it; the map step reads the field when the
     * Flowable runs, not when it is built.
     */
    private AppConfigServerApi mHttpApi = null;

    /**
     * Together with mLastUrl, this is passed to isNeedCreateNetWork; both are updated only after a
     * new API object is created.
     */
    private long mLastTime;

    private String mLastUrl;

    private AppConfigHttpRequests mAppConfigHttpRequests;

    public AppConfigServerClient() {
        mAppConfigHttpRequests = new AppConfigHttpRequests();
    }

    private void initHttpApi() {
        GrsConfig.ServiceKey serviceKey = null;
        // The same isTestEnv check also picks the path suffix below, so the service key and the
        // API path always come from the same environment.
        if (ServerEnvUtil.isTestEnv()) {
            serviceKey = GrsConfig.ServiceKey.SHOPTEST;
        } else {
            serviceKey = GrsConfig.ServiceKey.HIVISION;
        }
        Logger.info(TAG, "getHwServerUrl: serviceKey = " + serviceKey);
        // The host is resolved synchronously by the routing lookup, keyed by the service key's
        // string form; it is resolved again on every call, even when the cached API is reused.
        String url = "https://" + GrsProcess.getInstance().getSynGrsUrlRouteByIp(String.valueOf(serviceKey))
                + (ServerEnvUtil.isTestEnv() ? "/hivision/api/domesticv1/" : "/hivision/api/overseav1/");
        // When the helper reports no rebuild is needed, the existing mHttpApi is kept and the
        // timestamp and URL stay unchanged.
        if (HwNetWorkApi.isNeedCreateNetWork(mLastTime, mLastUrl, url)) {
            Logger.info(TAG, "performance createRxApi");
            mHttpApi = HwNetWorkApi.createApi(AppConfigServerApi.class, url);
            mLastTime = System.currentTimeMillis();
            mLastUrl = url;
        }
        Logger.info(TAG, "performance postHwServer");
    }

    private Flowable<BasicResultBean> postToHwServerToObtainAppConfig(Map<String, String> paramMap) {
        initHttpApi();
        // The TAG value only triggers the chain and is ignored by apply; the blocking request runs
        // inside map on a computation thread.
        return Flowable.just(TAG).subscribeOn(Schedulers.computation())
                .map(new Function<String, BasicResultBean>() {
                    @Override
                    public BasicResultBean apply(String s) throws Throwable {
                        return mAppConfigHttpRequests.postAppConfigRequest(paramMap, mHttpApi);
                    }
                });
    }

    public Flowable<BasicResultBean> provideAppConfigResult(String category) {
        Logger.info(TAG, "performance provideChinaResult category = " + category);
        Map<String, String> paramMap = new HashMap<>(16);
        // 公共参数
        OsInfoUtil.setPara(paramMap);
        // 系统版本号
        paramMap.put("emuiVer", OsInfoUtil.getEmuiVersion());
        paramMap.put("hmosVer", OsInfoUtil.getHmOsVersion());
        // 系统品牌
        paramMap.put("osBrand", OsInfoUtil.getOsBrand());
        // 国家码
        paramMap.put("countryCode", "CN");
        // 大盘分类
        paramMap.put("category", category);
        // 用户体验改善计划
        Logger.info(TAG, "performance provideChinaResult postToHwServer");
        // The value is the string "true" only when the stored checkbox preference is true and the
        // device is not in child mode; an unset preference reads as false. For example, a checked
        // preference in child mode gives "false".
        paramMap.put("userImprovementFlag",
                String.valueOf(PreferenceUtil.readBoolean("checkbox_preference", false)
                        && !ChildModeUtil.isChildMode(BaseAppUtil.getContext())));
        // Each call builds a fresh map, so parameters never carry over between categories.
        return postToHwServerToObtainAppConfig(paramMap);
    }
}
