package com.huawei.appgallery.markethomecountrysdk.api;

import android.content.Context;

import com.huawei.hag.abilitykit.proguard.HomeCountryLoader;
import com.huawei.hag.abilitykit.proguard.ResultTask;

/**
 * 国家码查询接口
 */
public class HomeCountryApi {
    /**
     * 获取国家码接口
     *
     * @param context 上下文
     * @param assetFile 传给加载器的文件参数
     * @param needFilter 传给加载器的开关参数
     * @return 国家码查询结果
     */
    public static ResultTask<String> getHomeCountry(Context context, String assetFile, boolean needFilter) {
        // Passes all three arguments through unchanged, so any lookup, filtering or error handling
        // happens inside the loader.
        return HomeCountryLoader.loadHomeCountry(context, assetFile, needFilter);
    }
}
