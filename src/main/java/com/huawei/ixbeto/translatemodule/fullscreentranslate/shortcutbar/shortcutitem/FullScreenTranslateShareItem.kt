/*
 * Adds a share entry to a shortcut bar. On click it asks bitmapProvider for an image, hands it to
 * ShareUtil.shareImage when one is returned, and then reports the real screen size to the injected
 * TranslatePresenter. The report is sent on every click, whether or not an image was shared. The
 * view hooks only set a 12 dp start margin and the primary text color.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.shortcutitem

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.BaseShortcutItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ShareUtil
import com.huawei.hag.abilitykit.proguard.TranslatePresenter
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FullScreenTranslateShareItem(activity: Activity) : BaseShortcutItem(activity), KoinComponent {

  private val presenter: TranslatePresenter by inject()

  var bitmapProvider: (() -> Bitmap?)? = null

  override fun getTitle(): String {
    return activity.resources.getString(R.string.action_share)
  }

  override fun onClick() {
    Logger.info("FullScreenTranslateShareItem","onClick")
    // Because let is called here without a safe call, a null bitmap still reaches shareBitmap, and
    // the null check happens there.
    bitmapProvider?.invoke().let {
      shareBitmap(it)
    }
    reportScreenSize()
  }

  private fun shareBitmap(bitmap: Bitmap?) {
    bitmap?.let {
      ShareUtil.shareImage(activity, it)
    }
  }

  // Formatted as "height*width" in real screen pixels.
  private fun getScreenSize() =
    "${ScreenUtil.getRealScreenHeightPixels(activity)}*${ScreenUtil.getRealScreenWidthPixels(activity)}"

  /**
   * For example, a screen 2340 pixels high and 1080 wide is reported as "2340*1080".
   */
  private fun reportScreenSize() {
    presenter.reportScreenSize(getScreenSize())
  }

  override fun setupItemView(itemView: View) {
    itemView.layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
      marginStart = BaseAppUtil.dpToPixel(12f)
    }
  }

  override fun setupTextView(textView: TextView) {
    textView.setTextColor(activity.resources.getColor(R.color.emui_text_primary))
  }

  override fun onItemViewRecycled(itemView: View) {}

  override fun onTextViewRecycled(textView: TextView) {}

}
