/*
 * Sends each report to every reporter in a list that the Koin-injected UeReporterProvider creates
 * once, when the manager is constructed. The event id is logged at debug level first. The list
 * never changes after construction, and an empty list turns reports into no-ops.
 */
package app.report

import android.content.Context
import app.log.Logger
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.ArrayList

class UeReporterManager : KoinComponent {
    private val reporters: ArrayList<UeReporter> =
        get<UeReporterProvider>()
            .createUeReporter()

    fun reportEventId(context: Context, eventId: Int) {
        Logger.debug(TAG, "reportEventId eventId:$eventId")
        for (reporter in reporters) {
            reporter?.reportEventId(context, eventId)
        }
    }

    fun reportEventJsonObject(context: Context, eventId: Int, jsonObject: JSONObject?) {
        Logger.debug(TAG, "reportEventJsonObject eventId:$eventId")
        for (reporter in reporters) {
            reporter?.reportEventJsonObject(context, eventId, jsonObject)
        }
    }

    companion object {
        private const val TAG = "UeReporterManager"
    }
}
