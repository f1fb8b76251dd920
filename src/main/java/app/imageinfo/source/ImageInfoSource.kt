/*
 * Suspending source of pending and cached CaImageInfo lists. Both calls return an empty list
 * without suspending.
 */
package app.imageinfo.source

import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import org.koin.core.component.KoinComponent

class ImageInfoSource : KoinComponent {

    suspend fun getPendingImageInfos(): List<CaImageInfo> {
        return emptyList()
    }

    suspend fun getCachedImageInfos(): List<CaImageInfo> {
        return emptyList()
    }
}
