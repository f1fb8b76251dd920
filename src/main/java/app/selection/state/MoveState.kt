package app.selection.state

/**
 * 滑动状态
 */
object MoveState : SelectionState()
