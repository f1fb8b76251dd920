/*
 * Initializer that passes the context to BaseAppUtil, and counts itself done once
 * IxbeToEnvironmentUtil returns a non-null app context.
 */
package app.init2

import android.content.Context
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class AppInitializer : Initializer {
    override fun initialize(context: Context) {
        BaseAppUtil.initialize(context)
    }
    override fun isInitialized(): Boolean {
        return IxbeToEnvironmentUtil.getAppContext() != null
    }
}
