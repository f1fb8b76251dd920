/*
 * Chooses a FingerMagnifier by API level: FingerMagnifierImpl from Q, FingerMagnifierImplP on P,
 * and below P it logs an error and returns null, so callers must handle null.
 */
package app.magnifier

import android.graphics.Rect
import android.os.Build
import android.view.View
import app.log.Logger
import com.huawei.base.magnifier.FingerMagnifierImpl
import com.huawei.base.magnifier.FingerMagnifierImplP

class MagnifierProvider {
    fun createMagnifier(view: View, region: Rect): FingerMagnifier? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FingerMagnifierImpl(view, region)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FingerMagnifierImplP(view, region)
        } else {
            Logger.error("FingerMagnifierProvider", "sdk version not support magnifier")
            null
        }
    }
}
