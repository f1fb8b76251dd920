package app.nativead

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Looked up through ARouter as an IProvider; loading suspends and may return null.
 */
interface NativeAdProvider : IProvider {
    /**
     * 请求原生广告接口
     *
     * @param bundleName 应用包名
     * @return 原生广告列表
     */
    suspend fun loadNativeAds(context: Context, bundleName: String): ArrayList<NativeAdBean>?
}
