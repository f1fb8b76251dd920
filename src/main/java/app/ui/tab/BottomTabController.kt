/*
 * Koin-aware controller created for a fragment. It owns a private, initially empty list of tab
 * states and declares a listener type with no methods.
 */
package app.ui.tab

import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent

class BottomTabController(
    fragment: Fragment
) : KoinComponent {

    private val bottomTabs: MutableList<BottomTabState> = mutableListOf()

    fun setOnSelectedListener(onSelectedListener: OnTabSelectedListener) {
        // The listener is accepted but not retained.
    }

    interface OnTabSelectedListener

}
