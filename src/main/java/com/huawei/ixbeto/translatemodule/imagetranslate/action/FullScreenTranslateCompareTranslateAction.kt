/*
 * Provides the compare-translation action for full-screen translation. Availability depends on
 * language, long-screenshot and compare-translation support. The action builds an icon-and-title
 * view, and a click hands the current bitmap to the injected CompareController before the click
 * and entry point are reported. The presenter, checker, config and controller all come from Koin
 * injection, while LongScreenshotChecker and the split-screen utilities are called statically. If
 * bitmapProvider is unset or returns null, the controller receives null.
 */
package com.huawei.ixbeto.translatemodule.imagetranslate.action

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.huawei.hag.abilitykit.proguard.ActionContract
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.BaseTranslateAction
import com.huawei.hag.abilitykit.proguard.CompareController
import com.huawei.hag.abilitykit.proguard.LongScreenshotChecker
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextStyler
import com.huawei.hag.abilitykit.proguard.TranslatePresenter
import com.huawei.hag.abilitykit.proguard.TranslationSupportChecker
import com.huawei.ixbeto.hitouchcommon.common.util.SplitScreenResizeableUtil
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.util.device.ParallelViewUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FullScreenTranslateCompareTranslateAction(activity: Activity) : BaseTranslateAction(activity), ActionContract,
  KoinComponent {

  private val presenter: TranslatePresenter by inject()

  private val supportChecker: TranslationSupportChecker by inject()

  private val screenInfo: AppConfig by inject()

  private val compareController: CompareController by inject()

  var bitmapProvider: (() -> Bitmap?)? = null

    override fun isAvailable(): Boolean {
        Logger.info(TAG, "isCurrentLanguageSupportTranslate = ${supportChecker.isCurrentLanguageSupported()}" +
                "--isSupportLongScreenshot = ${LongScreenshotChecker.isSupported(activity)}" +
                "--isSupportCompareTranslation = ${supportChecker.isCompareTranslationSupported(activity)}")
        // All three conditions must hold. Here && stops at the first false one, although the log
        // line above has already called each check.
        return supportChecker.isCurrentLanguageSupported() && LongScreenshotChecker.isSupported(activity) &&
                supportChecker.isCompareTranslationSupported(activity)
    }

    /**
     * The run block only scopes the setup, and the return inside it exits getView with the root
     * view. The title is marked as not important for accessibility.
     */
    override fun getView(): View {
        run {
            getIconView().setImageResource(R.drawable.compare_translation_icon_selector)
            getTitleView().setText(R.string.compare_translate)
            TextStyler.applyStyle(activity, getTitleView())
            getTitleView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            getRootView().setOnClickListener { view: View ->
                onCompareClicked(view)
            }
            return getRootView()
        }
    }

  private fun onCompareClicked(view: View) {
    Logger.info(TAG,"FullScreenTranslateCompareTranslateAction Clicked")
    // The comparison starts before the click and the "full_screen" entry are reported.
    runCompare()
    presenter.reportClick(REPORT_ID_CLICK)
    presenter.reportEntry("full_screen")
  }

  // Only shown where split screen is supported and IxbeTo was not entered from the parallel view.
  override fun show() {
    // When either condition fails, super.show() is not called.
    if (SplitScreenResizeableUtil.isSupportSplitScreen(activity, screenInfo.getDeviceType())
      && !ParallelViewUtil.isIxbeToEnterFromParallelView()) {
      super.show()
    }
  }

  /**
   * Can also be called directly, outside the click path. It hands the provider's bitmap, possibly
   * null, to the controller and then invokes the base class's onCompleted callback if one is set.
   */
  fun runCompare() {
    compareController.updateBitmap(bitmapProvider?.invoke())
    onCompleted?.invoke()
  }

  companion object {
    private const val TAG = "FullScreenTranslateCompareTranslateAction"

    /**
     * Event id passed to presenter.reportClick on each click.
     */
    private const val REPORT_ID_CLICK = "scroll_compare_screen"
  }
}
