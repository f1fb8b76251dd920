/*
 * Callback contract for named activity events; the activity may be null.
 */
package app.activity.listener

import android.app.Activity

interface ActivityEventListener {

    fun onEvent(
        activity: Activity?,
        event: String
    )

}
