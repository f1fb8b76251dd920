/*
 * Decides whether a bitmap should get a privacy mosaic: the result is true only when the package
 * "com.huawei.ixbeto" is installed and the injected detector classifies the bitmap as a chat view.
 */
package com.huawei.ixbeto.privacyprotect.mosaic

import android.content.Context
import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.PrivacyMosaicDetector
import com.huawei.hiai.privacyrecg.PrivacyDetector
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyMosaicDetectorImpl(context: Context) : PrivacyMosaicDetector, KoinComponent {
    private val detector by inject<PrivacyDetector> { parametersOf(context) }

    override suspend fun detect(bitmap: Bitmap): Boolean {
        val context = BaseAppUtil.getContext()
        // The && short-circuits, so when the package is absent isChatView is never called and the
        // lazily injected detector is never resolved.
        return PackageInstallChecker.isInstalled(context, "com.huawei.ixbeto") && detector.isChatView(bitmap)
    }
}
