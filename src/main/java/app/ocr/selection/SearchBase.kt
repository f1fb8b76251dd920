package app.ocr.selection

// Represents a search result.
open class SearchBase  // Base class for search results
