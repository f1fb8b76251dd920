/*
 * Shows read-later content entries as RecyclerView cards and manages a multi-select mode over
 * them. onCreateViewHolder picks a layout from the device type, and onBindViewHolder fills the
 * title, source, date, image and sync icon of each card. Tapping a card opens it, and a long press
 * deletes it through the presenter. In select mode a tap on the mask toggles the card's uniqueId
 * in the companion-level selectedItems map, then asks the card view to refresh its bottom icons.
 * The select-mode methods and the selection queries all read and write that one map.
 */
package com.huawei.ixbeto.digestmodule.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.huawei.hag.abilitykit.proguard.IntroductionLauncher
import app.image.ImageLoader
import app.log.Logger
import app.util.FontUtil
import app.util.TextSizeUtil
import com.huawei.hag.abilitykit.proguard.IReadLaterCardPresenter
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.TimeFormatUtil
import com.huawei.ixbeto.digestmodule.R
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Binds every card from its own copy of the entities, so changes to the caller's list after
 * construction are not seen; setData replaces the copy's contents.
 */
class ReadLaterCardAdapter(val context: Context, arrayData: List<ContentEntity>, private val presenter: IReadLaterCardPresenter, private val cardView: ReadLaterCardView) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {
    /**
     * Created on first access from arrayData, so later edits to the passed list before that first
     * access still show up.
     */
    private val listData: MutableList<ContentEntity> by lazy { arrayData.toMutableList() }
    private val dependency by inject<SyncSettings>()
    private val isEinkProduct by lazy { ProductUtils.isEinkProduct() }
    /**
     * Read only while binding; updateSyncSupportState changes it without notifying, so cards
     * already bound keep their icons until rebound.
     */
    private var syncSupported = false
    private var selectMode = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.d("ReadLaterListAdapter", "onBindViewHolder position $position $selectMode ")
        if (!isValidPosition(position)) {
            Logger.e("ReadLaterListAdapter", "onBindViewHolder error state!")
            return
        }
        when (holder) {
            is ReadLaterCardViewHolder -> {
                // Select mode only toggles the mask and check state; the card content below is
                // bound the same way in both modes.
                if (selectMode) {
                    holder.showSelectMode()
                    // Only an entry equal to true counts as selected, so a missing key means
                    // unselected.
                    if (selectedItems[listData[position].uniqueId] == true) {
                        holder.checkItem()
                        cardView.updateBottomIconViewState()
                    } else {
                        holder.uncheckItem()
                    }
                } else {
                    holder.hideSelectMode()
                }
                bindTitle(holder, position)
                bindComeFrom(holder, position)
                bindCreatedTime(holder, position)
                bindCardImage(holder, position)
                bindSyncIcon(holder, position)
                // The click listeners keep the position given to this bind call and check it again
                // against the current list size, because the list may have shrunk since binding.
                holder.itemView.setOnClickListener {
                    if (isValidPosition(position)) {
                        openItem(position)
                    } else {
                        Logger.e("ReadLaterListAdapter", "item click error state !")
                    }
                }
                // In select mode the mask takes the taps and flips the map entry and the holder's
                // check state together, so the map and the UI stay in step.
                holder.selectorMaskCard?.setOnClickListener {
                    Logger.d("ReadLaterListAdapter", "selectorMask")
                    if (!isValidPosition(position)) {
                        Logger.e("ReadLaterListAdapter", "error state !")
                    } else {
                        if (selectedItems[listData[position].uniqueId] == true) {
                            holder.uncheckItem()
                            deselectItem(listData[position].uniqueId)
                        } else {
                            holder.checkItem()
                            selectItem(listData[position].uniqueId)
                        }
                    }
                }
                // The checkbox cannot be clicked directly, so its state changes only through
                // checkItem and uncheckItem, and this listener mirrors each change into the
                // holder.
                holder.selectorCheckbox?.isClickable = false
                holder.selectorCheckbox?.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        holder.checkItem()
                    } else {
                        holder.uncheckItem()
                    }
                }
                bindLongClickListener(position, holder)
            }
        }
    }

    private fun bindLongClickListener(position: Int, holder: ReadLaterCardViewHolder) {
        Logger.d("ReadLaterListAdapter", "setCustomLongClickListener ${selectMode}")
        holder.itemLayout?.setCustomLongClickListener {
            // A long press does nothing in select mode; outside it, the single tapped entity is
            // passed for deletion along with whether cloud sync is currently opened.
            if (!selectMode) {
                if (isValidPosition(position)) {
                    presenter.deleteDigest(dependency.getCloudSyncState().isOpened(), mutableListOf(listData[position]), "4", false)
                } else {
                    Logger.e("ReadLaterListAdapter", "setCustomLongClickListener error state!")
                }
            }
        }
    }

    private fun isValidPosition(position: Int) : Boolean {
        Logger.d("ReadLaterListAdapter", "position: $position, listData size: ${listData.size}")
        return position in listData.indices
    }

    private fun bindCardImage(holder: ReadLaterCardViewHolder, position: Int) {
        // The image area is made visible first because a recycled holder may still carry GONE from
        // a card that had no image.
        holder.readLaterImageLayout?.visibility = View.VISIBLE
        if (isSpecialItem(position)) {
            holder.readLaterImage?.setImageDrawable(context.getDrawable(R.drawable.ic_hivision_bubble))
        } else {
            bindImage(holder, position)
        }
    }

    private fun bindImage(holder: ReadLaterCardViewHolder, position: Int) {
        val imageUri = listData[position].imageUri ?: ""
        val path = listData[position].thumbnailPath ?: ""
        // An online URL loads remotely only when the network is up; otherwise the card falls back
        // to thumbnailPath as a file URI. The area is hidden only when the URL is not online and
        // the path is blank.
        if (isOnlineUrl(imageUri) || path.isNotBlank()) {
            if (isOnlineUrl(imageUri) && NetworkUtil.isNetworkAvailable(context)) {
                Logger.d("ReadLaterListAdapter", "load online url image")
                holder.readLaterImage?.let {
                    loadOnlineImage(it, imageUri)
                }
            } else {
                Logger.d("ReadLaterListAdapter", "load local url image")
                holder.readLaterImage?.setImageURI(Uri.parse("file://$path"))
            }
        } else {
            Logger.e("ReadLaterListAdapter", "neither online url or local url is not valid")
            holder.readLaterImageLayout?.visibility = View.GONE
        }
    }

    private fun loadOnlineImage(imageView: ImageView, path: String) {
        Logger.d("ReadLaterListAdapter", "setUrlForImageView")
        val uri = Uri.parse(path)
        val imageRequestBuilder = ImageLoader.newRequest(context)
        imageRequestBuilder.loadUri(uri)
        imageRequestBuilder.into(imageView)
    }

    /**
     * Any non-blank string starting with "http" counts, which includes https URLs.
     */
    private fun isOnlineUrl(path: String) = path.isNotBlank() && path.startsWith("http")

    private fun openItem(position: Int) {
        if (isSpecialItem(position)) {
            // Special items start IntroductionActivity and also call launch on the
            // IntroductionLauncher fetched from Koin.
            val intent = Intent(context, IntroductionActivity::class.java)
            SystemServiceUtil.startActivitySafely(context, intent)
            get<IntroductionLauncher>().launch()
        } else {
            presenter.jumpReadLaterDetailView(context, listData[position])
        }
    }

    /**
     * A special item is one whose title equals cardView.getWelcomeTitle(). It shows the bubble
     * drawable, no sync icon, and opens IntroductionActivity. Out-of-range positions return false.
     */
    private fun isSpecialItem(position: Int): Boolean {
        return position in listData.indices && listData[position].title == cardView.getWelcomeTitle()
    }

    private fun bindCreatedTime(holder: ReadLaterCardViewHolder, position: Int) {
        val createdTime = listData[position].createdTime
        // Formats createdTime as a two-digit month and day with a dash between them.
        holder.readLaterTime?.text = TimeFormatUtil.formatTime(createdTime, "MM-dd")
        holder.readLaterTime?.let { TextSizeUtil.setTextSize(it, R.dimen.emui_text_size_body3, 1.0f) }
    }

    private fun bindComeFrom(holder: ReadLaterCardViewHolder, position: Int) {
        holder.readLaterSource?.text = listData[position].comeFrom ?: ""
        holder.readLaterSource?.let { TextSizeUtil.setTextSize(it, R.dimen.emui_text_size_body3, 1.0f) }
    }

    private fun bindTitle(holder: ReadLaterCardViewHolder, position: Int) {
        holder.readLaterTitle?.text = listData[position].title
        applyTextStyle(holder.readLaterTitle)
    }

    private fun applyTextStyle(view: TextView?) {
        // Asks ProductUtils again instead of using the cached isEinkProduct field.
        val isEinkProduct = ProductUtils.isEinkProduct()
        view?.let { TextSizeUtil.setTextSize(it, if (isEinkProduct) R.dimen.emui_text_size_subtitle2 else R.dimen.emui_primary_body_2, 1.0f) }

        // Allows two title lines when the font scale is above 1 or on a pad, and three otherwise,
        // so enlarged text or pad layouts get one line less.
        if (FontUtil.getFontScale() > 1f || ScreenUtil.isPad()) {
            view?.maxLines = 2
        } else {
            view?.maxLines = 3
        }
    }

    private fun bindSyncIcon(holder: ReadLaterCardViewHolder, position: Int) {
        // With sync unsupported only the non-e-ink layout and background are hidden, whatever the
        // product type.
        if (!syncSupported) {
            holder.syncIconLayout?.visibility = View.GONE
            holder.syncIconLayoutBackground?.visibility = View.GONE
        } else {
            val sourceType = listData[position].sourceType ?: ""
            val guid = listData[position].guid ?: ""
            Logger.d("ReadLaterListAdapter", "bindSyncIconView position: $position, sourceType: $sourceType, guid: $guid")
            // The checks run in this order: special item, then a non-empty sourceType (not
            // synced), then a non-empty guid (hidden). For example, sourceType "" and guid "g1"
            // hides the icon, and both empty shows the wait icon.
            if (isSpecialItem(position)) {
                hideSyncIcon(holder)
            } else if (sourceType.isNotEmpty()) {
                showNotSyncIcon(holder)
            } else if (guid.isNotEmpty()) { //表示同步成功
                hideSyncIcon(holder)
            } else {
                showWaitSyncIcon(holder)
            }
        }
    }

    private fun showWaitSyncIcon(holder: ReadLaterCardViewHolder) {
        // E-ink products use a separate icon layout with no background view; the other products
        // toggle both the layout and its background.
        if (isEinkProduct) {
            holder.syncEinkIconLayout?.visibility = View.VISIBLE
            holder.syncEinkIconView?.setImageResource(R.drawable.ic_wait_sync_eink)
        } else {
            holder.syncIconLayout?.visibility = View.VISIBLE
            holder.syncIconLayoutBackground?.visibility = View.VISIBLE
            holder.syncIconView?.setImageResource(R.drawable.ic_wait_sync)
        }
    }

    private fun showNotSyncIcon(holder: ReadLaterCardViewHolder) {
        if (isEinkProduct) {
            holder.syncEinkIconLayout?.visibility = View.VISIBLE
            holder.syncEinkIconView?.setImageResource(R.drawable.ic_not_sync_eink)
        } else {
            holder.syncIconLayout?.visibility = View.VISIBLE
            holder.syncIconLayoutBackground?.visibility = View.VISIBLE
            holder.syncIconView?.setImageResource(R.drawable.ic_not_sync)
        }
    }

    private fun hideSyncIcon(holder: ReadLaterCardViewHolder) {
        if (isEinkProduct) {
            holder.syncEinkIconLayout?.visibility = View.GONE
        } else {
            holder.syncIconLayout?.visibility = View.GONE
            holder.syncIconLayoutBackground?.visibility = View.GONE
        }
    }

    override fun getItemId(position: Int): Long {
        // Uses createdTime as the item id; a null createdTime gives 0, so such items share that
        // id.
        return listData[position].createdTime?.toLong() ?: 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Checked in order: e-ink wins over pad, pad over the main screen check, and viewType is
        // not used.
        val layoutId = when {
            ProductUtils.isEinkProduct() -> R.layout.read_later_item_secondary_layout_eink
            ScreenUtil.isPad() -> R.layout.read_later_item_secondary_layout_pad
            BaseAppUtil.isDxdPhoneMainScreen(context) -> R.layout.read_later_item_secondary_layout_dxd
            else -> R.layout.read_later_item_secondary_layout
        }
        return ReadLaterCardViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    fun updateSyncSupportState(isSyncSupport: Boolean) {
        Logger.d("ReadLaterListAdapter", "updateSyncSupportState")
        syncSupported = isSyncSupport
    }

    fun exitSelectMode() {
        selectMode = false
        // Leaving select mode clears the shared selection, so re-entering starts empty.
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun enterSelectMode() {
        selectMode = true
        // Keeps only the selected ids still present in listData, so selections from entries no
        // longer shown are dropped.
        retainSelectedItems()
        notifyDataSetChanged()
    }

    fun enterSelectAllMode() {
        selectMode = true
        // Clears the selection before retaining, so this enters select mode with nothing selected;
        // selectAll is what marks every card.
        selectedItems.clear()
        retainSelectedItems()
        notifyDataSetChanged()
    }

    fun isSelectMode() = selectMode

    override fun getItemCount() = listData.size

    private fun retainSelectedItems() {
        // Example: with selectedItems {a, b, x} and listData holding a and b, the map becomes {a,
        // b}.
        val selectIds = listData.filter { selectedItems[it.uniqueId] == true }.map { it.uniqueId to true }.toMap()
        selectedItems.clear()
        selectIds.entries.forEach {
            selectedItems[it.key] = it.value
        }
    }

    fun selectAll() {
        Logger.d("ReadLaterListAdapter", "changeToSelectAllState")
        selectedItems.clear()
        // Every entity in the list is marked, keyed by uniqueId; entities sharing a uniqueId take
        // one entry.
        listData.forEach {
            selectedItems[it.uniqueId] = true
        }
        Logger.d("ReadLaterListAdapter", "size " + selectedItems.size)
        notifyDataSetChanged()
    }

    /**
     * Returns the live shared map itself, so later selection changes show through it.
     */
    fun getSelectedMap(): Map<String, Boolean> = selectedItems

    /**
     * Returns selected entities in list order; ids not in listData are skipped.
     */
    fun getSelectedCards(): List<ContentEntity> {
        Logger.d("ReadLaterListAdapter", "getSelectList")
        val result = mutableListOf<ContentEntity>()
        listData.forEach {
            if (selectedItems[it.uniqueId] == true) {
                result.add(it)
            }
        }
        return result
    }

    fun hasSelectableCard(): Boolean {
        Logger.d("ReadLaterListAdapter", "isHaveCardCanSelect " + listData.isNotEmpty())
        return listData.isNotEmpty()
    }

    /**
     * True as soon as one card is selected, not only when two or more are.
     */
    fun hasMultipleSelected(): Boolean {
        val selectedItemsList = selectedItems
        Logger.d("ReadLaterListAdapter", "isMoreThanOneCardSelect " + selectedItemsList.isNotEmpty())
        return selectedItemsList.isNotEmpty()
    }

    fun isAllCardSelected(): Boolean {
        Logger.d("ReadLaterListAdapter", "isAllCardSelect " + listData.size + ", " + selectedItems.size)
        // Compares counts only. For example, 3 cards with 3 selected entries gives true, and an
        // empty list is always false.
        return listData.size == selectedItems.size && listData.isNotEmpty()
    }

    /**
     * Does not notify the adapter or prune selectedItems, so the caller must refresh the view
     * after calling it.
     */
    fun setData(data: List<ContentEntity>) {
        listData.clear()
        listData.addAll(data)
    }

    private fun selectItem(uniqueID: String) {
        Logger.d("ReadLaterListAdapter", "putInMapAndRefreshDeleteIcon $uniqueID")
        // Each toggle refreshes the card view's bottom icons so they match the new selection
        // count.
        selectedItems[uniqueID] = true
        cardView.updateBottomIconViewState()
    }

    private fun deselectItem(uniqueID: String) {
        Logger.d("ReadLaterListAdapter", "removeFromMapAndRefreshDeleteIcon $uniqueID")
        selectedItems.remove(uniqueID)
        cardView.updateBottomIconViewState()
    }

    companion object {
        /**
         * Lives in the companion object, so every adapter instance shares this one selection map;
         * its values are only ever true, and removal is the way to deselect.
         */
        private val selectedItems = HashMap<String, Boolean>()
    }
}
