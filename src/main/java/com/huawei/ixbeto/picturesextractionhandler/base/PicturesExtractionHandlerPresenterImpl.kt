/*
 * Lets the user pick among cached extracted pictures and then save or share the chosen ones. At
 * construction it reads the picture Uri list and an index-to-selected map from a
 * PicturesExtractionCacheStore resolved through Koin, and the map's keys are positions in that
 * list. Call attachView before initialize, because initialize asks the view for the card adapter
 * that selection toggles later refresh. Save and share both decode each selected Uri, write a
 * bitmap copy under the external Pictures directory, and report the action. The copies written for
 * sharing are kept so that clearShareCache can delete them afterwards.
 */
package com.huawei.ixbeto.picturesextractionhandler.base

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PictureSaver
import com.huawei.hag.abilitykit.proguard.PicturesExtractionCacheStore
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerView
import com.huawei.hag.abilitykit.proguard.PicturesExtractionReporter
import com.huawei.ixbeto.picturesextractionhandler.preview.PicturesExtractionCardAdapter
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.io.File
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

public class PicturesExtractionHandlerPresenterImpl(private val activity: FragmentActivity) :
    PicturesExtractionHandlerPresenter, KoinComponent {
    /**
     * Cached picture Uris, where an index into this list is the key used in selectStatus.
     */
    private val bitmapUrls: List<Uri>
    /**
     * Maps a picture index to whether it is selected, and saveSelectStatus hands this map back to
     * the store.
     */
    private val selectStatus: HashMap<Int, Boolean>
    private var view: PicturesExtractionHandlerView? = null
    private var cardAdapter: PicturesExtractionCardAdapter? = null
    /**
     * Holds the Uris of the copies written by the latest share, which clearShareCache consumes,
     * and each share replaces it with a new list.
     */
    private var shareUris: ArrayList<Uri>? = null

    /**
     * The reporter is resolved lazily, on the first report call.
     */
    private val reporterLazy: Lazy<PicturesExtractionReporter> = inject()
    /**
     * Stays -1 until setPosition is called, and this class only stores and returns it.
     */
    private var position: Int

    init {
        bitmapUrls = get<PicturesExtractionCacheStore>().uriList()
        selectStatus = get<PicturesExtractionCacheStore>().getSelectStatus()
        position = -1
    }

    override fun initialize() {
        if (bitmapUrls.isNotEmpty()) {
            Logger.info(TAG, "bitmapUrlArray size is ${bitmapUrls.size}")
            // A map restored from the store is kept as it is, and only an empty one is filled with
            // false for every index, so nothing starts selected.
            if (selectStatus.isEmpty()) {
                initSelectStatus()
            }
        } else {
            Logger.error(TAG, "bitmapUrlArray is not valid")
        }
        // If no view is attached, cardAdapter stays null and selection toggles then refresh
        // nothing.
        cardAdapter = view?.bindAdapter()
    }

    override fun onShareClicked() {
        Logger.info(TAG, "handleShareBtnClicked")
        val selectedUris = getSelectedUris()
        // An empty result, which also covers a size mismatch between the list and the map, skips
        // both the share and the report.
        if (selectedUris.isEmpty()) {
            return
        }
        val uri = selectedUris[0]
        uri?.let {
            val path = "${Environment.getExternalStorageDirectory().path}/Pictures/"
            shareUris = ArrayList()
            for (u in selectedUris) {
                val bitmap = BitmapUtil.decodeFile(u)
                if (bitmap == null) {
                    Logger.error(TAG, "uri is not valid, check cache file")
                    continue
                }
                // Each copy is named after the last path segment of the source Uri plus ".jpg", so
                // a Uri ending in /img_3 becomes img_3.jpg, and failed saves are left out of the
                // share list.
                val fileUri = PictureSaver.saveBitmap(
                    activity, bitmap, path, File(u.toString()).name + ".jpg"
                )
                fileUri?.let { savedUri -> shareUris?.add(savedUri) }
            }
            // The chooser still opens if every decode or save failed, and the stream extra is then
            // an empty list.
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris)
                type = "image/*"
            }
            ContextCompat.startActivity(
                activity,
                Intent.createChooser(
                    shareIntent,
                    "Share images to..."
                ),
                null
            )
        }
        // The reported counts are all cached pictures and the selected ones, not the number of
        // copies written.
        getReporter().report("share", bitmapUrls.size, selectedUris.size)
    }

    override fun attachView(view: PicturesExtractionHandlerView) {
        this.view = view
    }


    override fun getBitmapUrls(): List<Uri> {
        return bitmapUrls
    }

    override fun setPosition(position: Int) {
        this.position = position
    }

    override fun clearShareCache() {
        Logger.info(TAG, "clearShareCache ${shareUris?.size}")
        if (shareUris.isNullOrEmpty()) {
            Logger.info(TAG, "share cache is empty")
            return
        }
        // Each Uri is first probed for read access, so delete is only attempted on entries the
        // resolver can still open.
        shareUris?.forEach { uri ->
            Logger.info(TAG, "clearShareCache: $uri")
            val isReadable: Boolean = isUriReadable(uri, activity.contentResolver)
            if (isReadable) {
                activity.contentResolver.delete(uri, null, null)
            } else {
                Logger.info(TAG, "delete failed since uri is not valid")
            }
        }
    }

    override fun setAllSelected(isAllSelected: Boolean) {
        // Writes one entry per index of bitmapUrls, which is the size getSelectedUris checks the
        // map against.
        for (index in bitmapUrls.indices) {
            selectStatus[index] = isAllSelected
        }
    }

    override fun getPosition(): Int {
        return position
    }

    override fun saveSelectStatus() {
        get<PicturesExtractionCacheStore>().saveSelectStatus(selectStatus)
    }

    override fun getSelectStatus(): HashMap<Int, Boolean> {
        return selectStatus
    }

    override fun onSaveClicked() {
        Logger.info(TAG, "handleSaveBtnClicked")
        val selectedUris = getSelectedUris()
        if (selectedUris.isEmpty()) {
            return
        }
        view?.showSaveLoadingDialog()
        var isAnyFileSaved = false
        for (uri in selectedUris) {
            val bitmap = BitmapUtil.decodeFile(uri)
            if (bitmap == null) {
                Logger.error(TAG, "uri is not valid, check cache file")
                continue
            }
            val path = "${Environment.getExternalStorageDirectory().path}/Pictures/"
            // No file name is passed here, unlike in the share path.
            val savedUri = PictureSaver.saveBitmap(activity, bitmap, path)
            if (savedUri == null) {
                Logger.error(TAG, "save bitmap failed")
                continue
            }
            // This is set once a bitmap is saved.
            isAnyFileSaved = true
        }
        Logger.info(TAG, "save bitmaps complete")
        // Completion is signalled after every `onSaveStart`, while success needs at least one
        // saved image.
        view?.dismissSaveLoadingDialog()
        // The tip appears only when at least one copy was written, and silent failures leave only
        // log lines.
        if (isAnyFileSaved) {
            view?.showDefaultTip()
        }
        getReporter().report("save", bitmapUrls.size, selectedUris.size)
    }

    override fun updateSelectStatusByPosition(position: Int) {
        // Negative positions are rejected, and a position missing from the map is left unchanged
        // by the null check below, though the adapter is still refreshed.
        if (position > selectStatus.size || position < 0) {
            Logger.error(TAG, "updateSelectStatusByPosition position is invalid")
            return
        }
        val currentSelectStatus = selectStatus[position]
        if (currentSelectStatus != null) {
            selectStatus[position] = !currentSelectStatus
        }
        cardAdapter?.notifyDataSetChanged()
    }

    override fun getSelectedUris(): ArrayList<Uri> {
        val ans = ArrayList<Uri>()
        // With 5 Uris but 4 map entries, for example, this returns an empty list instead of
        // guessing which pictures are selected.
        if (bitmapUrls.isEmpty() || bitmapUrls.size != selectStatus.size) {
            Logger.error(
                TAG,
                "data is invalid: bitmap array ${bitmapUrls.size} selected array ${selectStatus.size}"
            )
            return ans
        }
        // Result order follows the HashMap's iteration order, which is not guaranteed to be index
        // order.
        for (selectStatusEntry in selectStatus.entries) {
            if (selectStatusEntry.value) {
                ans.add(bitmapUrls[selectStatusEntry.key])
            }
        }
        return ans
    }

    private fun getReporter() = reporterLazy.value

    private fun initSelectStatus() {
        Logger.info(TAG, "initBitmapListSelectStatusHashMap")
        setAllSelected(false)
    }

    private fun isUriReadable(uri: Uri, resolver: ContentResolver): Boolean {
        try {
            // A null descriptor counts as unreadable, and an opened one is closed at once because
            // opening it is the whole test.
            resolver.openFileDescriptor(uri, "r")?.close() ?: run {
                Logger.error(TAG, "Fail to open URI. URI=$uri")
                return false
            }
            return true
        } catch (e: IOException) {
            return false
        }
    }

    companion object {
        private const val TAG = "PicturesExtractionHandlerPresenterImpl"
    }
}
