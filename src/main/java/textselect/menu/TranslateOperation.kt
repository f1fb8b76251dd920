package textselect.menu

/**
 * Sent by TextSelectMenuController when the item_translate menu entry is clicked.
 */
object TranslateOperation : TextSelectOperation()
