/*
 * Hosts the picture-extraction preview screen: it inflates a layout chosen by screen type, links
 * an injected preview view with a presenter supplied from outside, and drives a select-all action
 * shown by the containing activity. setPresenter and setListener must run before the view is
 * created, because onViewCreated binds the presenter, initializes view and presenter, and forwards
 * the listener only once. The end icon and its text are derived from how many of the presenter's
 * pictures are selected. A click on that icon toggles selection through the preview view and
 * reports the result.
 */
package com.huawei.ixbeto.picturesextractionhandler.preview

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.FullScreenBtnClickListener
import com.huawei.hag.abilitykit.proguard.PicturesExtractionContainer
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerView
import com.huawei.hag.abilitykit.proguard.PicturesExtractionReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PicturesExtractionPreviewFragment : Fragment(), KoinComponent {

    /**
     * Resolved on first use, so the activity passed as a parameter is the one attached at that
     * moment.
     */
    private val previewViewLazy: Lazy<PicturesExtractionHandlerView> = inject { parametersOf(activity) }

    private val reporterLazy: Lazy<PicturesExtractionReporter> = inject()

    private var rootLayout: RelativeLayout? = null

    private var presenter: PicturesExtractionHandlerPresenter? = null

    private var listener: FullScreenBtnClickListener? = null

    /**
     * True means some pictures are unselected, so the action offers select all.
     */
    private var allSelected = true

    fun getPreviewView() = previewViewLazy.value

    fun getReporter() = reporterLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(TAG, "onCreateView")
        rootLayout = inflateLayout(inflater)
        return rootLayout
    }

    /**
     * Inflated without a parent; the cast yields null when the root is not a RelativeLayout. A
     * portrait pad gets the two-column layout before the dxd check is made.
     */
    fun inflateLayout(inflater: LayoutInflater) = when {
        ScreenUtil.isPad() && !ScreenUtil.isLandscape() -> {
            inflater.inflate(R.layout.pictures_extraction_preview_fragment_hos_two_column, null) as? RelativeLayout
        }
        BaseAppUtil.isDxdPhoneMainScreen(activity) -> {
            inflater.inflate(R.layout.pictures_extraction_preview_fragment_dxd, null) as? RelativeLayout
        }
        else -> {
            inflater.inflate(R.layout.pictures_extraction_preview_fragment, null) as? RelativeLayout
        }
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        super.onDestroy()
        rootLayout = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.info(TAG, "onViewCreated")
        // Binding first lets initView and initialize run with the presenter already attached;
        // while the presenter is null, the presenter calls are skipped.
        bindPresenter()
        getPreviewView().initView(false)
        presenter?.initialize()
        listener?.let {
            getPreviewView().setFullScreenBtnClickListener(it)
        }
        updateTitle()
        updateEndIcon()
    }

    fun setPresenter(presenter: PicturesExtractionHandlerPresenter) {
        this.presenter = presenter
    }

    fun updateTitle() {
        activity?.let {
            it.title = resources.getString(R.string.pictures_extraction_preview_title)
        }
    }

    fun bindPresenter() {
        presenter?.attachView(getPreviewView())
        presenter?.let {
            getPreviewView().setPresenter(it)
        }
    }

    fun updateEndIcon() {
        // Example: 5 pictures with 3 selected gives true and shows select all, while 5 of 5 gives
        // false and shows unselect all. Without a presenter, 0 is compared with 0 and the result
        // is false.
        allSelected = (presenter?.getSelectedUris()?.size ?: 0) != (presenter?.getBitmapUrls()?.size ?: 0)
        val endIcon = getActionIcon(allSelected)
        val endText = getActionText(allSelected)
        val activityWithEndIcon = activity
        // The icon is set only when the host implements PicturesExtractionContainer and both
        // resources resolved, which needs an attached activity.
        if (activityWithEndIcon is PicturesExtractionContainer && endIcon != null && endText != null) {
            activityWithEndIcon.setSelectIcon(endIcon, endText, ::onEndIconClick)
        }
    }

    fun getActionText(allSelected: Boolean): String? {
        return if (allSelected) {
            activity?.getString(R.string.pictures_extraction_preview_select_all)
        } else {
            activity?.getString(R.string.pictures_extraction_preview_unselect_all)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getActionIcon(allSelected: Boolean): Drawable? {
        return if (allSelected) {
            activity?.getDrawable(R.drawable.ic_pictures_extraction_preview_action_select_all)
        } else {
            activity?.getDrawable(R.drawable.ic_pictures_extraction_preview_action_unselect_all)
        }
    }

    fun setListener(listener: FullScreenBtnClickListener) {
        this.listener = listener
    }

    /**
     * The stored value is recomputed right away by updateEndIcon from the presenter's counts.
     */
    fun setAllSelected(allSelected: Boolean) {
        this.allSelected = allSelected
        updateEndIcon()
    }

    private fun onEndIconClick(view: View) {
        handleEndIconClick()
    }

    fun handleEndIconClick() {
        Logger.debug(TAG, "handleEndIconClicked")
        allSelected = getPreviewView().handleAllSelect()
        updateEndIcon()
        val selectedPicturesNum = presenter?.getSelectedUris()?.size ?: 0
        // The label follows the state after the toggle: with 5 pictures and none left selected,
        // allSelected is true, so unselect, 5 and 0 are reported.
        getReporter().reportSelectAll( if (allSelected) {
            "unselect"
        } else {
            "select"
        }, presenter?.getBitmapUrls()?.size ?: 0, selectedPicturesNum)
    }

    companion object {
        private const val TAG = "PicturesExtractionPreviewFragment"
    }
}
