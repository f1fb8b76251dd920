/*
 * Does extra work for an incoming intent. When the source_key extra is "SCREENSHOT_SHOPPING", it
 * decodes the image file named by BitmapPathKey and sets it as the background of a
 * ScreenshotManager that is resolved through Koin on first use.
 */
package com.huawei.ixbeto

import android.content.Intent
import android.graphics.BitmapFactory
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import com.huawei.hag.abilitykit.proguard.ScreenshotManager
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class IxbeToServiceExtraWorkProcessor : KoinComponent {
    // Resolved from Koin on first use and configured with the shared screenshot config
    val screenShotManager: ScreenshotManager by lazy {
        get<ScreenshotManager>().apply { setConfig(ScreenshotConfig.getInstance()) }
    }

    fun handleShoppingScreenshot(intent: Intent?) {
        if (IntentExtraUtil.getStringExtra(intent, "source_key") == "SCREENSHOT_SHOPPING") {
            // If decoding fails, decodeFile returns null. The manager is then never touched, and
            // so it is not resolved from Koin either.
            val bitmap = BitmapFactory.decodeFile(IntentExtraUtil.getStringExtra(intent, "BitmapPathKey"))
            if (bitmap != null) {
                screenShotManager.setBackground(bitmap)
            }
        }
    }
}
