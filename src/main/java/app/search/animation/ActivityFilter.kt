package app.search.animation

import android.app.Activity

// Interface: Filters
// activities
interface ActivityFilter {
    // Returns true if the activity should be handled
    fun shouldHandle(activity: Activity): Boolean
}
