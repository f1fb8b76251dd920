package app.ixbeto.sheet.footer

/**
 * The sheet footer as SheetControllerImpl and SheetHeightProvider drive it.
 */
interface FooterController {
    fun show()

    fun hide()

    fun getState(): Int
}
