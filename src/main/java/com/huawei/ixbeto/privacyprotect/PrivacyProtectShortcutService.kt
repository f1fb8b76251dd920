package com.huawei.ixbeto.privacyprotect

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MosaicHelper
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.PrivacyShortcutProvider
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyProtectShortcutService : NetCheckedService, KoinComponent, PrivacyShortcutProvider {
    private val TAG = "PrivacyProtectShortcutService"

    private var privacyProtectSupported = false
    private var screenshot: Bitmap? = null

    private val mosaicHelperLazy = inject<MosaicHelper>()
    private val mosaicHelper: MosaicHelper
        get() = mosaicHelperLazy.value
    private val sheetActionBigDataReporterLazy = lazy { get<BigDataReporter>() }
    private val sheetActionBigDataReporter: BigDataReporter
        get() = sheetActionBigDataReporterLazy.value

    /**
     * With no screenshot there is nothing to detect on, so support resets to false. setScreenshot
     * must be called before init.
     */
    override suspend fun init() {
        val bitmap = screenshot
        if (bitmap == null) {
            privacyProtectSupported = false
            return
        }
        // A new checker each time, because it captures the foreground package and activity when
        // constructed.
        val checker = PrivacyProtectSceneChecker()
        privacyProtectSupported = checker.isSupportPrivacyProtect(bitmap)
    }

    override fun getIconResId() = R.drawable.ic_privacy_protect

    override fun getActionTitle() = BaseAppUtil.getContext().resources.getString(R.string.action_hide_avatar)

    override suspend fun onCleanup() {
    }

    override fun getServiceName() = TAG

    override fun isAsyncEnabled() = false

    override fun setScreenshot(bitmap: Bitmap?) {
        screenshot = bitmap
    }

    /**
     * Gives the result of the latest init, and false until init has run.
     */
    override suspend fun isPrivacyProtectSupported() = privacyProtectSupported

    /**
     * Only a reference to routing is returned. Nothing runs until the caller passes an activity.
     */
    override fun startService(): (FragmentActivity) -> Unit = ::routing

    // The network is only needed when the local recognition model cannot be used.
    override fun isNeedCheckNetwork(): Boolean {
        // Resolved on every call rather than held, so the answer is not cached here.
        val isRecognizeModelValid = get<PrivacyMosaicRecognizeImpl>(parameters = { parametersOf(BaseAppUtil.getContext()) }).isModelValid()
        Logger.d(TAG, "isNeedCheckNetwork, isRecognizeModelValid: $isRecognizeModelValid")
        return !isRecognizeModelValid
    }

    private fun routing(activity: FragmentActivity) {
        // Falls back to "TEXT_MOSAIC" when the launching intent carries no source key.
        val sourceKey = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "TEXT_MOSAIC")
        val sourceType = SourceTypeUtils.getSourceType(sourceKey)
        // The action is reported before the mosaic flow starts.
        sheetActionBigDataReporter.report("mosaic", -1, sourceType)
        mosaicHelper.start(activity)
    }
}
