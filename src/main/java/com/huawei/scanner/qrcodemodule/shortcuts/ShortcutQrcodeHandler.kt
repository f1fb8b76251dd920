/*
 * Decides when to offer the QR-scan shortcut and shows that offer for a host activity. The caller
 * sets activity, actionIntent and mainPresenter, then registers the receiver. On a back press it
 * calls onClickBackShowDialog. That method checks the preference, the shortcut state and the
 * launch intent, waits for the keyguard to be unlocked, then shows a ConfirmDialogFragment. The
 * fragment's factory builds the dialog through ShortcutAddQrcodeDialogFactory. When the
 * shortcut-added broadcast arrives, the receiver reports success or failure.
 * unRegisterAddShortcutReceiver must run against the same activity, because it clears the activity
 * and the presenter.
 */
package com.huawei.scanner.qrcodemodule.shortcuts

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.ShortcutUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.dialogmodule.ConfirmDialogFactory
import com.huawei.scanner.dialogmodule.ConfirmDialogFragment
import com.huawei.scanner.hivisioncommon.dialog.ConfirmDialogNoticeListener
import com.huawei.scanner.hivisioncommon.interfaces.upstream.MainContract
import com.huawei.scanner.hivisioncommon.util.IntentParametersUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.qrcodemodule.util.QrCodeBigDataReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * AR二维码F创建快捷方式的逻辑处理器
 *
 */
class ShortcutQrcodeHandler : KoinComponent{
    companion object {
        private const val TAG = "ShortcutAddQrcodeHandler"
    }

    /**
     * The presenter is told when a dialog shows and when the map-dialog flag should clear. It is
     * set to null on unregister.
     */
    var mainPresenter:MainContract.Presenter? = null

    /**
     * If this is null, the factory returns null and no dialog is built.
     */
    var actionIntent:Intent? = null

    /**
     * This is set only on the back path, once the keyguard lets it continue. It then blocks
     * further back prompts and makes the receiver finish the activity.
     */
    var mIsCreateShortCutFromBackShowed = false

    private val qrCodeBigDataReporter: QrCodeBigDataReporter by inject()
    var activity:Activity? = null

    /**
     * lazy keeps a single receiver instance, so unregister removes the same object that register
     * added.
     */
    private val addShortcutReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 判断快捷方式是否创建成功
                if (context == null || intent == null || !TextUtils.equals(intent.action, "intent.action.SHORTCUT_ADDED")) {
                    Logger.error(TAG, "ShortcutReceiver onReceive error: " + (context == null))
                    return
                }
                val isShortcutCreated: Boolean = ShortcutUtil.isShortcutCreated(context, "QrCodeScanShortcut")
                Logger.logInfo(TAG, "shortcut is created? $isShortcutCreated")


                if (isShortcutCreated) {
                    qrCodeBigDataReporter.reportShortcut("success")
                } else {
                    qrCodeBigDataReporter.reportShortcut("fail")
                }

