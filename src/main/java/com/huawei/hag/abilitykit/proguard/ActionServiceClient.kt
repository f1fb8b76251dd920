package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.os.Handler
import android.os.RemoteException
import app.log.Logger
import com.huawei.hiaction.sdk.HiActionManager
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings

/**
 * This app's client of the system action service (com.huawei.hiaction), bound through the action
 * SDK's HiActionManager: the user agreements that the action app sets are kept where the action
 * adapter reads them back (HiActionSettings.getUserAgreeMent) and handed on to the action service.
 */
class ActionServiceClient(private val context: Context) {
    /**
     * Binds the action app's service, which is on the device only where the action app is
     * installed.
     */
    fun initService() {
        if (!PackageInstallChecker.isInstalled(context, ACTION_APP_PACKAGE)) {
            Logger.info(TAG, "no action app, not bound")
            return
        }
        HiActionManager.getInstance().init(context, Handler.Callback { msg ->
            Logger.info(TAG, "action service result ${msg.what}")
            true
        })
    }

    fun isServiceInitialized(): Boolean = HiActionManager.getInstance().isConnected

    fun setUserAgreement(key: String, value: String) {
        HiActionSettings.setProperty(context, key, value)
        try {
            HiActionManager.getInstance().setProperty(key, value)
        } catch (e: RemoteException) {
            Logger.error(TAG, "setUserAgreement: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "ActionServiceClient"
        private const val ACTION_APP_PACKAGE = "com.huawei.hiaction"
    }
}
