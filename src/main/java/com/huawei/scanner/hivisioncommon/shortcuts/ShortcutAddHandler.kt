/*
 * Base for features that offer to add a home-screen shortcut, where subclasses supply the id, the
 * dialog and the callbacks. On resume, if a dialog is wanted and activity is a FragmentActivity,
 * the keyguard is unlocked first and the dialog is then built and shown. A receiver registered on
 * the activity reports through createShortcutCallBack whether the shortcut now exists. Callers set
 * activity, and optionally mainPresenter, before use, and unregistering clears both.
 */
package com.huawei.scanner.hivisioncommon.shortcuts

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.ShortcutUtil
import com.huawei.scanner.hivisioncommon.interfaces.upstream.MainContract
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

abstract class ShortcutAddHandler : KoinComponent {
    companion object {
        private const val TAG = "ShortcutAddHandler"
    }

    abstract fun getShortcutId(): String
    abstract fun getShortcutDialog(context: Context): Dialog?
    abstract fun isNeedShowCreateShortcutDialog(): Boolean
    abstract fun onShowDialog()
    abstract fun createShortcutCallBack(isCreated: Boolean)

    var activity: Activity? = null
    var mainPresenter: MainContract.Presenter? = null

    private var shortcutDialog: Dialog? = null
    /**
     * Created once and reused, so register and unregister act on the same receiver instance.
     */
    private val addShortcutReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Null arguments and other actions are ignored. The logged flag tells only whether
                // context was null.
                if (context == null || intent == null ||
                    !TextUtils.equals(intent.action, "intent.action.SHORTCUT_ADDED")
                ) {
                    Logger.error(TAG, "ShortcutReceiver onReceive error: ${context == null}")
                    return
                }
                // The callback receives the result of querying the shortcut by id, not data
                // carried in the intent.
                val isCreated = ShortcutUtil.isShortcutCreated(context, getShortcutId())
                Logger.info(TAG, "shortcut is created? $isCreated")
                createShortcutCallBack(isCreated)
            }
        }
    }

    private fun showShortcutDialog() {
        val dialogActivity = activity
        if (dialogActivity !is FragmentActivity) {
            return
        }

        // The dialog is built once and reused on later resumes until unregister clears it.
        if (shortcutDialog == null && dialogActivity != null) {
            shortcutDialog = getShortcutDialog(dialogActivity)
        }

        val dialog = shortcutDialog
        // Skipping a dialog that is already showing keeps onShowDialog and the presenter
        // notification from firing twice.
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
            onShowDialog()
            mainPresenter?.onShowShortcutDialog()
        }
    }

    fun dismissDialog() {
        shortcutDialog?.dismiss()
    }

    /**
     * Returns true when showing has been started, which happens only after the keyguard continue
     * callback. Returns false when no dialog is needed or activity is not a FragmentActivity.
     */
    fun onResumeShowShortcutDialog(): Boolean {
        if (isNeedShowCreateShortcutDialog()) {
            Logger.info(TAG, "isNeedShowCreateShortcutDialog true")
            if (activity is FragmentActivity) {
                get<KeyguardUnlockListener>().unlockScreenKeyguard(
                    activity as FragmentActivity,
                    object : KeyguardContinueListener {
                        override fun onContinue() {
                            showShortcutDialog()
                        }
                    }
                )
                return true
            }
        }
        return false
    }

    fun registerAddShortcutReceiver() {
        Logger.info(TAG, "registerShortcutAddedReceiver")
        val filter = IntentFilter("intent.action.SHORTCUT_ADDED")
        activity?.registerReceiver(addShortcutReceiver, filter)
        Logger.info(TAG, "registerShortcutAddedReceiver successfully")
    }

    fun unRegisterAddShortcutReceiver() {
        Logger.info(TAG, "unregisterShortcutAddedReceiver")
        // Android throws if this receiver is not registered on the activity, so call this only
        // after registerAddShortcutReceiver.
        activity?.unregisterReceiver(addShortcutReceiver)
        Logger.info(TAG, "unregisterShortcutAddedReceiver successfully")
        // These references are dropped, so activity must be set again before registering anew.
        activity = null
        mainPresenter = null
        shortcutDialog = null
    }
}
