package d.d.k.privacy.fusion

import android.content.Context
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater

/**
 * Both overrides do nothing, and the context is accepted but never kept.
 */
class NoOpFusionSwitchUpdater(context: Context) : FusionSwitchStatusUpdater {

    override fun refreshAllSwitchStatus() {
    }

    override fun cachOldLocalFusionStatus() {
    }
}
