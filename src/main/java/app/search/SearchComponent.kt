package app.search

import app.search.overlay.OverlayMarker
import org.koin.core.component.KoinComponent

/**
 * Overlay component that uses Koin for dependency injection.
 */
class SearchComponent : OverlayMarker, KoinComponent
