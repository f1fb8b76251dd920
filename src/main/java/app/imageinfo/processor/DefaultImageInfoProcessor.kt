/*
 * Default ImageInfoProcessor. filterImageInfos ignores both the image list and the rectangles and
 * returns a new empty list. deliverResults does nothing with the results it receives.
 */
package app.imageinfo.processor

import android.graphics.Rect
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import org.koin.core.component.KoinComponent

class DefaultImageInfoProcessor : ImageInfoProcessor, KoinComponent {

    override fun filterImageInfos(
        caImageInfoList: List<CaImageInfo>,
        rectList: List<Rect>?
    ): List<CaImageInfo> {
        return arrayListOf()
    }

    override fun deliverResults(results: List<CaImageInfo>) {
    }
}
