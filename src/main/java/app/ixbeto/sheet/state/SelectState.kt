/*
 * SheetState subclass carrying a fixed BitmapItem that is set when the object is built.
 */
package app.ixbeto.sheet.state

import d.d.k.x0.fragment.model.BitmapItem

class SelectState(
    val selectData: BitmapItem
) : SheetState()
