/*
 * Shows a text-extraction result in a sheet: an image card with zoom, a segmented word card, and
 * separate loading, network-error and no-content pages. The presenter comes from a Koin scope that
 * each fragment instance creates for itself and closes in onDestroy. The presenter then drives the
 * screen through the show methods. Every view property resolves through the lazily inflated
 * rootLayout, which needs the inflater saved in onCreateView, so no view may be touched earlier.
 * contentUnavailable is written by the page switches and by the cards' touch callbacks, and is
 * read through isContentUnavailable.
 */
package com.huawei.hitouch.litedetection.ui

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huawei.base.ui.widget.scalableimagecardview.ScalableImageCardView
import com.huawei.base.ui.widget.segmentcardview.SegmentCardView
import com.huawei.base.ui.widget.segmentcardview.api.FooterActionConfig
import com.huawei.base.ui.widget.segmentcardview.api.TouchContentListener
import com.huawei.base.ui.widget.segmentcardview.bean.SegmentCardItem
import com.huawei.base.ui.widget.segmentcardview.datareport.SegmentCardDataReporterHelper
import com.huawei.hitouch.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.hitouch.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.hitouch.hitouchcommon.common.util.VibrationManager
import com.huawei.hitouch.litedetection.R
import com.huawei.hitouch.litedetection.TextExtractContract.TextExtractPresenter
import com.huawei.hitouch.litedetection.TextExtractContract.TextExtractView
import com.huawei.hitouch.litedetection.action.ActionHandler
import com.huawei.hitouch.litedetection.datareport.DataReporter
import com.huawei.hitouch.litedetection.datareport.ScalableImageDataReporter
import com.huawei.hitouch.litedetection.datareport.SegmentCardDataReporter
import com.huawei.hitouch.litedetectionsdk.util.SdkLogger
import com.huawei.hitouch.sheetuikit.content.contract.SheetContentContract
import com.huawei.hitouch.sheetuikit.view.TopImageBottomTextView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.toast.HwToast
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.UUID

class TextExtractFragment : Fragment(), TextExtractView, KoinComponent {

    companion object {
        private const val TAG = "TextExtractFragment"

        private const val SUB_SCOPE_ID = "TextExtractFragment"
    }

    /**
     * Injected lazily and typed as nullable, so each report call goes through a safe call.
     */
    private val dataReporter: DataReporter? by inject<DataReporter>()

    /**
     * Each card or page is looked up once from rootLayout, so the first access also triggers
     * inflation.
     */
    private val segmentCardView: SegmentCardView by lazy {
        rootLayout.findViewById(R.id.segment_card_view)
    }

    private val scalableImageCardView: ScalableImageCardView by lazy {
        rootLayout.findViewById(R.id.scalable_image_view_container)
    }

    private val netErrorPage: TopImageBottomTextView by lazy {
        rootLayout.findViewById(R.id.sheet_content_net_error)
    }

    private val loadingPage: View by lazy {
        rootLayout.findViewById(R.id.sheet_content_loading)
    }

    private val noContentPage: View by lazy {
        rootLayout.findViewById(R.id.sheet_content_unrecognized_layout)
    }

