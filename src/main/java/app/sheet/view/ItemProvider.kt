/*
 * Declares what a list of sheet items supplies for each position: labels, titles, names,
 * descriptions, rendered icons, and flags for selection, expansion, enablement and highlighting.
 * It also supplies counts, indexes and sizes. Several queries take an OcrSelection, so titles,
 * availability, visibility and width can vary with it.
 */
package app.sheet.view

import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.ColorInt
import app.ocr.selection.OcrSelection

interface ItemProvider {
    fun getLabel(position: Int): String
    fun getCount(): Int
    fun getMaxCustomLabel(): Int
    fun getShowCount(): Int
    fun getItemTitle(position: Int, maskStatus: OcrSelection): String
    fun renderItemIcon(position: Int, width: Int, @ColorInt color: Int, selected: Boolean): Bitmap
    fun getItemName(position: Int): String
    fun isAvailable(position: Int, maskStatus: OcrSelection): Boolean
    fun getSelectedIndex(): Int
    fun getFirstIndex(): Int
    fun getLastIndex(): Int
    fun isExpanded(position: Int): Boolean
    fun isActived(position: Int): Boolean
    fun isItemSelected(position: Int): Boolean
    /**
     * canShow defaults to false and getItemDescription to null, so implementers need not override
     * them.
     */
    fun canShow(activity: Activity, position: Int): Boolean = false
    fun getItemDescription(position: Int): String? = null
    fun isEnabled(position: Int): Boolean
    fun isHighlighted(position: Int): Boolean
    fun getVisibilityCount(maskStatus: OcrSelection): Int
    fun isSelectedItem(position: Int): Boolean
    /**
     * getVisibility is overloaded: this Activity form returns an Int, while the position form
     * below returns a Boolean.
     */
    fun getVisibility(context: Activity, maskStatus: OcrSelection): Int
    fun getItemHeight(): Int
    fun getItemWidth(context: Activity, maskStatus: OcrSelection): Int
    fun getVisibility(pos: Int, maskStatus: OcrSelection): Boolean
    fun isCreteOcrCommand(pos: Int): Boolean
}
