package app.selection.state

/**
 * 取消操作
 */
object CancelAction : SelectionAction()
