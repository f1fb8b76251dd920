package app.ocr.selection

import android.graphics.Rect

/**
 * Contains details of image search results.
 * @param famousName Name of a famous entity found in the image.
 * @param topicWords List of relevant topic words.
 * @param classificationRect Bounding box for the classification in the image.
 */
data class ImageSearchResult(
    val famousName: String?,
    val topicWords: List<String>?,
    val classificationRect: Rect?
)