    /**
     * Inflated once, on first access, with no parent. If onCreateView runs again, the same
     * instance is returned. Reading it before onCreateView fails, because inflater is still
     * uninitialised.
     */
    private val rootLayout: LinearLayout by lazy {
        (inflater.inflate(R.layout.fragment_text_extract, null) as LinearLayout).apply {
            // The inflated root fills its container in both directions.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * A random UUID gives each fragment instance its own scope under the shared qualifier, so two
     * fragments never share presenter-scoped objects.
     */
    private val scope = getKoin().createScope(UUID.randomUUID().toString(), named(SUB_SCOPE_ID))

    /**
     * Resolved eagerly when the fragment is constructed. It receives this fragment as its view and
     * the scope, so it exists before any lifecycle callback.
     */
    private val presenter: TextExtractPresenter =
        scope.get { parametersOf(this, scope) }

    /**
     * The set of mutually exclusive pages that each show method walks, making its chosen pages
     * visible and hiding the rest.
     */
    private val viewList: List<View> by lazy {
        listOf<View>(loadingPage, netErrorPage, noContentPage, segmentCardView, scalableImageCardView)
    }

    private lateinit var inflater: LayoutInflater

    /**
     * The last full-content height reported. It stays 0 until onContentFullHeightChanged first
     * runs.
     */
    private var currentHeight = 0

    private var contentUnavailable = false

    override fun asFragment(): Fragment = this

    override fun getContentPresenter(): SheetContentContract.ContentPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        SdkLogger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        SdkLogger.info(TAG, "onCreateView")
        this.inflater = inflater
        return rootLayout
    }

    /**
     * The presenter is reset only when the sheet returns to the stored full height. For example,
     * after a full height of 1200 is reported, a current height of 1200 calls onHeightReset, while
     * 800 does nothing. Before any full height arrives, only 0 matches.
     */
    override fun onCurrentHeightChanged(height: Int) {
        SdkLogger.info(TAG, "setCurrentHeight: $height")
        if (height == currentHeight) {
            presenter.onHeightReset()
        }
    }

    override fun onContentCenterHeightChanged(height: Int) {
        SdkLogger.info(TAG, "onContentCenterHeightChanged: $height")
    }

    override fun onContentFullHeightChanged(height: Int) {
        SdkLogger.info(TAG, "onContentFullHeightChanged: $height")
        currentHeight = height
    }

    override fun isContentUnavailable(): Boolean {
        return contentUnavailable
    }

    /**
     * Card touch callbacks report availability, and the flag stores its inverse.
     */
    private fun onTouchContent(available: Boolean) {
        contentUnavailable = !available
    }

    /**
     * The scope is closed before super.onDestroy, which releases every object resolved from it,
     * the presenter included.
     */
    override fun onDestroy() {
        scope.close()
        super.onDestroy()
    }

    override fun showBitmap(image: Bitmap) {
        scalableImageCardView.setImage(image)
        scalableImageCardView.resetState()
        // The touch callback is only wired when the card implements TouchContentListener.
        // Otherwise contentUnavailable changes only through the page switches.
        if(scalableImageCardView is TouchContentListener){
            scalableImageCardView.setTouchListener { available: Boolean ->
                onTouchContent(available)
            }
        }
        // The source comes from the hosting activity's intent. It falls back to "PHOTO" when the
        // extra is missing or the fragment has no activity.
        val extraSource = IxbeToIntentExtraUtil.getStringExtra(activity?.intent, "source_key")
            ?: "PHOTO"
        val imageDataReporter = getKoin().get<ScalableImageDataReporter> {
            parametersOf(extraSource)
        }
        scalableImageCardView.setDataReporter(imageDataReporter)
    }

    /**
     * Requires an attached fragment, because the cast of getActivity() fails on null. The card
     * needs this Activity for its footer config, its activity attachment and its action handler.
     */
    override fun initTextCard() {
        val activity = getActivity() as Activity

        // 点击按钮
        val listener = getKoin().get<FooterActionConfig> { parametersOf(activity) }
        val segmentDataHelper: SegmentCardDataReporterHelper by inject()
        // The first and third footer actions bracket the card animation for the presenter, and the
        // first also reports an exposure.
        listener.setOnFirstAction {
            presenter.onAnimationStart()
            segmentDataHelper.reportExpose()
        }
        // The footer click is forwarded only while a context exists, so clicks after detach are
        // dropped.
        listener.setOnSecondAction {
            context?.let { presenter.onFooterClick(it) }
        }
        listener.setOnThirdAction {
            presenter.onAnimationEnd()
        }

        val dataReporter = getKoin().get<SegmentCardDataReporter>()
        segmentCardView.setReporter(dataReporter)
        segmentCardView.setFooterActionConfig(listener)
        segmentCardView.attachActivity(activity)
        // Each card animation start triggers one vibration through addVibrationEffect.
        segmentCardView.setAnimationStartCallback {
            addVibrationEffect()
        }
        val actionProvider = getKoin().get<ActionHandler> {
            parametersOf(getActivity())
        }
        segmentCardView.setActionProvider(actionProvider)
        if(segmentCardView is TouchContentListener){
            segmentCardView.setTouchListener { available: Boolean ->
                onTouchContent(available)
            }
        }

        // The custom icon is set only when both the platform-version check and the product check
        // pass.
        if(IxbeToEnvironmentUtil.isQversionOrHiger() && ProductUtils.isHonorProduct()) {
            segmentCardView.setIcon(R.drawable.ic_yoyo)
        }
    }

    override fun showSegments(text: List<SegmentCardItem>) {
        // The checked-chip colour is taken from the activity, or from the application context once
        // detached.
        segmentCardView.setSegmentWords(text, ResourceUtil.getTextChipCheckedBackgroundColor(activity ?: BaseAppUtil.getContext()))
    }

    /**
     * Vibration is switched on globally first. The one-shot pulse is then skipped if the fragment
     * has no context.
     */
    private fun addVibrationEffect() {
        VibrationManager.setVibrate(true)
        context?.run {
            VibrationManager.makeDeviceVibrationOneShot(this, 10)
        }
    }

    override fun getSelectedText(): MutableList<String> {
        return segmentCardView.getSelectText()
    }

    /**
     * The image click listener is set again on every call, and each call reports the error.
     * Tapping the image asks the presenter to handle it, through onImageClick.
     */
    override fun showNetError() {
        SdkLogger.info(TAG, "showNetError")
        for (view in viewList) {
            if (view == netErrorPage) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
        netErrorPage.setImageClickListener { presenter.onImageClick() }
        dataReporter?.reportNetError()
        contentUnavailable = true
    }

    /**
     * Hides every other page, reports the empty result and marks the content unavailable.
     */
    override fun showNoContent() {
        SdkLogger.info(TAG, "showNoContent")
        for (view in viewList) {
            if (view == noContentPage) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
        dataReporter?.reportNoContent()
        contentUnavailable = true
    }

    /**
     * Loading counts as available content, so it clears the flag that an earlier error page may
     * have set.
     */
    override fun showLoading() {
        SdkLogger.info(TAG, "showLoading")
        for (view in viewList) {
            if (view == loadingPage) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
        contentUnavailable = false
    }

    /**
     * This is the only state that shows two views at once: the image card and the word card
     * together.
     */
    override fun showResult() {
        SdkLogger.info(TAG, "showResult")
        for (view in viewList) {
            if (view == segmentCardView || view == scalableImageCardView) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
        dataReporter?.reportResult()
        contentUnavailable = false
    }

    /**
     * Compares selected and total word counts. An empty card reports 0 == 0, so it counts as fully
     * selected.
     */
    override fun isAllTextSelected(): Boolean {
        return segmentCardView.getSelectWordsCount() == segmentCardView.getAllWordsCount()
    }

    override fun showCopySuccessTip() {
        // Built on the application context rather than this fragment's context.
        HwToast(BaseAppUtil.getContext()).showTipDefault(R.string.tip_copy_success, 0)
    }
}
