/*
 * Sealed root of the selection states, so a when over it can be exhaustive.
 */
package app.selection.state

sealed class SelectionState
