/*
 * Offers privacy protection as a shortcut action that depends on a screenshot. The caller sets the
 * screenshot and awaits prepareData, which runs a fresh PrivacyProtectSceneChecker and caches its
 * verdict. checkValid then returns that cached flag. startService hands back routing, which
 * reports the click and launches the mosaic flow on the given activity. isNeedCheckNetwork asks
 * for a network check only when the local recognition model is not valid.
 */
package com.huawei.ixbeto.privacyprotect

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyProtectActionLaunchHelper
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.BitmapDependentService
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyProtectShortcutService : NetCheckedService, KoinComponent, BitmapDependentService {
    private val TAG = "PrivacyProtectShortcutService"

    /**
     * This flag is the state shared between prepareData, which writes it, and checkValid, which
     * reads it.
     */
    private var privacyProtectSupported = false
    /**
     * The screenshot stays until setScreenshot replaces it; prepareData only reads it and never
     * clears it.
     */
    private var screenshot: Bitmap? = null

    private val mosaicHelperLazy = inject<PrivacyProtectActionLaunchHelper>()
    private val mosaicHelper: PrivacyProtectActionLaunchHelper
        get() = mosaicHelperLazy.value
    /**
     * The reporter is resolved from Koin on first use, which happens inside routing, rather than
     * when the service is constructed.
     */
    private val sheetActionBigDataReporterLazy = lazy { get<BigDataReporter>() }
    private val sheetActionBigDataReporter: BigDataReporter
        get() = sheetActionBigDataReporterLazy.value

    /**
     * With no screenshot there is nothing to detect on, so support resets to false. setScreenshot
     * must be called before prepareData.
     */
    override suspend fun prepareData() {
        val bitmap = screenshot
        if (bitmap == null) {
            privacyProtectSupported = false
            return
        }
        // A new checker is built on every call, so each prepareData captures the foreground
        // package and activity as they are at that moment.
        val checker = PrivacyProtectSceneChecker()
        privacyProtectSupported = checker.isSupportPrivacyProtect(bitmap)
    }

    override fun getIconRes() = R.drawable.ic_privacy_protect

    override fun getTitle() = BaseAppUtil.getContext().resources.getString(R.string.action_hide_avatar)

    override suspend fun cleanup() {
    }

    override fun getServiceName() = TAG

    /**
     * This returns false unconditionally; the answer that depends on the scene comes from
     * checkValid.
     */
    override fun isSupported() = false

    override fun setScreenshot(bitmap: Bitmap?) {
        screenshot = bitmap
    }

    /**
     * Gives the result of the latest prepareData, and false until it has run.
     */
    override suspend fun checkValid() = privacyProtectSupported

    /**
     * The function reference delays routing until the caller supplies the activity to launch on.
     */
    override fun startService(): (FragmentActivity) -> Unit = ::routing

    // The network is only needed when the local recognition model cannot be used.
    override fun isNeedCheckNetwork(): Boolean {
        // A recognizer is resolved from Koin with the app context on every call, and its model
        // check decides the result: a valid model returns false here.
        val isRecognizeModelValid = get<PrivacyMosaicRecognizeImpl>(parameters = { parametersOf(BaseAppUtil.getContext()) }).isModelValid()
        Logger.d(TAG, "isNeedCheckNetwork, isRecognizeModelValid: $isRecognizeModelValid")
        return !isRecognizeModelValid
    }

    private fun routing(activity: FragmentActivity) {
        // TEXT_MOSAIC is passed as the fallback value for the source_key extra.
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "TEXT_MOSAIC")
        val sourceType = SourceTypeUtils.getSourceType(sourceKey)
        // The click is reported before the launcher is invoked, so it is recorded even if the
        // launch fails.
        sheetActionBigDataReporter.reportActionClick("mosaic", -1, sourceType)
        mosaicHelper.privacyProtectLauncher(activity)
    }
}
