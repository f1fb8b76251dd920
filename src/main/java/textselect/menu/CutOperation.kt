package textselect.menu

/**
 * Sent by TextSelectMenuController when the item_cut menu entry is clicked.
 */
object CutOperation : TextSelectOperation()
