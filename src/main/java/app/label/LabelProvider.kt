/*
 * Exposes one read-only text label for implementers to supply.
 */
package app.label

interface LabelProvider {
    val label: String
}
