/*
 * Holds one picture card's views, found once by id when the holder is created, and hands them to
 * the adapter, which binds images and listeners to them.
 */
package com.huawei.ixbeto.picturesextractionhandler.preview

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox

class PicturesExtractionCardViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is null when the chosen layout lacks that id, so callers go through safe calls.
     */
    private val imageView: ImageView? = itemView.findViewById(R.id.pictures_extraction_card_image)
    private val contentView: View? = itemView.findViewById(R.id.pictures_extraction_card_mask)
    private val maskView: View? = itemView.findViewById(R.id.pictures_extraction_card_mark_layout)
    private val checkBox: HwCheckBox? = itemView.findViewById(R.id.pictures_extraction_card_check_box)

    fun getMaskView(): View? {
        return maskView
    }

    fun getImageView(): ImageView? {
        return imageView
    }

    fun getCheckBox(): HwCheckBox? {
        return checkBox
    }

    fun getContentView(): View? {
        return contentView
    }

    /**
     * Selection shows only through the checkbox; both calls do nothing when there is none.
     */
    fun select() {
        checkBox?.isChecked = true
    }

    fun deselect() {
        checkBox?.isChecked = false
    }
}
