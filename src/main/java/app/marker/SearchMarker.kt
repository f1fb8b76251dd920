package app.marker

// Marker interface
interface SearchMarker
