/*
 * Backs a RecyclerView grid of picture cards, one per URI taken from the presenter, each with an
 * image and a checkbox. Selection lives in a position-keyed map read from the presenter when the
 * adapter is built. Binding restores each checkbox from that map, then attaches click and check
 * listeners for that position. A checkbox change or a content-view click writes the map, then
 * updateSelectionState pushes the select-all state to the fragment and enables the batch button
 * when anything is selected, and the whole list is rebound. A mask-view click marks full screen
 * and hands the position to the listener set through setListener.
 */
package com.huawei.ixbeto.picturesextractionhandler.preview

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.DeviceUtil
import app.image.ImageLoader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.FullScreenBtnClickListener
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent

class PicturesExtractionCardAdapter(
    private val fragment: PicturesExtractionPreviewFragment,
    private val presenter: PicturesExtractionHandlerPresenter,
    private val view: PicturesExtractionHandlerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * Keyed by adapter position; a position with no entry binds as deselected.
     */
    private val selectionStates: HashMap<Int, Boolean> = presenter.getSelectStatus()

    /**
     * Fixed when the adapter is built; both getItemCount and the image bound to each card come
     * from this list.
     */
    private val uris: List<Uri> = presenter.getBitmapUrls()

    /**
     * Stays null until setListener runs; until then a full-screen click only sets isFullScreen.
     */
    private var listener: FullScreenBtnClickListener? = null

    /**
     * Set once a card's picture has been opened full screen.
     */
    var isFullScreen = false
        private set

    /**
     * Giving every position its own view type means RecyclerView only reuses a holder for that
     * same position, so holders are not swapped between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun setListener(listener: FullScreenBtnClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.info(TAG, "onBindViewHolder position $position")
        if (holder is PicturesExtractionCardViewHolder) {
            Logger.info(TAG, "selected status ${holder.getCheckBox()?.isChecked }")
            // Clearing the old listener first keeps select() and deselect() below from firing a
            // listener captured for the holder's previous binding.
            holder.getCheckBox()?.setOnCheckedChangeListener(null)
            if (selectionStates[position] == true) {
                holder.select()
            } else {
                holder.deselect()
            }

            // The image loads only for an index inside the list and only while the fragment still
            // has a context.
            if (position < uris.size) {
                holder.getImageView()?.let { imageView ->
                    fragment.context?.let { context ->
                        ImageLoader.newRequest(context)
                            .loadUri(uris[position])
                            .into(imageView)
                    }
                }
            }
            bindListeners(holder, position)
            // Rechecked on every bind, so the batch button follows each selection change that
            // triggered notifyDataSetChanged.
            view.handleEnableBatchBtn(presenter.getSelectedUris().isNotEmpty())
        }
    }

    override fun getItemCount(): Int {
        return uris.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Checked in order: a new-style device wins over the pad checks, and a landscape pad over
        // a portrait one. viewType plays no part in the choice.
        val layout = when {
            DeviceUtil.isNewStyleDevice() -> {
                R.layout.pictures_extraction_card_item_hos_new
            }
            ScreenUtil.isPad() && ScreenUtil.isLandscape() -> {
                R.layout.pictures_extraction_card_item_hos_land
            }
            ScreenUtil.isPad() -> {
                R.layout.pictures_extraction_card_item_hos_new_narrow
            }
            BaseAppUtil.isDxdPhoneMainScreen(fragment.activity) -> {
                R.layout.pictures_extraction_card_item_dxd
            }
            else -> R.layout.pictures_extraction_card_item
        }

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return PicturesExtractionCardViewHolder(view)
    }

    /**
     * Returns true when every picture was selected before the call. Example: with 4 of 5 selected,
     * hasUnselectedItems is true, so needAllSelect is false, setAllSelected receives true and
     * false is returned.
     */
    fun toggleAllSelect(): Boolean {
        Logger.info(TAG, "handleAllSelect")
        val needAllSelect = !hasUnselectedItems()
        presenter.setAllSelected(!needAllSelect)
        notifyDataSetChanged()
        Logger.info(TAG, "needAllSelect: $needAllSelect")
        return needAllSelect
    }

    /**
     * Compares counts only: 3 of 3 selected gives false, and 2 of 3 gives true.
     */
    fun hasUnselectedItems() = presenter.getSelectedUris().size != uris.size

    private fun onCheckedChanged(
        holder: PicturesExtractionCardViewHolder,
        adapter: PicturesExtractionCardAdapter,
        position: Int,
        view: View,
        isChecked: Boolean,
    ) {
        if (isChecked) {
            holder.select()
        } else {
            holder.deselect()
        }
        // The map is written after the checkbox, so the rebind from notifyDataSetChanged redraws
        // this card from the map.
        selectionStates[position] = isChecked
        updateSelectionState()
        notifyDataSetChanged()
    }

    private fun onMaskClick(
        holder: PicturesExtractionCardViewHolder,
        adapter: PicturesExtractionCardAdapter,
        position: Int,
        view: View,
    ) {
        // Null when the layout has no checkbox; in that case the map is left unchanged.
        val previousStatus = holder.getCheckBox()?.isChecked
        if (previousStatus == true) {
            holder.deselect()
        } else {
            holder.select()
        }
        previousStatus?.let { selectionStates[position] = !previousStatus }
        updateSelectionState()
        Logger.debug(TAG, "from mask $position ${selectionStates.size} ${selectionStates.values}")
        notifyDataSetChanged()
    }

    private fun onActionClick(
        adapter: PicturesExtractionCardAdapter,
        position: Int,
        view: View,
    ) {
        // Set even when no listener is registered.
        isFullScreen = true
        adapter.listener?.onFullScreenBtnClicked(position)
    }

    fun updateSelectionState() {
        fragment.setAllSelected(hasUnselectedItems())
        view.handleEnableBatchBtn(presenter.getSelectedUris().isNotEmpty())
    }

    /**
     * Each listener captures this binding's position, and every rebind replaces them. The content
     * view toggles selection, while the mask view opens the picture full screen.
     */
    fun bindListeners(holder: PicturesExtractionCardViewHolder, position: Int) {
        holder.getCheckBox()?.setOnCheckedChangeListener { view, isChecked ->
            onCheckedChanged(holder, this, position, view, isChecked)
        }
        holder.getContentView()?.setOnClickListener { view ->
            onMaskClick(holder, this, position, view)
        }
        holder.getMaskView()?.setOnClickListener { view ->
            onActionClick(this, position, view)
        }
    }

    companion object {
        private const val TAG = "PicturesExtractionCardAdapter"
    }
}
