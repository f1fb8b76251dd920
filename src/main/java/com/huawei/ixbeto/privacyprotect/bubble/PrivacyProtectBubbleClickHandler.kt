/*
 * Handles a tap on the privacy-protect bubble. It reports the click, builds an Intent with the
 * stored image path, trace id and split package/activity name, and starts loading the bitmap in a
 * UI coroutine. It then opens either the resource download route, when the mosaic model is not
 * valid, or the text-detect activity. setTraceId and setBitmapPath must be called before onClick;
 * otherwise the intent and report carry empty strings.
 */
package com.huawei.ixbeto.privacyprotect.bubble

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hag.abilitykit.proguard.BubbleCallback
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleTraceIdSetter
import com.huawei.hag.abilitykit.proguard.BubbleWidgetHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageActivityParser
import com.huawei.hag.abilitykit.proguard.ScreenOffHelper
import com.huawei.ixbeto.privacyprotect.PrivacyProtectBitmapHelper
import com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.ScreenShotInfoHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PrivacyProtectBubbleClickHandler : BubbleClickHandler, BubbleTraceIdSetter, BubbleWidgetHandler, BubbleCallback,
    KoinComponent {
    /**
     * Holds whatever setBitmapPath last stored; starts empty, and onClick sends it under IMAGE_URI
     * as is.
     */
    private var imagePath: String = ""
    private var traceId: String = ""
    /**
     * The named qualifier selects this bubble's reporter binding among other BubbleWidgetReporter
     * bindings.
     */
    private val reporter by inject<BubbleWidgetReporter>(named("PrivacyProtectBubbleWidgetReporter"))
    private val bitmapHelper by inject<PrivacyProtectBitmapHelper>()
    private val coroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    override fun onClick(context: Context, packageAndActivityName: String, clickMethod: String) {
        Logger.i(TAG, "on click")
        reporter.reportClick(packageAndActivityName, traceId)
        val intent = Intent().apply {
            putExtra(IMAGE_URI, imagePath)
            putExtra("source_key", "SCREENSHOT_MOSAIC")
        }.apply {
            // The split result is indexed directly: element 0 is sent as the package and element 1
            // as the activity.
            PackageActivityParser.split(packageAndActivityName).run {
                putExtra("package", this[0])
                putExtra("activity", this[1])
            }
        }.apply {
            putExtra("trace_id", traceId)
        }
        // A new recognizer is resolved from Koin on each click, built with the application
        // context.
        val helper: PrivacyMosaicRecognizeImpl = get { parametersOf(BaseAppUtil.getContext()) }
        // Launches without waiting, so the bitmap load runs while the activity or route is being
        // started; the returned Job is ignored.
        requestPicInfo(intent)

        if (!helper.isModelValid()) {
            // Model resources are missing: route to the resource download page first
            intent.apply {
                IntentExtraUtil.putStringExtra(this, "scenario_key", "1")
                // Each extra reads from its own getIdsQueryData() call.
                IntentExtraUtil.putStringExtra(this, "res_id_key", helper.getIdsQueryData().resId)
                IntentExtraUtil.putStringExtra(this, "domain_key", helper.getIdsQueryData().domain)
                IntentExtraUtil.putStringExtra(this, "version_key", helper.getIdsQueryData().version)
                IntentExtraUtil.putStringExtra(this, "path_key", helper.getIdsQueryData().path)
            }
            // The whole prepared intent travels as a Parcelable under routeIntent. NEW_TASK is set
            // because navigation() is called without an Activity context.
            ARouter.getInstance().build("/ResourceDownloadModule/activity")
                .withParcelable("routeIntent", intent)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        } else {
            // The explicit target class is set only in this branch; the download branch leaves the
            // intent without one.
            intent.setClass(context, PrivacyProtectTextDetectActivity::class.java)
            ScreenOffHelper.startActivity(context, intent)
        }
    }

    override fun setTraceId(traceId: String) {
        this.traceId = traceId
    }

    override fun setBitmapPath(bitmapPath: String) {
        imagePath = bitmapPath
    }

    private fun requestPicInfo(it: Intent) =
            coroutineScope.launch {
                Logger.i("PrivacyProtectTextDetectActivity", "getPicInfo")
                val bitmap = bitmapHelper.getPrivacyProtectBitmap(it)
                ScreenShotInfoHelper.isLongScreenShotForReport(bitmap)
                // The flag is set only after the bitmap is loaded and the long-screenshot check
                // has run.
                ScreenShotInfoHelper.alreadyGetResult = true
            }

    companion object {
        private const val TAG = "PrivacyProtectBubbleClickHandler"
        private const val IMAGE_URI = "image_uri"
    }
}
