package app.ixbeto.launch

import android.content.Context
import android.content.Intent
import d.d.k.privacy.launch.IntentLauncher

class CrossBorderLauncher : IntentLauncher {

    /**
     * The intent is ignored; launching only starts the service.
     */
    override fun launch(activity: Context, intent: Intent) {
        IxbeToServiceStarter.startIxbeToService(activity)
    }
}
