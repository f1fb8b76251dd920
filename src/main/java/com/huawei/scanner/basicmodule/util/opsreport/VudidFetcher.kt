/*
 * On an IO coroutine, asks the HMS TSS client for a device ID. A result whose type is VUDID_TYPE
 * and whose value is non-empty is written to preferences under VUDID_KEY, then the
 * HiAnalyticsReporterManager config is refreshed.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import app.log.Logger
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ
import com.huawei.hms.support.api.tss.HmsTss
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Vudid fetcher
 *
 * @property ioScope scope the request runs in
 */
class VudidFetcher : KoinComponent {
    companion object {
        private const val VUDID_TYPE = 11

        private const val TAG = "VudidFetcher"

        const val VUDID_KEY = "vudidkey"
    }

    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * The returned Job finishes once the request is issued, but the success listener runs later,
     * so joining it does not guarantee the value is stored.
     */
    fun requestAndStoreVudid(): Job {
        return ioScope.launch {
            val tssClient = HmsTss.getTssClient(BaseAppUtil.getContext())
            tssClient.getDeviceId(GetDeviceIdRequ()).addOnSuccessListener {
                // Other ID types or an empty value are ignored, and any previously stored value is
                // left as is.
                if (it.idType == VUDID_TYPE && !it.idValue.isNullOrEmpty()) {
                    Logger.info(TAG, "type:" + it.idType)
                    PreferenceUtil.writeString(VUDID_KEY, it.idValue)
                    // Refresh reporter config
                    get<HiAnalyticsReporterManager>().refreshConfig()
                }
            }
        }
    }
}
