/*
 * Sets up operations reporting. initOperationsReport checks the privacy agreement state, then
 * looks up the operations server address on the injected work coroutine scope and passes it to the
 * reporter manager's builder.
 */
package com.huawei.ixbeto.hitouchsupport

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementChecker
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.networkmodule.grs.GrsProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ReportInitializer : KoinComponent {

    /**
     * Koin resolves this lazily by the named qualifier, the first time initOperationsReport
     * reaches launch.
     */
    private val coroutineScope by inject<CoroutineScope>(
        qualifier = named("Coroutine_Scope_Work")
    )

    fun initOperationsReport() {
        val privacyAgreementChecker: PrivacyAgreementChecker = get()
        // 协议未更新或者协议已同意
        if (!(privacyAgreementChecker.isPrivacyUpdated() && !privacyAgreementChecker.isPrivacyAgreed())){
            Logger.info("ReportInitializer", "privacy agreement updated or not agree")
            return
        }
        // The server lookup and builder setup run on the work scope, so this method returns before
        // initBuilder is called.
        coroutineScope.launch {
            val omServerUrl = GrsProcess.getInstance().getSynGrsUrlRouteByIp("OPERATION")
            // The manager is fetched from Koin inside the coroutine, only after the URL lookup has
            // returned.
            val hiAnalyticsReporterManager: HiAnalyticsReporterManager = get()
            hiAnalyticsReporterManager.initBuilder(omServerUrl)
        }
    }

}
