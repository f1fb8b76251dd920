package com.huawei.ixbeto.privacyprotect.style

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.MosaicStyleIconData
import com.huawei.hitouch.privacyprotectmodule.R

/**
 * Set the mosaic style icon and the status of it.
 *
 * @property mosaicStyleIconView: iconView in view holder
 */
class MosaicStyleIconViewHolder(private val mosaicStyleIconView: View) : RecyclerView.ViewHolder(mosaicStyleIconView) {
    /**
     * Set the mosaic style icon and the status of it.
     *
     * @param data The data for Setting the mosaic style icon and its status.
     */
    fun bind(data: MosaicStyleIconData) {
        // Both flags are copied on every bind so a recycled row never keeps the state of the item
        // it showed before.
        mosaicStyleIconView.findViewById<ImageView>(R.id.mosaicStyleIcon).apply {
            setImageResource(data.iconResId)
            isSelected = data.isSelected
            isEnabled = data.isEnabled
        }
    }

    /**
     * This is the same view that bind updates, looked up again on each call.
     */
    fun getIconView(): ImageView = mosaicStyleIconView.findViewById(R.id.mosaicStyleIcon)
}
