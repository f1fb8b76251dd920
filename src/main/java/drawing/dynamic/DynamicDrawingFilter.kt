/*
 * Enables each drawing whose exact runtime class the subclass lists and disables all others;
 * subclasses of a listed type don't match.
 */
package drawing.dynamic

import app.selection.state.Selectable

abstract class DynamicDrawingFilter {
    abstract fun enabledDrawingTypes() : List<Class<out Selectable>>

    fun enableDrawings(dynamicDrawings: List<Selectable>) {
        dynamicDrawings.forEach {
            if(enabledDrawingTypes().contains(it::class.java)) {
                it.setEnabled(true)
            }else {
                it.setEnabled(false)
            }
        }
    }
}
