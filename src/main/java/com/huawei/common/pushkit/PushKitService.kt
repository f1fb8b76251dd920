/*
 * Receives push messages, runs them through consent, user-setting and child-mode checks, and turns
 * a valid JSON payload into a system notification the user can tap. onMessageReceived runs these
 * checks on the calling thread and passes the raw data string to createNotification.
 * createNotification parses the string and builds the notification on ioScope, an IO-dispatcher
 * scope that belongs to the service. onDestroy cancels that scope, so a notification still being
 * built at that point is dropped. The token callbacks only log.
 */
package com.huawei.common.pushkit

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import app.privacy.area.PrivacyRepository
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.security.SecureRandom
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PushKitService : HmsMessageService(), KoinComponent {
    /**
     * This scope has no parent job, so only onDestroy cancels the coroutines launched in it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    private fun createNotification(context: Context, message: String) = ioScope.launch {
        val notificationBean = GsonUtils.fromJson(message, PushDataBean::class.java)
        // A payload missing the deeplink, title or content produces neither a report nor a
        // notification, so the !! on title below cannot throw.
        if (notificationBean == null || TextUtils.isEmpty(notificationBean.deeplink) ||
            TextUtils.isEmpty(notificationBean.title) || TextUtils.isEmpty(notificationBean.content)) {
            Logger.info(TAG, "onMessageReceived content is empty")
            return@launch
        }

        reportPushMessage(context, notificationBean.title!!)

        val intent = Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(notificationBean.deeplink)).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A random request code keeps the PendingIntents of different notifications from matching
        // one another and being reused; FLAG_IMMUTABLE stops anyone who receives it from changing
        // the view intent.
        val contentIntent = PendingIntent.getActivity(this@PushKitService, SecureRandom().nextInt(),
            intent, PendingIntent.FLAG_IMMUTABLE)
        val bean = NotificationBean(contentIntent, null, notificationBean.title, notificationBean.content)
        get<NotificationController>().createNotification(context, bean)
    }

    private fun isDisclaimerConfirmed(): Boolean {
        val confirmedDate = PreferenceUtil.readString("disclaimer_confirmed_new", "")
        // Only an exact match with the stored string counts as confirmed, and the empty default
        // never matches.
        return "2021.12.07" == confirmedDate
    }

    /**
     * 统计推送消息
     * @param context context
     * @param deepLink 统计数据
     */
    private fun reportPushMessage(context: Context, deepLink: String) {
        // Puts the value inside quotes as the only key of a JSON-like string; the fixed locale
        // keeps the formatting the same on every device.
        val fmtString = String.format(Locale.ENGLISH, "{activityName:\"%s\"}", deepLink)
        BasicReporterUtil.report(context, REPORT_EVENT_ID, fmtString)
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        super.onDestroy()
        ioScope.cancel()
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        Logger.info(TAG, "onMessageReceived is called")
        // The checks run in this order and each one returns silently. Consent is required only for
        // whichever of the two packages is installed, so when neither is installed both consent
        // checks pass.
        if (PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), "com.huawei.scanner") && !isDisclaimerConfirmed()) {
            Logger.info(TAG, "privacy is not agree")
            return
        }
        if (PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto") && !get<PrivacyRepository>().isAgreed()) {
            Logger.info(TAG, "privacy is not agree")
            return
        }
        // The default is true, so pushes are shown until the user turns the switch off.
        if (!PreferenceUtil.readBoolean("push_checkbox_status", true)) {
            Logger.info(TAG, "switch is closed")
            return
        }
        if (ChildModeUtil.isChildMode(BaseAppUtil.getContext())) {
            Logger.debug(TAG, "isChildMode")
            return
        }
        if (message == null) {
            Logger.info(TAG, "Received message entity is null!")
            return
        }

        // 获取消息内容
        val data = message.data
        if (TextUtils.isEmpty(data)) {
            Logger.info(TAG, "onMessageReceived message data is empty")
            return
        }
        createNotification(this, data)
    }

    override fun onNewToken(s: String?) {
        Logger.info(TAG, "get token")
    }

    override fun onNewToken(s: String?, bundle: Bundle?) {
        Logger.info(TAG, "get token")
    }

    companion object {
        private const val TAG = "PushKitService"
        private const val REPORT_EVENT_ID = 600
    }
}
