package com.huawei.ixbeto.privacyprotect.style

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.IMosaicStyleSelectionPresenter
import com.huawei.hag.abilitykit.proguard.MosaicStyleIconData
import com.huawei.hitouch.privacyprotectmodule.R

/**
 * Handle actions when a list item is clicked.
 *
 * @property mosaicStyleIconDataList: icon data in the list
 * @property activity: activity
 */
class MosaicStyleIconRecyclerViewAdapter(private val mosaicStyleIconDataList: List<MosaicStyleIconData>,
    private val activity: FragmentActivity
) : RecyclerView.Adapter<MosaicStyleIconViewHolder>() {
    private var listener: IMosaicStyleSelectionPresenter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MosaicStyleIconViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.mosaic_style_icon_item, parent,
            false)
        return MosaicStyleIconViewHolder(view)
    }

    override fun onBindViewHolder(holder: MosaicStyleIconViewHolder, position: Int) {
        holder.bind(mosaicStyleIconDataList[position])
        // position is the one captured at bind time. The click disables all items, marks this one
        // selected, asks the listener to preview it, re-enables them, then rebinds every row.
        holder.getIconView().setOnClickListener {
            setAllItemsEnabled(false)
            selectItem(position)
            listener?.refreshPreview(position)
            setAllItemsEnabled(true)
            (this).notifyDataSetChanged()
        }
    }

    /**
     * Set the enabled state of all mosaic style icons.
     *
     * @param isEnable the status of view
     */
    fun setAllItemsEnabled(isEnable: Boolean) {
        // Only the data changes here; the icons show it on their next bind.
        mosaicStyleIconDataList.forEach { icons ->
            icons.isEnabled = isEnable
        }
    }

    override fun getItemCount(): Int {
        return mosaicStyleIconDataList.size
    }

    /**
     * Set the selected item.
     *
     * @param index position of the selected item.
     */
    fun selectItem(index: Int) {
        // Exactly one item stays selected. An index outside the list throws after every item has
        // already been cleared.
        mosaicStyleIconDataList.forEach {
            it.isSelected = false
        }
        mosaicStyleIconDataList[index].isSelected = true
        (this).notifyDataSetChanged()
    }

    /**
     * Set listener
     *
     * @param listener The listener to be set.
     */
    fun setListener(listener: IMosaicStyleSelectionPresenter?) {
        this.listener = listener
    }

}
