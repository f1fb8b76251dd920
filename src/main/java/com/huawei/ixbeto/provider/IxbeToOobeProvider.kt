/*
 * Answers the setup flow's provider calls by reading area and privacy status from Koin-injected
 * privacy objects, and applies the agreement switch sent in a call's extras. onCreate must run
 * first: it starts Koin and BaseAppUtil with the provider context. The two privacy lookups are
 * lazy, so they resolve on the first call that needs them, after that setup. Accepting the
 * agreement resets the controller and launches a status fetch on the main dispatcher, while
 * refusing it clears the controller's cache.
 */
package com.huawei.ixbeto.provider

import android.content.Context
import android.os.Bundle
import app.log.Logger
import app.init.KoinInitializer
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class IxbeToOobeProvider : OobeProvider(), KoinComponent {
    /**
     * Resolved from Koin on first access, not at construction, because a ContentProvider is
     * constructed before its onCreate has started Koin.
     */
    private val privacyChecker: PrivacyController  by lazy {
        get()
    }
    private val privacyAreaChecker: PrivacyRepository by lazy {
        get()
    }
    /**
     * Scope bound to the main dispatcher, used only to run fetchStatus after the agreement is
     * accepted.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private lateinit var koinInitializer: KoinInitializer


    override fun fillCurrentArea(bundle: Bundle) {
        val area = privacyAreaChecker.getVersion()
        Logger.logInfo("IxbeToOobeProvider", "local area is $area")
        bundle.putString("currentAreaResult", area)
    }

    override fun fillPrivacyStatus(bundle: Bundle) {
        val version = privacyChecker.getCount()
        Logger.logInfo("IxbeToOobeProvider", "getPrivacyStatus: $version")
        bundle.putInt("oobeServiceEnhanceSwitchPrivacyStatus", version)
    }

    override fun applyPrivacyAgreementState(extras: Bundle) {
        // A missing key reads as false, so an extras Bundle without it takes the clearCache
        // branch.
        val result = extras.getBoolean("key_ixbeto_oobe_switch")
        Logger.logInfo("IxbeToOobeProvider", "updatePrivacyAgreementState: $result")
        if (result) {
            // reset runs synchronously, before the fetch is launched.
            privacyChecker.reset()
            coroutineScope.launch {
                privacyChecker.fetchStatus()
            }
        } else {
            privacyChecker.clearCache()
        }
    }

    private fun initKoin(context: Context) {
        koinInitializer = KoinInitializer()
        // Skips starting Koin when isInitialized reports true, so a process that already started
        // it does not start it twice.
        if (!koinInitializer.isInitialized()) {
            koinInitializer.initialize(context)
        }
        BaseAppUtil.initialize(context)
    }

    /**
     * 初始化context
     *
     */
    override fun onCreate(): Boolean {
        Logger.logInfo("IxbeToOobeProvider", "onCreate")
        // ContentProvider.getContext() can be null, and in that case onCreate reports failure
        // instead of initializing.
        val context = context
        if (context != null) {
            initKoin(context)
            return true
        }
        Logger.error("IxbeToOobeProvider", "context is null.")
        return false
    }
}
