/*
 * BlurViewManager subclass whose only change is to return "FooterBlurViewManager" as its log tag.
 */
package app.ixbeto.sheet.blur

import android.app.Activity
import com.huawei.ixbeto.sheetuikit.blur.BlurViewManager

class FooterBlurManager(activity: Activity) : BlurViewManager(activity) {
    override fun getLogTag(): String = "FooterBlurViewManager"
}
