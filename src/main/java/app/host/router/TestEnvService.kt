/*
 * ARouter provider contract that maps a path key to a test host. HostFetchProxy treats a null or
 * blank answer as no override.
 */
package app.host.router

import com.alibaba.android.arouter.facade.template.IProvider

internal interface TestEnvService : IProvider {
    fun resolveTestHost(key: String): String?
}
