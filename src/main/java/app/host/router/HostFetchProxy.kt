/*
 * Chooses the host for a request path. Each getter first asks a test-environment service, found
 * through ARouter, for an override keyed by the path name. It falls back to a production host only
 * when no override is given. The GRS getter builds an https URL from the HAG route, the hivision
 * getter uses HostUrlProvider's cached GRS URL, and the HuaShan getter uses HostUrlProvider's
 * cached HuaShan host.
 */
package app.host.router

import app.host.HostUrlProvider
import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess

internal object HostFetchProxy {

    @JvmStatic
    fun getGrsHost(pathName: String): String {
        var testHost = getTestEnvHost(pathName)
        if (testHost == null) {
            val key = GrsConfig.ServiceKey.HAG.toString()
            // Prepends the https scheme to the route returned for the HAG service key; empty when no route is returned.
            val route = GrsProcess.getInstance().getSynGrsUrlRouteByIp(key)
            testHost = if (route == null) "" else "https://" + route
            Logger.debug("HostFetchProxy", "hostname: $testHost")
        }
        return testHost
    }

    @JvmStatic
    fun getHivisionHost(pathName: String): String {
        val testEnvHost = getTestEnvHost(pathName)
        if (testEnvHost == null) {
            Logger.logInfo("HostFetchProxy", "get hivision cloud produce envirnment")
            // Unlike getGrsHost, no scheme is added here, and the cached value may be empty.
            return HostUrlProvider.getGrsUrl()
        }
        return testEnvHost
    }

    @JvmStatic
    fun getHuaShanHost(pathName: String): String {
        var testEnvHost = getTestEnvHost(pathName)
        if (testEnvHost == null) {
            Logger.logInfo("HostFetchProxy", "get huashang produce environment")
            testEnvHost = HostUrlProvider.getHuaShanHost()
        }
        return testEnvHost
    }

    /**
     * Navigates to /TestEnvLoader/load on every call. It returns null when that route gives no
     * TestEnvService, or when the service answers null or blank, so a blank override never
     * replaces the production host.
     */
    fun getTestEnvHost(key: String): String? {
        var testUrl: String? = null
        val service = ARouter.getInstance().build("/TestEnvLoader/load").navigation()
        if (service is TestEnvService) {
            Logger.logInfo("HostFetchProxy", "test environment valid")
            val url = service.resolveTestHost(key)
            if (!url.isNullOrBlank()) {
                testUrl = url
            }
        }
        return testUrl
    }

}
