package textselect.menu

/**
 * Sent by TextSelectMenuController when the item_share menu entry is clicked.
 */
object ShareOperation : TextSelectOperation()
