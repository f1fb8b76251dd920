package textselect.menu

/**
 * Sent by TextSelectMenuController when the item_copy menu entry is clicked.
 */
object CopyOperation : TextSelectOperation()
