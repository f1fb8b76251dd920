package app.ocr.selection

// Holds plain text result.
class PlainTextResult(val plainText: String) : OcrSelection()
