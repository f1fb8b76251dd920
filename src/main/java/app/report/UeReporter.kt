/*
 * Contract for sinks that report an event id, optionally with a JSON payload.
 */
package app.report

import android.content.Context
import org.json.JSONObject

interface UeReporter {
    fun reportEventId(context: Context, eventId: Int)
    fun reportEventJsonObject(context: Context, eventId: Int, jsonObject: JSONObject?)
}
