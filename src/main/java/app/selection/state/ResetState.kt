/*
 * Declares ResetState as a stateless singleton subtype of SelectionState.
 */
package app.selection.state

object ResetState : SelectionState()
