/*
 * Declares how a selector turns touch events into SelectionStates and reports SelectionInfo
 * through injected callbacks and providers.
 */
package app.selection.state

import android.graphics.Matrix
import android.view.MotionEvent

interface Selector {
    fun getPriority(): Int

    fun getSelectorTag(): String

    fun hitTest(ev: MotionEvent, elementRegion: Matrix): SelectionState
    fun reset()
    fun setSelectionListener(listener: (SelectionInfo, SelectionAction?) -> Unit)

    /**
     * This is optional: the default body ignores the provider, so implementers need not override
     * it.
     */
    fun setSelectionMapProvider(func: (key: String) -> MutableMap<String, SelectionState>) {
        // 默认空实现
    }

    fun setSelectionInfoProvider(provider: (key: String) -> SelectionInfo?)
    fun isEnabled(): Boolean
}
