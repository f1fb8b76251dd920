/*
 * Maps the current sheet state to the overlay layers that are visible and the drawing providers
 * that render them. Result state hides every layer and uses minimal providers. Select state shows
 * text, and shows images only when the NorvoTix flag is set. Display-mode state shows every layer
 * except lines, which follow the mask flag; it picks providers by display mode and then applies
 * that mode to the result. The flags are plain fields read at build time, so a setter affects only
 * configs built after it.
 */
package sheet.mode.config

import app.ixbeto.sheet.state.DisplayModeState
import app.ixbeto.sheet.state.ResultState
import app.ixbeto.sheet.state.SelectState
import app.ixbeto.sheet.state.SheetState
import app.selection.overlay.state.OverlayVisibility
import sheet.providers.SheetProviderHolder

class DisplayConfigBuilder {
    private val configHelper = SheetProviderHolder()
    /**
     * Both flags start false, so until the setters run, select state hides images and display-mode
     * state hides lines.
     */
    private var maskEnabled = false
    private var norvoTixEnabled = false

    /**
     * A null or unrecognised state falls to the else branch: text providers, with mask, text,
     * image and shadow layers visible.
     */
    fun createDisplayConfig(state: SheetState?): OverlayVisibility {
        return when (state) {
            is ResultState -> OverlayVisibility(
                maskVisible = false,
                textVisible = false,
                imageVisible = false,
                highlightVisible = false,
                lineVisible = false,
                shadowVisible = false,
                smallWidgetVisible = false,
                drawingStrategy = configHelper.minimalProviders
            )

            is SelectState -> OverlayVisibility(
                maskVisible = false,
                textVisible = true,
                imageVisible = norvoTixEnabled,
                highlightVisible = false,
                lineVisible = false,
                shadowVisible = false,
                smallWidgetVisible = false,
                drawingStrategy = configHelper.imageProviders
            )

            is DisplayModeState -> {
                // The same display mode chooses the providers and is then applied to the built
                // object, so the values listed below are those before applyDisplayMode runs.
                val displayMode = state.displayMode
                OverlayVisibility(
                    maskVisible = true,
                    textVisible = true,
                    imageVisible = true,
                    highlightVisible = true,
                    lineVisible = maskEnabled,
                    shadowVisible = true,
                    smallWidgetVisible = true,
                    drawingStrategy = configHelper.selectProviders(displayMode)
                ).also { it.applyDisplayMode(displayMode) }
            }

            else -> OverlayVisibility(
                maskVisible = true,
                textVisible = true,
                imageVisible = true,
                highlightVisible = false,
                lineVisible = false,
                shadowVisible = true,
                smallWidgetVisible = false,
                drawingStrategy = configHelper.textProviders
            )
        }
    }

    /**
     * Only DisplayModeState reads this, as lineVisible.
     */
    fun setMaskEnabled(enabled: Boolean) {
        maskEnabled = enabled
    }

    /**
     * Only SelectState reads this, as imageVisible.
     */
    fun setNorvoTixEnabled(enabled: Boolean) {
        norvoTixEnabled = enabled
    }
}
