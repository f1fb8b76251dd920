/*
 * Runs as a foreground service that reacts to context-awareness fence triggers by asking a handler
 * to show either a TKL bubble or an express bubble. onCreate posts a silent notification whose tap
 * or dismissal sends a stop command back to the service, starts operations reporting when privacy
 * consent is current, and stops the service as soon as any activity pauses. onStartCommand either
 * handles that stop command or unpacks a fence from the intent for onFenceTrigger, which
 * dispatches on the fence identifier. Once a handler reports success, later triggers are ignored
 * for the life of the instance.
 */
package com.huawei.ixbeto.taokouling.bubble

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.log.Logger
import com.huawei.hiai.awareness.client.AbstractAwarenessEventListener
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava
import com.huawei.ixbeto.taokouling.common.ExpressCaBubbleHandler
import com.huawei.ixbeto.taokouling.common.TklCaBubbleHandler
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.networkmodule.grs.GrsProcess
import com.huawei.taokouling.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class TklBubbleService : AbstractAwarenessEventListener(), KoinComponent {
    companion object {
        private const val TAG = "CaBubbleService"
        private const val TKL_BUBBLE_SERVICE_COMMAND_STOP = "stop"
        private const val TKL_BUBBLE_SERVICE_KEY_COMMAND = "command"
        private const val TKL_BUBBLE_CHANNEL_ID = "IxbeToBubbleView"
        private const val NOTIFICATION_ID = 1
    }

    private val activityChangeMonitor by inject<ActivityChangeMonitor>()
    /**
     * A work scope resolved from Koin by the Coroutine_Scope_Work qualifier; only the
     * operations-report setup uses it.
     */
    private val coroutineScope: CoroutineScope = get(named("Coroutine_Scope_Work"))
    /**
     * Set from the handlers' return values; once either is true, every later TKL or express
     * trigger returns early. Both start false with each new service instance.
     */
    private var tklBubbleShown = false
    private var expressBubbleShown = false

    /**
     * Both notification intents come from this call with request code 0 and an equal Intent, so
     * they match one PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    private fun createStopPendingIntent(): PendingIntent {
        var intent = Intent(this, TklBubbleService::class.java);
        intent.putExtra(TKL_BUBBLE_SERVICE_KEY_COMMAND, TKL_BUBBLE_SERVICE_COMMAND_STOP)
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Skipped when consent is missing or needs re-agreement; otherwise the synchronous route
     * lookup and the builder init run on the work scope rather than inside onCreate.
     */
    private fun initOperationsReport() {
        val privacyAgreement = get<PrivacyCheckerAdapterForJava>()
        if (!privacyAgreement.isPrivacyAgreed() || privacyAgreement.isAgreementUpdateNeeded()) {
            Logger.info(TAG, "privacy agreement updated or not agree")
            return
        }

        coroutineScope.launch {
            val routeUrl = GrsProcess.getInstance().getSynGrsUrlRouteByIp("OPERATION")
            get<HiAnalyticsReporterManager>().initBuilder(routeUrl)
        }
    }

    /**
     * Channel importance NONE and secret visibility keep the notification out of sight, while
     * startForeground keeps the service in the foreground state.
     */
    private fun startForegroundNotification() {
        var notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        var notificationChannel: NotificationChannel =
            NotificationChannel(TKL_BUBBLE_CHANNEL_ID, TKL_BUBBLE_CHANNEL_ID,
                NotificationManager.IMPORTANCE_NONE)
        notificationChannel.description = TKL_BUBBLE_CHANNEL_ID
        notificationManager.createNotificationChannel(notificationChannel)

        val notification = Notification.Builder(this, TKL_BUBBLE_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_ixbeto)
            .setContentText(getString(R.string.taokouling_notification_text))
            .setContentIntent(createStopPendingIntent())
            .setDeleteIntent(createStopPendingIntent())
            .setVisibility(Notification.VISIBILITY_SECRET)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
        startForegroundNotification()
        initOperationsReport()
        // Any activity pausing ends the service; resumes are ignored.
        activityChangeMonitor.activityChangeListener = object : ActivityChangeMonitor.ActivityChangeListener {
            override fun onResume(componentName: ComponentName) {}

            override fun onPause(componentName: ComponentName) {
                Logger.info(TAG, "onResume activity change!")
                stopForeground(true)
                stopSelf()
            }
        }
        activityChangeMonitor.startMonitor()
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        // Stopping the monitor here keeps the pause listener from outliving the service.
        activityChangeMonitor.stopMonitor()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Logger.info(TAG, "onStartCommand")
        // The stop command comes from the notification's PendingIntent and skips fence handling
        // entirely.
        if (TKL_BUBBLE_SERVICE_COMMAND_STOP == intent.getStringExtra(TKL_BUBBLE_SERVICE_KEY_COMMAND)) {
            stopForeground(true)
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        // A missing envelope or fence triggers nothing, and the service keeps running.
        val awarenessEnvelope = IntentExtraUtil.getParcelableExtra<Bundle>(intent, "context_awareness_envelope") as Bundle?
        val fence = awarenessEnvelope?.getParcelable<AwarenessFence>("context_awareness_fence")
        if (fence != null) {
            onFenceTrigger(fence)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onFenceTrigger(fence: AwarenessFence) {
        Logger.info(TAG, "onFenceTrigger")
        val fenceState = fence.state
        // Any state other than 1 stops the service without dispatching.
        if (fenceState.currentState != 1) {
            stopSelf()
            Logger.warn(TAG, "onFenceTrigger, fenceState error, identifier: " + fenceState.identifier + ", currentState: "
                    + fenceState.currentState)
            return
        }
        // Three identifiers go to the TKL handler and one goes to the express handler, each built
        // by Koin with this service and the fence. For example, after a TKL bubble was shown, an
        // ixbetoExpressIdentifier trigger logs and returns. Unknown identifiers stop the service.
        when (fenceState.identifier) {
            "hotWordsPatterns", "shareCodePatterns",
            "ixbetoTklIdentifier" -> {
                if (tklBubbleShown || expressBubbleShown) {
                    Logger.info(TAG, "onFenceTrigger, hasShowTklBubble")
                    return
                }
                tklBubbleShown =  get<TklCaBubbleHandler> { parametersOf (this, fence) }.handleFenceTrigger()
            }
            "ixbetoExpressIdentifier" -> {
                if (tklBubbleShown || expressBubbleShown) {
                    Logger.info(TAG, "onFenceTrigger, hasShowExpressBubble")
                    return
                }
                expressBubbleShown =  get<ExpressCaBubbleHandler> { parametersOf (this, fence) }.handleFenceTrigger()
            }
            else -> {
                stopSelf()
                Logger.warn(TAG, "onFenceTrigger, fenceState error, identifier: " + fenceState.identifier + ", currentState: "
                        + fenceState.currentState)
            }
        }
    }
}
