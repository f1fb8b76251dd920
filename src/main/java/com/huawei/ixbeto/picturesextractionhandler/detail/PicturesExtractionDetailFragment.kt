/*
 * Shows the presenter's pictures as pages of a pager and lets the user mark each one as selected
 * or not. onViewCreated looks up the pager and calls initPager. initPager builds one image view
 * per URL and installs the adapter and the page listener. Turning a page stores the index here and
 * in the presenter, then refreshes the activity title and the end icon. Tapping that icon runs
 * toggleCurrentSelection, which flips the status and reports the change. setPresenter has to be
 * called before the view is created, or the pager is built with no pages.
 */
package com.huawei.ixbeto.picturesextractionhandler.detail

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import app.image.ImageLoader
import com.huawei.hag.abilitykit.proguard.PicturesExtractionContainer
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.hag.abilitykit.proguard.PicturesExtractionReporter
import com.huawei.ixbeto.db.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoCardsPagerAdapter
import com.huawei.uikit.hwviewpager.widget.HwViewPager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PicturesExtractionDetailFragment : Fragment(), KoinComponent {
    private var rootLayout: RelativeLayout? = null
    private var viewPager: HwViewPager? = null
    private var presenter: PicturesExtractionHandlerPresenter? = null
    private val lazyTracker = inject<PicturesExtractionReporter>()
    /**
     * -1 means no page has been chosen yet. initPager uses this value only when the presenter
     * gives no position.
     */
    private var currentPosition = -1
    /**
     * Holds one view for each URL that inflated to an ImageView, in URL order. The pager adapter
     * is built from this list.
     */
    private val pageViews = ArrayList<View>()

    /**
     * The listener is kept in a field so the same instance can be removed in initPager and
     * onDestroy.
     */
    private val pageChangeListener = object :
        HwViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPosition = position
            presenter?.setPosition(currentPosition)
            // The position is stored first. The title and icon are refreshed only when the
            // activity has an action bar.
            activity?.actionBar ?: return
            updateTitle()
            updateEndIcon()
        }
    }

    /**
     * Records the index without moving the pager. Through the presenter, initPager later uses it
     * as the starting page.
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        presenter?.setPosition(position)
    }

    fun setPresenter(presenter: PicturesExtractionHandlerPresenter) {
        this.presenter = presenter
    }

    fun getSelectionLabel(isSelected: Boolean): String? {
        if (isSelected) {
            return activity?.getString(R.string.object_selected)
        }
        return activity?.getString(R.string.object_unselected)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getSelectionIcon(isSelected: Boolean): Drawable? {
        return if (isSelected) {
            activity?.getDrawable(R.drawable.ic_common_selected)
        } else {
            activity?.getDrawable(R.drawable.ic_common_unselected)
        }
    }

    fun getTracker(): PicturesExtractionReporter {
        return lazyTracker.value
    }

    /**
     * Acts only when there are URLs and the index is inside the status list. For example, with 3
     * statuses, index 3 does nothing and index 2 is flipped.
     */
    fun toggleCurrentSelection() {
        Logger.debug(TAG, "handleEndIconClicked")
        if (!presenter?.getBitmapUrls().isNullOrEmpty()
            && currentPosition < presenter?.getSelectStatus()?.size ?: 0
        ) {
            presenter?.updateSelectStatusByPosition(currentPosition)
            updateTitle()
            updateEndIcon()
            // Reads the status after the update, so a page that has just been selected is reported
            // as "select".
            getTracker().track(
                if (presenter?.getSelectStatus()?.get(currentPosition) == true) {
                    "select"
                } else {
                    "unselect"
                }
            )
        }
    }

    fun updateEndIcon() {
        val isSelected = presenter?.getSelectStatus()?.get(currentPosition)
        // The icon and its label are set only when the presenter gives a status for the current
        // index.
        val icon = if (isSelected != null) {
            getSelectionIcon(isSelected)
        } else {
            null
        }
        val description = if (isSelected != null) {
            getSelectionLabel(isSelected)
        } else {
            null
        }
        (activity as? PicturesExtractionContainer)?.let {
            if (icon != null && description != null) {
                // The click callback sends the tap back into toggleCurrentSelection.
                it.setSelectIcon(icon, description) {
                    toggleCurrentSelection()
                }
            }
        }
    }

    fun updateTitle() {
        // Counts the selected URIs. For example, 2 gives the plural title with 2 filled in, and 0
        // gives the plain prompt.
        val selected = presenter?.getSelectedUris()?.size ?: 0
        activity?.let {
            if (selected > 0) {
                it.setTitle(resources.getQuantityString(R.plurals.objects_selected, selected, selected))
            } else {
                it.setTitle(resources.getString(R.string.select_object))
            }
        }
    }

    fun initPager() {
        // Clearing first keeps repeated calls from adding duplicate pages.
        pageViews.clear()
        presenter?.getBitmapUrls()?.forEach { uri ->
            val imageView = LayoutInflater.from(activity)
                .inflate(R.layout.pictures_extraction_detail_item, null) as? ImageView
            // Images load only while a context is attached. The view is still added as a page, so
            // page indexes keep matching the URL indexes.
            context?.run {
                imageView?.let {
                    ImageLoader.newRequest(this).apply {
                        loadUri(uri)
                        noCache()
                        into(it)
                    }
                }
            }
            imageView?.let {
                pageViews.add(it)
            }
        }
        viewPager?.adapter = TaobaoCardsPagerAdapter(pageViews)
        // Removing before adding means a second call to initPager does not register the listener
        // twice.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager?.addOnPageChangeListener(pageChangeListener)
        // Prefers the presenter's stored position and falls back to the local index.
        viewPager?.currentItem = presenter?.getPosition() ?: currentPosition
        updateTitle()
        updateEndIcon()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView")
        // Inflated with no parent. Returns null if the root layout is not a RelativeLayout.
        rootLayout = inflater.inflate(R.layout.pictures_extraction_detail_page, null)
            as? RelativeLayout
        return rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy $this")
        // The pager belongs to the activity, so the listener is removed here so that it stops
        // reaching this fragment.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        rootLayout = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.info(TAG, "onViewCreated")
        // The pager is found in the activity's view hierarchy, not in this fragment's root layout.
        viewPager = activity?.findViewById(R.id.picture_viewpager)
        initPager()
    }

    companion object {
        private const val TAG = "PicturesExtractionDetailFragment"
    }
}
