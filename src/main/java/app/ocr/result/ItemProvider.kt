/*
 * Index-based access to the item count, the selected index, and each index's page, icon, title,
 * subtitle and enabled state.
 */
package app.ocr.result

import android.graphics.drawable.Drawable

interface ItemProvider {
    fun getCount(): Int
    fun getSelectedIndex(): Int
    fun getItem(index: Int): Page
    fun getIcon(index: Int, isSelected: Boolean): Drawable?
    fun getTitle(index: Int): String
    fun getSubtitle(index: Int): String
    fun isEnabledAt(index: Int): Boolean
}
