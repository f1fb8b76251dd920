/*
 * Resolves and caches two host values: a GRS route looked up by service key, and the HuaShan base
 * host read from ServerConstants. Each getter fills its field on first use and returns the stored
 * value after that. An empty field counts as not yet resolved, so a lookup that yields nothing is
 * tried again on the next call.
 */
package app.host

import com.huawei.ixbeto.hitouchcommon.common.constants.ServerConstants
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess
import org.koin.core.component.KoinComponent

internal object HostUrlProvider : KoinComponent {

    /**
     * Stays empty until a lookup returns a non-null route, because null is stored as "". Until
     * then, getGrsUrl repeats the GRS lookup on every call.
     */
    private var cachedGrsUrl: String = ""
    private var cachedHuaShanHost: String = ""

    @JvmStatic
    fun getGrsUrl(): String {
        if (cachedGrsUrl.isEmpty()) {
            // The key is SHOPTEST in the Chinese zone and HIVISION elsewhere. The zone is read
            // only while the cache is empty, so a zone change after a successful lookup does not
            // change the returned URL.
            val grsServiceKey = if (CustomConfigurationUtil.isChineseZone()) {
                GrsConfig.ServiceKey.SHOPTEST
            } else {
                GrsConfig.ServiceKey.HIVISION
            }
            cachedGrsUrl = GrsProcess.getInstance().getSynGrsUrlRouteByIp(grsServiceKey.toString()) ?: ""
        }
        return cachedGrsUrl
    }

    @JvmStatic
    fun getHuaShanHost(): String {
        if (cachedHuaShanHost.isEmpty()) {
            cachedHuaShanHost = ServerConstants.huaShanBaseHost
        }
        return cachedHuaShanHost
    }
}