                // The activity is closed only when the prompt came from the back press.
                if (mIsCreateShortCutFromBackShowed && activity != null && !activity!!.isFinishing) {
                    activity!!.finish()
                }
            }
        }
    }

    /**
     * The dialog is built on the activity the fragment passes in, not on this handler's activity
     * field.
     */
    private val shortcutConfirmDialogFactory: ConfirmDialogFactory =
        object :ConfirmDialogFactory{
            override fun createConfirmDialog(
                dialogType: String,
                listener: ConfirmDialogNoticeListener?,
                activity: Activity
            ): AlertDialog? {
                return actionIntent?.let { ShortcutAddQrcodeDialogFactory(activity, it) }?.createDialog(dialogType,listener)
            }
        }


    private val confirmDialogNoticeListener: ConfirmDialogNoticeListener = object : ConfirmDialogNoticeListener {
        override fun onConfirmDialogNegativeClick(dialogType: String) {
            Logger.logInfo(TAG, "onConfirmDialogNegativeClick")
            // Cancelling the back-press prompt exits the activity instead of staying on it.
            if ("ShortcutDialogBack" == dialogType) {
                Logger.logInfo(TAG, "exit HiVision")
                if (activity != null && !activity!!.isFinishing) {
                    activity!!.finish()
                }
            }
            if ("ShortcutDialogMore" == dialogType) {
                // 如果从更多面板拉起快捷弹窗 再点击取消按钮时
                mainPresenter?.setIsMapDialogShow(false)
            }
        }

        // Confirming clears the map-dialog flag whatever the dialog type is.
        override fun onConfirmDialogPositiveClick(dialogType: String) {
            Logger.logInfo(TAG, "onConfirmDialogPositiveClick")
            mainPresenter?.setIsMapDialogShow(false)
        }
    }

    /**
     * 判断当前情况下是否弹出添加快捷方式的弹窗提示
     *
     * @return Boolean
     */
    private fun isNeedShowCreateShortcutDialog(): Boolean {
        // The back path writes this preference as true, which stops later back presses from
        // prompting again.
        val isToShow = PreferenceUtil.readBoolean("show_create_shortcut_dialog_from_back", false)
        val shortcutCreated: Boolean = ShortcutUtil.isShortcutCreated(activity, "QrCodeScanShortcut")
        val isFromPalm = IntentParametersUtil.isShowShortcutDialog(activity?.intent)
        Logger.logInfo(TAG,
                "currentMode: QrCodeMode " + "isShortcutCreated: " + shortcutCreated +
                        " isShortcutDialogConfirmed: " + isToShow + " mIsCreateShortCutFromBackShowed: " +
                mIsCreateShortCutFromBackShowed)
        // All four conditions must hold. Example: no shortcut, not yet shown, preference false and
        // the intent asking for the dialog gives true. Flipping any one of them gives false.
        return !shortcutCreated && !mIsCreateShortCutFromBackShowed && !isToShow && isFromPalm
    }

    fun onClickBackShowDialog():Boolean{
        if (isNeedShowCreateShortcutDialog()) {
            Logger.logInfo(TAG, "isNeedShowCreateShortcutDialog true")
            val activity = this.activity
            // true is returned before the keyguard continues, so the caller treats the back press
            // as handled. An activity that is null or not a FragmentActivity falls through to
            // false.
            if (activity != null && activity is FragmentActivity) {
                get<KeyguardUnlockListener>().unlockScreenKeyguard(activity, object : KeyguardContinueListener {
                    override fun onContinue() {
                        // The in-memory flag is set before the dialog shows. The persistent
                        // preference is written after it.
                        mIsCreateShortCutFromBackShowed = true
                        showShortcutDialog("ShortcutDialogBack")
                        PreferenceUtil.writeBoolean("show_create_shortcut_dialog_from_back", true)
                    }
                })
                return true
            }
        }
        return false
    }
    fun registerAddShortcutReceiver() {
        Logger.logInfo(TAG, "registerShortcutAddedReceiver")
        val intentFilter = IntentFilter()
        intentFilter.addAction("intent.action.SHORTCUT_ADDED")
        activity?.registerReceiver(addShortcutReceiver, intentFilter)
        Logger.logInfo(TAG, "registerShortcutAddedReceiver successfully")
    }
    fun showShortcutDialog(dialogType:String){
        // A null activity also fails this is-check, so nothing is shown.
        if (activity !is FragmentActivity){
            return
        }
        qrCodeBigDataReporter.shortCutDialogFrom = dialogType
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        val confirmDialogFragment = ConfirmDialogFragment(shortcutConfirmDialogFactory)
        confirmDialogFragment.setDialogNoticeListener(confirmDialogNoticeListener)
        val bundle = Bundle()
        // The dialog type travels both as a fragment argument and as the fragment tag.
        bundle.putString("dialogType", dialogType)
        confirmDialogFragment.arguments = bundle
        confirmDialogFragment.show(fragmentManager, dialogType)
        mainPresenter?.onShowShortcutDialog()
    }

    fun unRegisterAddShortcutReceiver() {
        Logger.logInfo(TAG, "unregisterShortcutAddedReceiver")
        activity?.unregisterReceiver(addShortcutReceiver)
        Logger.logInfo(TAG, "unregisterShortcutAddedReceiver successfully")
        // Clearing these afterwards turns later calls that use the activity into no-ops until a
        // new one is set.
        activity = null
        mainPresenter = null
    }

}
