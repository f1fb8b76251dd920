/*
 * Contract for narrowing a list of CaImageInfo, optionally by a rectangle list that may be null,
 * and for passing the chosen results on.
 */
package app.imageinfo.processor

import android.graphics.Rect
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo

interface ImageInfoProcessor {
    fun filterImageInfos(caImageInfoList: List<CaImageInfo>, rectList: List<Rect>?): List<CaImageInfo>
    fun deliverResults(results: List<CaImageInfo>)
}
