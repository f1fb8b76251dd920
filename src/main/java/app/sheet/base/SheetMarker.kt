package app.sheet.base

/**
 * Marker interface.
 */
interface SheetMarker
