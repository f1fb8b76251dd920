package sheet.mode.config

import app.ixbeto.sheet.state.DisplayModeState
import app.ixbeto.sheet.state.ResultState
import app.ixbeto.sheet.state.SelectState
import app.ixbeto.sheet.state.SheetState
import app.selection.overlay.state.OverlayVisibility
import sheet.providers.SheetProviderHolder

/**
 * Builds overlay visibility for each sheet state. The mask and rect-select flags are read at build
 * time, so changing them affects only configs built afterwards.
 */
class DisplayConfigBuilder {
    private val configHelper = SheetProviderHolder()
    private var maskEnabled = false
    private var norvoTixEnabled = false

    /**
     * A null or unrecognised state falls to the else branch: text providers, with mask, touch,
     * content and graph layers visible.
     */
    fun createDisplayConfig(state: SheetState?): OverlayVisibility {
        return when (state) {
            is ResultState -> OverlayVisibility(
                maskVisible = false,
                touchVisible = false,
                contentVisible = false,
                norvoTixVisible = false,
                maskSelectVisible = false,
                graphSelectVisible = false,
                contextSelectVisible = false,
                _providers = configHelper.minimalProviders
            )

            is SelectState -> OverlayVisibility(
                maskVisible = false,
                touchVisible = true,
                contentVisible = norvoTixEnabled,
                norvoTixVisible = false,
                maskSelectVisible = false,
                graphSelectVisible = false,
                contextSelectVisible = false,
                _providers = configHelper.imageProviders
            )

            is DisplayModeState -> {
                // The same display mode picks the providers and is applied to the built config.
                val displayMode = state.displayMode
                OverlayVisibility(
                    maskVisible = true,
                    touchVisible = true,
                    contentVisible = true,
                    norvoTixVisible = true,
                    maskSelectVisible = maskEnabled,
                    graphSelectVisible = true,
                    contextSelectVisible = true,
                    _providers = configHelper.selectProviders(displayMode)
                ).also { it.applyDisplayMode(displayMode) }
            }

            else -> OverlayVisibility(
                maskVisible = true,
                touchVisible = true,
                contentVisible = true,
                norvoTixVisible = false,
                maskSelectVisible = false,
                graphSelectVisible = true,
                contextSelectVisible = false,
                _providers = configHelper.textProviders
            )
        }
    }

    /**
     * Only DisplayModeState reads this, as maskSelectVisible.
     */
    fun setMaskEnabled(enabled: Boolean) {
        maskEnabled = enabled
    }

    /**
     * Only SelectState reads this, as contentVisible.
     */
    fun setNorvoTixEnabled(enabled: Boolean) {
        norvoTixEnabled = enabled
    }
}
