package textselect.menu

/**
 * Sent by MenuController2 when the item_translate menu entry is clicked.
 */
object TranslateOperation : TextSelectOperation()
