package com.huawei.common.apms

import app.feature.provider.FeatureProvider
import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.networkmodule.grs.GrsProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

object ApmsProxy: KoinComponent {

    val scope = CoroutineScope(Dispatchers.IO)

    // Looked up through ARouter on every access
    private val service: FeatureProvider?
        get() = ARouter.getInstance().build("/ampsmodule/apms").navigation() as FeatureProvider?

    /**
     * 确保URL包含HTTPS协议前缀
     * @param url 原始URL
     * @return 添加HTTPS协议后的URL
     */
    private fun ensureHttpsPrefix(url: String): String {
        if (!url.startsWith("https://")) {
            return "https://$url"
        }
        return url
    }

    private suspend fun getReportUrl(): String {
        return withContext(Dispatchers.IO){
            // The GRS route lookup is synchronous, so it runs on the IO dispatcher to keep it off
            // the caller's thread.
            GrsProcess.getInstance().getSynGrsUrlRouteByIp(
                BaseAppUtil.getContext(),
                "OPERATION",
                "hivision",
                "com.huawei.scanner"
            )
        }
    }

    suspend fun startApmsCollection() : Boolean {
        val realReportUrl = ensureHttpsPrefix(getReportUrl())
        return withContext(Dispatchers.IO) {
            // A missing provider and a false answer both give false.
            service?.isEnabled(realReportUrl) == true
        }
    }

    /**
     * Drops the collection starts still under way.
     */
    fun reset() {
        scope.coroutineContext.cancelChildren()
    }

    internal suspend fun startApmsCollectionInner(isAgreed: Boolean){
        Logger.logInfo("ApmsProxy", "startApmsCollectionInner isAgreed: $isAgreed")
        // Without consent nothing is fetched or looked up, and the result is only logged.
        val isStartApmsSuccess = if(isAgreed) {
            startApmsCollection()
        }else {
            false
        }
        Logger.logInfo("ApmsProxy", "isStartApmsSuccess: $isStartApmsSuccess")
    }
}
