/*
 * Initialises the analytics reporter only after the user agrees to the privacy terms.
 * awaitAgreement registers a listener with PrivacyController. When that listener gets true,
 * initOverseaReport looks up the OPERATION route URL from GrsProcess and passes it to the
 * HiAnalyticsReporterManager's initBuilder. A false result is only logged.
 */
package com.huawei.ixbeto.reporter

import app.log.Logger
import app.privacy.area.PrivacyController
import com.huawei.scanner.basicmodule.util.opsreport.BaseHiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.networkmodule.grs.GrsProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Report init initializer
 */
class ReportInitializer : KoinComponent {

    companion object {
        private const val TAG_NAME = "OperationsOfReport"
    }

    private val grsManager: PrivacyController = get()

    private val coroutineScopeLazy = inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    private val coroutineScope: CoroutineScope by coroutineScopeLazy

    private val agreementListener: PrivacyController.ResultCallback = object : PrivacyController.ResultCallback {
        override fun onResult(isAgreed: Boolean) {
            Logger.info(TAG_NAME, "isAgreed: $isAgreed")
            if (isAgreed) {
                initOverseaReport()
            }
        }
    }

    fun initOverseaReport() {
        Logger.info(TAG_NAME, "oversea OperationsOfReport init")
        // The lookup and initBuilder run in the injected work scope, so initOverseaReport returns
        // before the URL is known.
        coroutineScope.launch {
            val omServerUrl = GrsProcess.getInstance().getSynGrsUrlRouteByIp("OPERATION")
            val reporterManager: BaseHiAnalyticsReporterManager = get<HiAnalyticsReporterManager>()
            reporterManager.initBuilder(omServerUrl)
        }
    }

    /**
     * This returns as soon as the callback is registered and does not wait for the user's answer.
     * Initialisation happens later, inside the listener.
     */
    suspend fun awaitAgreement() {
        grsManager.registerCallback(agreementListener)
    }
}
