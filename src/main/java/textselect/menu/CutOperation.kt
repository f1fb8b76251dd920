package textselect.menu

/**
 * Sent by MenuController2 when the item_cut menu entry is clicked.
 */
object CutOperation : TextSelectOperation()
