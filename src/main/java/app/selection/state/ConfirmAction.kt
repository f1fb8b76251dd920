package app.selection.state

/**
 * 确认操作
 */
object ConfirmAction : SelectionAction()
