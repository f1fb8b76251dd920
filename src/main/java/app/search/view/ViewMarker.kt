package app.search.view

// Marker interface
interface ViewMarker
