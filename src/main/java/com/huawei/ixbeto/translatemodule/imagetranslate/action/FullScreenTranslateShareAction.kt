/*
 * Builds a share toolbar button on the shared BaseAction views. A tap pulls a bitmap from the
 * bound provider and shares it as an image when it is non-null. It then reports the real screen
 * size to the translate service and finally runs the click callback. The size report is sent even
 * when no provider is bound or no bitmap is shared.
 */
package com.huawei.ixbeto.translatemodule.imagetranslate.action

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.huawei.hag.abilitykit.proguard.ActionItem
import com.huawei.hag.abilitykit.proguard.BaseAction
import com.huawei.hag.abilitykit.proguard.ButtonAccessibilityDelegate
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ShareUtil
import com.huawei.hag.abilitykit.proguard.TextScaleHelper
import com.huawei.hag.abilitykit.proguard.TranslateService
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ShareAction
 */
class FullScreenTranslateShareAction(activity: Activity) : BaseAction(activity), ActionItem, KoinComponent {

    /**
     * Null until bindScreenshotProvider is called, and then nothing is shared on tap.
     */
    private var screenshotProvider: (() -> Bitmap)? = null

    private val translateService by inject<TranslateService>()

    override fun getView(): View {
        iconView().setImageResource(R.drawable.ic_public_share)
        // Lets the share icon flip in right-to-left layouts.
        iconView().drawable.isAutoMirrored = true
        titleView().setText(R.string.action_share)
        TextScaleHelper.adjust(activity, titleView())
        titleView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        rootView().setOnClickListener {
            Logger.info(TAG, "FullScreenTranslateShareAction Clicked")

            handleScreenshot(screenshotProvider?.invoke())

            clickCallback()?.invoke()
        }
        rootView().contentDescription = titleView().getText()
        rootView().accessibilityDelegate = ButtonAccessibilityDelegate(true)
        return rootView()
    }

    /**
     * Despite its name, this shares the bitmap through ShareUtil and does nothing for null.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            ShareUtil.shareImage(activity, bitmap)
        }
    }

    private fun getScreenSize(): String {
        // Height comes first, so a 1080-wide, 2340-tall screen gives "2340*1080".
        return "${ScreenUtil.getRealScreenHeightPixels(activity)}*${ScreenUtil.getRealScreenWidthPixels(activity)}"
    }

    private fun handleScreenshot(bitmap: Bitmap?) {
        // Sharing is attempted before the size report, and the report runs whether or not a bitmap
        // existed.
        saveBitmap(bitmap)
        reportScreenSize()
    }

    private fun reportScreenSize() {
        translateService.reportShare(getScreenSize())
    }

    fun bindScreenshotProvider(provider: (() -> Bitmap)?) {
        screenshotProvider = provider
    }

    override fun isSupported(): Boolean = true

    companion object {
        private const val TAG = "FullScreenTranslateShareAction"
    }
}
