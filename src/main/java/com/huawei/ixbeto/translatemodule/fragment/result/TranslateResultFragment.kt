/*
 * Shows a picture translation by feeding an original bitmap and a translation result into an
 * injected TranslateView, which sits in a scroll view with a scrollbar, and forwards the view's
 * original/translation switch events to a presenter given through setPresenter. The presenter may
 * call the setters before or after the fragment is added. Each value is stored in a field, and the
 * original bitmap is also applied later in onViewCreated. The fragment also renders its result
 * area into a bitmap for sharing, shows failure and hint toasts, and sizes the scroll view's
 * bottom margin from the original bitmap's height.
 */
package com.huawei.ixbeto.translatemodule.fragment.result

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslateImageResult
import com.huawei.hag.abilitykit.proguard.TranslateResult
import com.huawei.hag.abilitykit.proguard.TranslateResultPresenter
import com.huawei.hag.abilitykit.proguard.TranslateResultView
import com.huawei.ixbeto.translatemodule.R
import com.huawei.ixbeto.translatemodule.view.TranslateScrollView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.translateview.listener.TranslateResultSwitchListener
import com.huawei.scanner.translateview.view.TranslateView
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 图翻译Fragment
 */
class TranslateResultFragment : Fragment(), TranslateResultView, KoinComponent {
    /**
     * Resolved on first access with the container as a parameter. rootView must already be
     * inflated at that point, because the lazy container would otherwise cache null. onCreateView
     * assigns rootView before it first touches translateView.
     */
    private val translateView: TranslateView by inject { parametersOf(translateResultContainer) }
    private val toast: HwToast by inject { parametersOf(this.context) }
    private val translateResultContainer: FrameLayout? by lazy {
        rootView?.findViewById(R.id.translate_result_content)
    }
    private val scrollView: TranslateScrollView? by lazy {
        rootView?.findViewById(R.id.translate_result_scroll)
    }
    /**
     * The pixel size of the scroll_view_margin dimension, added on top of the height-derived
     * margin.
     */
    private val scrollViewBottomMarginOffset by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.scroll_view_margin)
    }
    private var rootView: View? = null
    private var presenter: TranslateResultPresenter? = null
    private var originBitmap: Bitmap? = null
    // 原图是否已设置到translateView，用于onViewCreated中避免重复设置原图
    private var hasInit: Boolean = false
    private var translateResult: TranslateResult? = null

    /**
     * Relays the view's switch between original and translation to the presenter. Events are
     * dropped while no presenter is set.
     */
    private val switchListener = object : TranslateResultSwitchListener {
        override fun onOriginResultShow() {
            presenter?.onOriginResultShow()
        }

        override fun onTranslateResultShow() {
            presenter?.onTranslateResultShow()
        }
    }

    override fun clearTranslateResult() {
        Logger.debug(TAG, "clearTranslateResult")
        translateResult = null
        translateView.resetTranslateView()
    }

    /**
     * When the network is up, the server's error message is shown, or a generic server error text
     * if the result has none. When offline, the no-internet text is shown instead.
     */
    override fun showFailResult() {
        if (context == null) {
            Logger.debug(TAG, "showFailResult context is null")
            return
        }
        if (NetworkUtil.isNetworkConnected()) {
            val text = translateResult?.errorMessage
                ?: getString(R.string.pic_translate_warning_server_response_error)
            toast.showTipDefault(text)
        } else {
            val text = getString(R.string.without_internet_disconnection)
            toast.showTipDefault(text)
        }
        Logger.debug(TAG, "TranslationMark showFailResult")
    }

    /**
     * 根据原图的高度调整滑窗底部边距
     */
    private fun updateScrollViewMargin() {
        if (activity == null) {
            return
        }
        val layoutParams = scrollView?.layoutParams
        val scrollViewBottomMargin = calculateScrollViewBottomMargin()
        // A zero margin means there is no usable original bitmap, so the layout's existing margin
        // is kept.
        if (layoutParams !is ViewGroup.MarginLayoutParams || scrollViewBottomMargin == 0) {
            return
        }
        Logger.debug(TAG, "scrollViewBottomMargin: $scrollViewBottomMargin")
        layoutParams.bottomMargin = scrollViewBottomMargin
        scrollView?.requestLayout()
    }

    private fun setupScrollView() {
        scrollView?.setTranslateView(translateView)
        val hwScrollbarView = rootView?.findViewById<HwScrollbarView>(R.id.scroll_bar_view)
        HwScrollbarHelper.bindScrollView(scrollView, hwScrollbarView)
    }

    /**
     * The margin is the real screen height minus the bitmap height, plus the offset. For example,
     * a 2400 px screen, a 2000 px bitmap and a 48 px offset give 448. An empty bitmap gives 0.
     */
    private fun calculateScrollViewBottomMargin(): Int {
        return if (BitmapUtil.isEmptyBitmap(originBitmap)) {
            0
        } else {
            BaseAppUtil.getRealScreenHeight() - (originBitmap?.height ?: 0) +
                scrollViewBottomMarginOffset
        }
    }

    /**
     * Draws the container's current content into a new ARGB_8888 bitmap of the container's
     * laid-out size. A missing container counts as 0 by 0.
     */
    override fun getShareBitmap(): Bitmap? {
        Logger.debug(TAG, "TranslationMark getShareBitmap")
        val width = translateResultContainer?.width ?: 0
        val height = translateResultContainer?.height ?: 0
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        translateResultContainer?.draw(Canvas(bitmap))
        return bitmap
    }

    override fun showClickScreenViewTip() {
        context?.resources?.run {
            val string = getString(R.string.click_screen_view_content_2)
            string?.let { content ->
                HwToast(context).showTip(content)
            }
        }
    }

    /**
     * Only an image result carries source text. Any other result type, or no result, yields an
     * empty string.
     */
    override fun getSourceText(): String {
        return (translateResult as? TranslateImageResult)?.sourceText ?: ""
    }

    /**
     * The result is always stored, but it reaches the view only when the fragment is added and the
     * result is an image result. onViewCreated does not reapply it.
     */
    override fun setTranslateResult(result: TranslateResult) {
        Logger.debug(TAG, "TranslationMark setTranslateResult, isAdd: $isAdded, $this")
        this.translateResult = result
        if (isAdded && result is TranslateImageResult) {
            translateView.setTranslateBitmap(result.bitmap)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.debug(TAG, "TranslationMark onCreateView, $this")
        // rootView is assigned here, before the first use of translateView on the next line, so
        // the lazy container lookup can find the inflated layout.
        rootView = inflater.inflate(R.layout.translate_result_layout, container, false)
        translateView.setSwitchListener(this.switchListener)
        updateScrollViewMargin()
        setupScrollView()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.debug(TAG, "TranslationMark onViewCreated, hasInit: $hasInit, $this")
        super.onViewCreated(view, savedInstanceState)
        // 原图在Fragment添加前设置时，在此处补设到translateView
        if (originBitmap != null && !hasInit) {
            translateView.setOriginBitmap(originBitmap)
        }
    }

    override fun resetTranslateScaleState() {
        Logger.debug(TAG, "resetTranslateScaleState")
        translateView.resetTranslateScaleState()
    }

    /**
     * Always stores the bitmap. It is applied to the view right away only when the fragment is
     * added, and otherwise onViewCreated applies it.
     */
    override fun setOriginBitmap(bitmap: Bitmap?) {
        Logger.debug(TAG, "TranslationMark setOriginBitmap, isAdd: $isAdded, $this")
        this.originBitmap = bitmap
        if (isAdded) {
            translateView.setOriginBitmap(bitmap)
            hasInit = true
        }
    }

    override fun setPresenter(presenter: TranslateResultPresenter) {
        this.presenter = presenter
    }

    companion object {
        private const val TAG = "TranslateResultFragment"
    }
}
