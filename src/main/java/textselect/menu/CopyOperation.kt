package textselect.menu

/**
 * Sent by MenuController2 when the item_copy menu entry is clicked.
 */
object CopyOperation : TextSelectOperation()
