/*
 * Subclasses DynamicDrawingFilter so that enabledDrawingTypes reports one Selectable class,
 * ImageSelection, as its only enabled drawing type.
 */
package sheet.providers

import com.huawei.ixbeto.immersive.view.drawings.ImageSelection
import app.selection.state.Selectable
import drawing.dynamic.DynamicDrawingFilter

class ImageSheetProviders : DynamicDrawingFilter() {
    override fun enabledDrawingTypes(): List<Class<out Selectable>> {
        return listOf(
            ImageSelection::class.java
        )
    }
}
