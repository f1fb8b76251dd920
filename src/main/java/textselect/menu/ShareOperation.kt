package textselect.menu

/**
 * Sent by MenuController2 when the item_share menu entry is clicked.
 */
object ShareOperation : TextSelectOperation()
