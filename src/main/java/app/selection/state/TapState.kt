package app.selection.state

/**
 * 点击状态
 */
object TapState : SelectionState()
