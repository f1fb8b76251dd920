/*
 * Binder stub for IxbeToService that rejects every incoming transaction unless the caller's first
 * package holds a signature-or-system permission. It also accepts text-start requests only from
 * one fixed package name. onTransact runs this gate before dispatch. startIxbeToByNlp then checks
 * the caller's packages again, records the call time, and resets the lazily configured screenshot
 * manager. Last, it marks the start as NLP-driven and passes the text to the service.
 */
package com.huawei.ixbeto

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Binder
import android.os.Parcel
import com.huawei.hag.abilitykit.proguard.IxbeToStartState
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import com.huawei.hag.abilitykit.proguard.ScreenshotManager
import com.huawei.hag.abilitykit.proguard.ServiceFastAttackProtector
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class IxbeToForHiVisionBinder(
    val service: IxbeToService
) : IIxbeToInterface.Stub(), KoinComponent {

    companion object {
        /**
         * Permission checked in onTransact against the caller's first package name.
         */
        private const val HW_PERMISSION_SIGNATURE_OR_SYSTEM =
            "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM"

        private const val TAG = "IxbeToForHiVisionBinder"
    }

    private val serviceFastAttackProtector by inject<ServiceFastAttackProtector>()

    /**
     * Lazy, so the config is applied once, on first use in startIxbeToByNlp.
     */
    private val screenShotManager: ScreenshotManager by lazy {
        get<ScreenshotManager>().apply {
            this.setConfig(ScreenshotConfig.getInstance())
        }
    }

    /**
     * Queries the given context's package manager, and returns true only for PERMISSION_GRANTED,
     * so a denied permission gives false.
     */
    private fun checkPermission(context: Context, perm: String, pkgName: String): Boolean {
        return context.packageManager.checkPermission(perm, pkgName) == PackageManager.PERMISSION_GRANTED
    }

    private fun isCallerHiVision(): Boolean {
        var bRet = false
        // Several packages can share one uid, so every package mapped to the calling uid is
        // scanned for the fixed name.
        val uid = Binder.getCallingUid()
        Logger.info(TAG, "isCallerHiVision uid = $uid")
        val pm = BaseAppUtil.getContext().packageManager
        val callerPkgName: Array<String>? = pm.getPackagesForUid(uid)
        // A uid that maps to no packages is treated as not the allowed caller.
        if (callerPkgName == null) {
            return false
        }
        for (pkgName in callerPkgName) {
            Logger.debug(TAG, "pkgName = $pkgName")
            if ("com.huawei.scanner" == pkgName) {
                bRet = true
                break
            }
        }
        return bRet
    }

    // Only callers whose first package holds the signature-or-system permission may transact.
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only element 0 of the uid's package list is checked, and a null or empty list returns
        // false before any dispatch.
        val callerPkgName = BaseAppUtil.getContext().packageManager.run {
            getPackagesForUid(Binder.getCallingUid())?.let {
                if (it.isNotEmpty()) {
                    it[0]
                } else {
                    null
                }
            }
        } ?: return false
        if (!checkPermission(service, HW_PERMISSION_SIGNATURE_OR_SYSTEM, callerPkgName)) {
            Logger.warn(TAG, "the calling is not the permission")
            return false
        }
        // Reached only after the permission check passes; the parent stub then routes the code to
        // the matching method.
        return super.onTransact(code, data, reply, flags)
    }

    override fun startIxbeTo(packagename: String, bitmap: Bitmap?) {
        Logger.info(TAG, "startIxbeTo packagename: $packagename, bitmap: $bitmap")
    }

    override fun startIxbeToByNlp(packageName: String, text: String) {
        Logger.info(TAG, "startIxbeToByNlp")
        // Rejected callers return silently, with no call time recorded.
        if (!isCallerHiVision()) {
            return
        }
        // Recorded before the package argument is validated, so an allowed caller that passes a
        // wrong name still counts toward the protector.
        serviceFastAttackProtector.recordCallTime(System.currentTimeMillis())
        Logger.debug(TAG, "packageName: $packageName, text: $text")
        if ("com.huawei.scanner" != packageName) {
            Logger.warn(TAG, "params invalid.")
            return
        }
        // The source package, the cleared and reset screenshot state, and the NLP flag are all set
        // before the service starts, so it begins from fresh state.
        IxbeToEnvironmentUtil.setSourcePkgName(packageName)
        screenShotManager.clearScreenshot()
        screenShotManager.resetScreenshotState()
        IxbeToStartState.setStartFromNlp(true)
        service.startIxbeToByText(text)
    }
}
