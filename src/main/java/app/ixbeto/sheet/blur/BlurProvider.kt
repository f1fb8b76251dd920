/*
 * Functional interface: given an activity, download returns a Bitmap, or null when none is
 * available.
 */
package app.ixbeto.sheet.blur

import android.app.Activity
import android.graphics.Bitmap

fun interface BlurProvider {
    fun download(activity: Activity): Bitmap?
}
