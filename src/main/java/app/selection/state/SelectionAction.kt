package app.selection.state

/**
 * 选区相关操作
 */
sealed class SelectionAction
