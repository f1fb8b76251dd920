package textselect.menu

/**
 * Sent by TextSelectMenuController when the item_search menu entry is clicked.
 */
object SearchOperation : TextSelectOperation()
