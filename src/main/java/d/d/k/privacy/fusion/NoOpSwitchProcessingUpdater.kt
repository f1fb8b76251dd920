package d.d.k.privacy.fusion

import android.content.Context
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusProcessingUpdater

class NoOpSwitchProcessingUpdater : FusionSwitchStatusProcessingUpdater {

    /**
     * Does nothing for any context, null included.
     */
    override fun switchStatusProcessing(context: Context?) {
    }
}
