package textselect.menu

/**
 * Sent by MenuController2 when the item_search menu entry is clicked.
 */
object SearchOperation : TextSelectOperation()
