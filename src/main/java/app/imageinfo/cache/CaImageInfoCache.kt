/*
 * Holds a replaceable list of CaImageInfo entries, starting empty, for other components to read
 * and assign.
 */
package app.imageinfo.cache

import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import org.koin.core.component.KoinComponent

class CaImageInfoCache : KoinComponent {

    var caImageInfos: List<CaImageInfo> = arrayListOf()

}
