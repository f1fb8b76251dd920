package d.d.k.caller.report

import android.view.View

interface ViewReporter {

    /**
     * The view list and both strings are non-null by type.
     */
    fun reportViews(views: List<View>, content: String, content2: String)
}
