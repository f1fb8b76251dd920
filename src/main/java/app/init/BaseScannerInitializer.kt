/*
 * Runs the scanner base utilities as one app start-up step. Subclasses add their own work through
 * onPostInitialize, which runs after BaseAppUtil gets the context and before the step marks itself
 * initialized.
 */
package app.init

import android.content.Context
import app.init2.Initializer
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

open class BaseScannerInitializer : Initializer {

    private var initialized = false

    override fun initialize(context: Context) {
        BaseAppUtil.initialize(context)
        onPostInitialize()
        initialized = true
        Logger.logInfo("BaseScannerModuleInitializer", "initialize")
    }

    protected open fun onPostInitialize() = Unit

    /**
     * The flag alone does not count as done. Both environment helpers must also still hold an app
     * context, so the step reads as not initialized if either one lost it.
     */
    override fun isInitialized(): Boolean =
        initialized && IxbeToEnvironmentUtil.getAppContext() != null && BaseAppUtil.getContext() != null
}
