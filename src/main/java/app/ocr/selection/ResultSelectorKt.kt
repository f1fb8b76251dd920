package app.ocr.selection

import ocr.result.ImageItem

// Selects the largest non-QR [ImageItem] from selection; on equal area the first one wins.
fun pickLargest(selection: OcrSelection): ImageItem? {
    // Null items, an empty list or only QR items all give null.
    val items = selection.items ?: return null
    var selected: ImageItem? = null
    val images: MutableList<ImageItem> = ArrayList()

    // Filter out QR codes
    for (imageItem in items) {
        if (!imageItem.isQrCode) {
            images.add(imageItem)
        }
    }

    // Find the largest
    var maxArea = 0
    for (imageItem in images) {
        val rect = imageItem.rect
        // A missing rect counts as area 0; a 10x20 rect scores 200.
        val area = if (rect != null) (rect.width() * rect.height()) else 0
        // A null check lets a zero-area item be chosen; strict less-than keeps the earlier item on
        // ties.
        if (selected == null || maxArea < area) {
            maxArea = area
            selected = imageItem
        }
    }
    return selected
}

// Gets the first [ImageItem] flagged as QR code.
fun pickFlagged(selection: OcrSelection): ImageItem? {
    val items = selection.items ?: return null
    for (imageItem in items) {
        if (imageItem.isQrCode) {
            return imageItem
        }
    }
    return null
}
