/*
 * Runs initializers in list order, skipping any that already report initialized, and checks them
 * all.
 */
package app.init2

import android.content.Context

class Initializers {
    companion object {
        fun initializeAll(initializers: List<Initializer>, context: Context) {
            initializers.forEach {
                if (!it.isInitialized()) {
                    it.initialize(context)
                }
            }
        }

        /**
         * all returns true for an empty list, so a composite with no children counts as
         * initialized.
         */
        fun allInitialized(initializers: List<Initializer>): Boolean {
            return initializers.all { it.isInitialized() }
        }
    }
}
