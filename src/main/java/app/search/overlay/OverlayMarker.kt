package app.search.overlay

/**
 * Marker interface for overlay components.
 */
interface OverlayMarker
