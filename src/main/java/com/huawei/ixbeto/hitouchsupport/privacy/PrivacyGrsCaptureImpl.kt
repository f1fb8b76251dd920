/*
 * Returns a URL for the HIVISION service key, looked up by GRS routing. The blocking lookup runs
 * on the IO dispatcher and is limited to 2 seconds. A timeout or a null route gives an empty
 * string.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import app.log.Logger
import app.privacy.area.ContentLoader
import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull

class PrivacyGrsCaptureImpl : ContentLoader {

    override suspend fun loadContent(): String {
        return getUrlFromGrs() ?: ""
    }

    private suspend fun getUrlFromGrs(): String? {
        return withTimeoutOrNull(2000L) {
            Logger.logInfo("PrivacyGrsCaptureImpl", "getGrsUrl start")
            // runInterruptible lets the timeout interrupt the blocking GRS call instead of waiting
            // for it.
            val grsUrl = runInterruptible(Dispatchers.IO) {
                GrsProcess.getInstance().getSynGrsUrlRouteByIp(GrsConfig.ServiceKey.HIVISION.toString())
            }
            val urlStr = grsUrl ?: ""
            Logger.logInfo("PrivacyGrsCaptureImpl", "getGrsUrl end")
            urlStr
        }
    }
}
