/*
 * Holds a paint color and a line width as one immutable, comparable value.
 */
package app.selection.model

data class HiLightLineConfig(
    val paintColor: Int,
    val lineWidth: Float
)
