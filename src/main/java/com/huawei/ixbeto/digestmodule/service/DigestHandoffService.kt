/*
 * Handles a start intent, running in the foreground with a notification from NotificationProvider
 * that is posted in onCreate. onStartCommand first checks whether the intent is a handoff: the
 * continuity marker plus the expected package name. Anything else stops the service at once. A
 * handoff intent is tagged with extras and given fresh-task flags. It is then passed to the
 * read-later component or to ReadLaterDetailActivity, depending on DigestAbilityChecker. The
 * service stops itself after each command.
 */
package com.huawei.ixbeto.digestmodule.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterDetailActivity
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.huawei.hag.abilitykit.proguard.NotificationProvider
import com.huawei.hag.abilitykit.proguard.ReadLaterComponentProvider
import com.huawei.hag.abilitykit.proguard.DigestAbilityChecker
import com.huawei.hag.abilitykit.proguard.HandoffResultReceiverHelper

/**
 * This service is to handle the HandOff intent.
 */
class DigestHandoffService : Service(), KoinComponent {
    /**
     * Both extras must match exactly. A missing extra falls back to the default and fails the
     * comparison.
     */
    fun isHandoffIntent(intent: Intent): Boolean {
        val deliver = IntentExtraUtil.getStringExtra(intent, "intention_deliver_digest", "")
        if (deliver != "start_continuity") {
            return false
        }
        val handoffPkgName = IntentExtraUtil.getStringExtra(intent, "handoff_package_name", "")
        return handoffPkgName == "com.huawei.pcassistant"
    }

    fun openDetailActivity(intent: Intent) {
        Logger.info("DigestHandoffService", "jumping to detail activity")
        intent.setClass(this, ReadLaterDetailActivity::class.java)
        SystemServiceUtil.startActivitySafely(this, intent)
    }

    fun startReadLaterFlow(intent: Intent) {
        val scanner = get<ReadLaterComponentProvider>()
        val scannerComponent = scanner.getComponent(baseContext)
        // Replaces any target the intent carried with the component the provider resolves.
        intent.setComponent(scannerComponent)
        intent.putExtra("start_from_read_later", true)
        // The result receiver is optional and is notified before the activity starts.
        HandoffResultReceiverHelper.getReceiver(intent)?.send(112, null)
        IntentExtraUtil.putStringExtra(intent, "source_key", "read")
        SystemServiceUtil.startActivitySafely(this, intent)
    }

    override fun onCreate() {
        Logger.info("DigestHandoffService", "onCreate:")
        super.onCreate()
        val readLaterNotify = get<NotificationProvider>()
        // Foreground promotion happens here, before onStartCommand delivers the intent.
        startForeground(2, readLaterNotify.createNotification(this))
    }

    override fun onDestroy() {
        Logger.info("DigestHandoffService", "onDestroy:")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Logger.info("DigestHandoffService", "onStartCommand")
        if (!isHandoffIntent(intent)) {
            stopSelf()
            // 2 is Service.START_NOT_STICKY, so the system will not restart the service for this
            // intent.
            return 2
        }
        intent.putExtra("detail_from_handoff", true)
        intent.putExtra("handoff_to_detail_key", true)
        // setFlags overwrites existing flags. NEW_TASK is needed to launch an activity from a
        // service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val provider = get<DigestAbilityChecker>()
        val isDeletable = provider.isEnabled()
        // A disabled ability routes to the read-later flow. An enabled one opens the detail screen
        // directly.
        if (!isDeletable) {
            startReadLaterFlow(intent)
        } else {
            openDetailActivity(intent)
        }
        stopSelf()
        return Service.START_NOT_STICKY
    }

    /**
     * Binding is unsupported. The service works only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
