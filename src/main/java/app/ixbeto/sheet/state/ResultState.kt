package app.ixbeto.sheet.state

import d.d.k.x0.fragment.model.SelectItem

class ResultState : SheetState() {
    /**
     * Reading result before it is assigned throws.
     */
    lateinit var result: SelectItem
}
