package app.ixbeto.sheet.state

import d.d.k.x0.fragment.model.SelectItem

class ResultState : SheetState() {
    /**
     * Reading result before it is assigned throws; only this class can assign it.
     */
    lateinit var result: SelectItem
        private set
}
