package com.huawei.ixbeto.digestmodule.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ixbeto.digestmodule.R
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox

/**
 * View Holder for each read-later card.
 * @property itemLayout Card view of the item.
 * @property readLaterImageLayout Layout containing the read-later card image.
 * @property readLaterImage Image view of read-later card.
 * @property readLaterTitle Title text view of read-later card.
 * @property readLaterSource Source text view of read-later card.
 * @property readLaterTime Time text view of read-later card.
 * @property selectorMaskCard Selector mask card used to mask the item.
 * @property selectorCheckbox Checkbox used to mark whether current read-later card is selected.
 */
class ReadLaterCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is nullable because findViewById returns null when the inflated layout lacks that
     * id; every use below is null-safe, so a missing view is skipped instead of crashing.
     */
    val itemLayout: CustomCardView? = itemView.findViewById(R.id.item_layout)
    val readLaterImageLayout: CustomCardView? = itemView.findViewById(R.id.readLaterImageLayout)
    val readLaterImage: ImageView? = itemView.findViewById(R.id.readLaterImage)
    val readLaterTitle: TextView? = itemView.findViewById(R.id.readLaterTitle)
    val readLaterSource: TextView? = itemView.findViewById(R.id.readLaterSource)
    val readLaterTime: TextView? = itemView.findViewById(R.id.readLaterTime)
    val selectorMaskCard: View? = itemView.findViewById(R.id.read_later_selector_mask_card)
    val selectorCheckbox: HwCheckBox? = itemView.findViewById(R.id.read_later_selector_mask_checkbox)
    val syncIconView: ImageView? = itemView.findViewById(R.id.sync_icon_view)
    val syncIconLayout: LinearLayout? = itemView.findViewById(R.id.sync_icon_layout)
    val syncIconLayoutBackground: LinearLayout? = itemView.findViewById(R.id.sync_icon_layout_background)
    val syncEinkIconView: ImageView? = itemView.findViewById(R.id.sync_eink_icon_view)
    val syncEinkIconLayout: LinearLayout? = itemView.findViewById(R.id.sync_eink_icon_layout)

    /**
     * Clears the checked state as well as hiding it, so a recycled holder never carries a stale
     * check into its next binding.
     */
    fun hideSelectMode() {
        selectorMaskCard?.visibility = View.GONE
        selectorCheckbox?.visibility = View.GONE
        selectorCheckbox?.isChecked = false
    }

    /**
     * Entering select mode always starts the card unchecked, whatever state the holder was last
     * bound with.
     */
    fun showSelectMode() {
        selectorMaskCard?.visibility = View.VISIBLE
        selectorCheckbox?.visibility = View.VISIBLE
        selectorCheckbox?.isChecked = false
        val drawable: Drawable = itemView.resources.getDrawable(R.drawable.read_later_selector_mask_background_unselected)
        selectorMaskCard?.background = drawable
    }

    /**
     * Forces the checkbox visible, so this works even when showSelectMode was not called first;
     * the mask card's visibility is left unchanged.
     */
    fun checkItem() {
        selectorCheckbox?.isChecked = true
        selectorCheckbox?.visibility = View.VISIBLE
        val drawable: Drawable = itemView.resources.getDrawable(R.drawable.read_later_selector_mask_background_selected)
        selectorMaskCard?.background = drawable
    }

    /**
     * Same as checkItem but unchecked, switching the mask to the unselected background.
     */
    fun uncheckItem() {
        selectorCheckbox?.isChecked = false
        selectorCheckbox?.visibility = View.VISIBLE
        val drawable: Drawable = itemView.resources.getDrawable(R.drawable.read_later_selector_mask_background_unselected)
        selectorMaskCard?.background = drawable
    }
}
