/*
 * Builds the translation-key query URL from the host that GrsProcess resolves for the TRANSLATE
 * service, then reuses or rebuilds a cached YouDaoServerAuthApi for that URL. It returns a
 * Flowable that, on the computation scheduler, passes a parameter map and that api to
 * postYouDaoDataBase. The api, last URL and last build time are static, so every instance and
 * caller shares them.
 */
package com.huawei.scanner.translatepicmodule.util.network.process;

import com.huawei.base.b.a_2;
import com.huawei.scanner.networkmodule.grs.GrsConfig;
import com.huawei.scanner.networkmodule.grs.GrsProcess;
import com.huawei.scanner.networkmodule.network.NetWorkApi;
import com.huawei.scanner.translatepicmodule.util.network.bean.YouDaoResultForPic;
import com.huawei.scanner.translatepicmodule.util.network.httpapi.YouDaoServerAuthApi;
import com.huawei.scanner.translatepicmodule.util.network.httpapi.YouDaoServerInfoRequestPki;
import com.huawei.scanner.translatepicmodule.util.network.util.HttpRequestUtil;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

/**
 * 请求鉴权客户端client 单例模式
 *
 */
public class YouDaoServerClientForPic {
    private static final String TAG = "YouDaoServerClient";
    /**
     * The cached api plus the URL and time it was built with; isNeedCreateNetWork compares these
     * against each new URL.
     */
    private static YouDaoServerAuthApi sHttpApi;
    private static String sLastUrl;
    private static long sLastTime;

    /**
     * Holder class: sInstance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Singleton{
        private static YouDaoServerClientForPic sInstance = new YouDaoServerClientForPic();
    }

    public static YouDaoServerClientForPic getInstance(){
        return Singleton.sInstance;
    }

    public Flowable<YouDaoResultForPic> requestYouDaoResult(){
        final String url = HttpRequestUtil.getUrl(GrsProcess.getInstance()
                .getSynGrsUrlRouteByIp(String.valueOf(GrsConfig.ServiceKey.TRANSLATE)));
        if (NetWorkApi.isNeedCreateNetWork(sLastTime, sLastUrl, url)){
            a_2.info(TAG, "performance createRxApi");
            sHttpApi = NetWorkApi.createApi(YouDaoServerAuthApi.class,url);
            // Time and URL are recorded only after a rebuild, so the next call compares against
            // the api actually in use.
            sLastTime = System.currentTimeMillis();
            sLastUrl = url;
        }
        //配置请求
        Map<String,String> paraValues = HttpRequestUtil.getRequestBody();
        // The parameter map is built here on the calling thread, so its time value is fixed when
        // this method runs, not at subscription. TAG is only a seed item. The map step reads the
        // static sHttpApi when it runs, so a later call that rebuilds the api changes which api
        // this Flowable uses.
        return Flowable.just(TAG).subscribeOn(Schedulers.computation()).map(s -> YouDaoServerInfoRequestPki.postYouDaoDataBase(paraValues,sHttpApi));
    }
}
