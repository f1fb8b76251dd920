/*
 * Starts the privacy protect flow from a given activity. It reads the source type from that
 * activity's intent and checks whether the mosaic recognition model is valid. It then builds an
 * intent for either the text detect screen or a resource download screen that carries the model's
 * query data. Before the intent is launched, a coroutine on the injected UI scope loads the
 * screenshot bitmap for it and flags that the screenshot info has been obtained. The caller's
 * activity and package names from AppConfig are added when present, and all dependencies come from
 * Koin.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import android.app.Activity
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.AppConfig
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.PrivacyProtectActionLaunchHelper
import com.huawei.ixbeto.privacyprotect.PrivacyProtectBitmapHelper
import com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.ScreenShotInfoHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PrivacyProtectActionLaunchHelperImpl : PrivacyProtectActionLaunchHelper, KoinComponent {
    private val bitmapHelper: PrivacyProtectBitmapHelper by inject()
    /**
     * Injected by qualifier name, so the Koin module must register the scope under exactly this
     * name.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    // Opens the privacy protect page, or the resource download page when the model is not ready yet
    override fun privacyProtectLauncher(activity: Activity) {
        // Falls back to TEXT_MOSAIC when the launching intent has no source_key, and the same
        // value is forwarded to whichever screen is chosen.
        val type = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "TEXT_MOSAIC")
        val mosaicRecognizeImpl: PrivacyMosaicRecognizeImpl = get { parametersOf(BaseAppUtil.getContext()) }
        // An invalid model routes to the download screen, which gets scenario 3 plus the resource
        // id, domain, version and path from the model's query data.
        val intent = if (!mosaicRecognizeImpl.isModelValid()) {
            // The download screen is not built (its download service), so it goes by its class name.
            Intent().setClassName(activity, "com.huawei.hitouch.resourcedownload.view.ResourceDownloadActivity").apply {
                IntentExtraUtil.putStringExtra(this, "scenario_key", "3")
                IntentExtraUtil.putStringExtra(this, "source_key", type)
                IntentExtraUtil.putStringExtra(this, "res_id_key", mosaicRecognizeImpl.getIdsQueryData().resId)
                IntentExtraUtil.putStringExtra(this, "domain_key", mosaicRecognizeImpl.getIdsQueryData().domain)
                IntentExtraUtil.putStringExtra(this, "version_key", mosaicRecognizeImpl.getIdsQueryData().version)
                IntentExtraUtil.putStringExtra(this, "path_key", mosaicRecognizeImpl.getIdsQueryData().path)
            }
        } else {
            Intent(activity, PrivacyProtectTextDetectActivity::class.java).apply {
                putExtra("source_key", type)
            }
        }
        // Called before the caller extras are added, and the returned Job is not kept, so the
        // bitmap load is not awaited before the activity starts.
        startGetPicInfo(intent)
        val launcher: AppConfig by inject()
        val activityName = launcher.getActivityName()
        // Each caller extra is put only when AppConfig returns a non-null value, so the target
        // sees no key rather than a null.
        if (activityName != null) {
            IntentExtraUtil.putStringExtra(intent, "activity", activityName)
        }
        val packageName = launcher.getPackageName()
        if (packageName != null) {
            IntentExtraUtil.putStringExtra(intent, "package", packageName)
        }
        ActivityLauncher.startActivitySafely(activity, intent)
    }

    // Loads the screenshot bitmap and records its screenshot info
    fun startGetPicInfo(intent: Intent): Job {
        return uiScope.launch {
            Logger.info("PrivacyProtectActionLaunchHelperImpl", "getPicInfo")
            val bitmap = bitmapHelper.getPrivacyProtectBitmap(intent)
            ScreenShotInfoHelper.isLongScreenShotForReport(bitmap)
            // Set only after the long-screenshot check, so a reader that sees true knows that
            // check has already run.
            ScreenShotInfoHelper.alreadyGetResult = true
        }
    }
}
