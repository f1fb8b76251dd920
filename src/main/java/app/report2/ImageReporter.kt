/*
 * Contract for sending a report string together with an optional image.
 */
package app.report2

import android.graphics.Bitmap

interface ImageReporter {

    fun postImage(reportData: String, bitmap: Bitmap?)
}
