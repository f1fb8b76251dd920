/*
 * Declares the notifications a sheet sends as its state, selection, ranges, labels, mask status,
 * select data and size change.
 */
package app.mask.report

import d.d.k.x0.fragment.model.PageItem
import app.ocr.selection.OcrSelection

/**
 * Callbacks for selection and mask state changes.
 */
interface SheetCallback {
    fun onStateChanged(newState: Int)
    fun onItemSelected(position: Int, hasMaskStatus: Int, reLabel: String)
    fun onItemDeselected(position: Int, maskStatus: Int, reLabel: String)
    fun onTextSelected(bigClick: Int, reLabel: String)
    fun onSelectionChanged(actionNumber: Int, imageHeight: String, categoryID: Int, label: String, labels: List<Int>)
    fun onRangeUpdated(categoryID: Int, paddingPx: Int, jumpStrategy: String)
    fun onLabelUpdated(labelPosition: Int, originalLabel: String)
    /**
     * This is the only member that returns a value; every other member is a notification with no
     * result.
     */
    fun getSelectionCount(): Int
    /**
     * Here selectionCount is a Boolean, unlike the Int returned by getSelectionCount.
     */
    fun onMaskStatusChanged(
        selectionCount: Boolean,
        labels: OcrSelection,
        category4: Int,
        maskStatus: String,
        itemType: String,
    )
    /**
     * selectData is nullable, so implementers must handle a missing item.
     */
    fun onSelectDataUpdated(selectData: PageItem?, position: Int, hasTextRect: String)
    fun onSizeChanged(width: Int, height: Int)
}
