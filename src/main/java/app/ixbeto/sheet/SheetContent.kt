/*
 * Content that can be shown, hidden, queried for visibility, and asked for its view.
 */
package app.ixbeto.sheet

import android.view.View

interface SheetContent {
    fun onShow()

    fun onHide()

    fun isShowing(): Boolean

    fun findContentView(onBack: ((View) -> Unit)?): View?
}
