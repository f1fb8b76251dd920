/*
 * Raw image size and parent view size, used to compute a fit scale.
 */
package app.gesture.state

data class ImageBoundState(
    val imageWidth: Int,
    val imageHeight: Int,
    val parentViewWidth: Int,
    val parentViewHeight: Int
)
