/*
 * Chooses the bitmap page source: the classifier-backed custom implementation when the flag is
 * true, otherwise NormalBitmapPageDataSourceImpl; each call builds a new instance.
 */
package app.immersive.drag.source

import com.huawei.ixbeto.immersive.data.source.NormalBitmapPageDataSourceImpl

class PageDataSourceFactory {

    fun createDataSource(isCustomDataSource: Boolean): BitmapPageDataSource {
        return when {
            isCustomDataSource -> CustomBitmapPageDataSourceImpl()
            else -> NormalBitmapPageDataSourceImpl()
        }
    }
}
