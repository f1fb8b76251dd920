/*
 * Builds a two-layer image screen: an original image and a translated result image stacked inside
 * one intercepting frame, which is added to the given root layout. Every touch on that frame goes
 * first to a gesture detector. A confirmed single tap flips which layer is shown. Other events go
 * to both images, so their zoom and pan follow the same gesture. A flag that is set when a result
 * bitmap arrives, and cleared on reset, decides whether the tap may switch layers at all.
 */
package com.huawei.scanner.translateview.view

import android.graphics.Bitmap
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.VisibleForTesting

import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import com.huawei.scanner.translateview.listener.TranslateResultSwitchListener

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class TranslateContentView(private val rootLayout: FrameLayout) : TranslateView, KoinComponent {
    private val translateView: InterceptFrameLayout by inject { parametersOf(rootLayout.context) }
    private val originImageView: GestureImageView by inject(named("ORIGIN_IMAGE_VIEW")) { parametersOf(rootLayout.context) }
    private val translateImageView: GestureImageView by inject(named("TRANSLATE_IMAGE_VIEW")) { parametersOf(rootLayout.context) }
    /**
     * The inject delegates are lazy, so the detector reads simpleOnGestureListener, which is
     * declared further down, only when the detector is first used.
     */
    private val gestureDetector: GestureDetector by inject { parametersOf(rootLayout.context, simpleOnGestureListener) }
    private var translateResultSwitchListener: TranslateResultSwitchListener? = null
    /**
     * Set to true only by setTranslateBitmap and set to false only by resetTranslateView.
     * setTempBitmap leaves it unchanged.
     */
    private var isRequestedResult = false

    /**
     * This always returns true, so the intercepting frame consumes the whole gesture even when
     * neither image uses it.
     */
    private var touchEventListener = View.OnTouchListener { _, event ->
        if (!gestureDetector.onTouchEvent(event)) {
            originImageView.onTouchEvent(event)
            translateImageView.onTouchEvent(event)
        }
        true
    }

    @VisibleForTesting
    internal val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // 文字翻译结果加载过程中并且未返回结果时，点击不执行页面切换动作
            if (!isRequestedResult) {
                return true
            }
            // The enabled state of the result image marks the layer now shown. For example, if it
            // is enabled, the listener hears onOriginResultShow and handleTranslateView(false)
            // then brings the original image to the front.
            if (translateImageView.isEnabled) {
                translateResultSwitchListener?.onOriginResultShow()
            } else {
                translateResultSwitchListener?.onTranslateResultShow()
            }
            handleTranslateView(!translateImageView.isEnabled)
            return true
        }
    }

    override val originResultView: ImageView
        get() = originImageView

    override val translateResultView: ImageView
        get() = translateImageView

    /**
     * The frame is attached to the root before the images are added. The result image is added
     * last, so it sits above the original image.
     */
    init {
        translateView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout.addView(translateView)
        translateView.addView(originImageView)
        translateView.addView(translateImageView)
        translateView.setTouchEventListener(touchEventListener)
    }

    override fun setSwitchListener(translateResultSwitchListener: TranslateResultSwitchListener) {
        this.translateResultSwitchListener = translateResultSwitchListener
    }

    /**
     * This is a standard View listener on the frame. Android calls it before onTouchEvent, so if
     * it returns true, the internal switch and zoom handling are skipped.
     */
    override fun setOnTouchListener(onTouchListener: View.OnTouchListener) {
        translateView.setOnTouchListener(onTouchListener)
    }

    override fun show() {
        rootLayout.visibility = View.VISIBLE
        originImageView.onShow()
        translateImageView.onShow()
    }

    override fun hide() {
        rootLayout.visibility = View.GONE
        originImageView.onHide()
        translateImageView.onHide()
    }

    /**
     * 重置翻译结果View
     */
    override fun resetTranslateView() {
        // Taps are ignored after this until a new result bitmap arrives, and the original image is
        // shown meanwhile.
        isRequestedResult = false
        translateImageView.setImageDrawable(null)
        handleTranslateView(false)
    }

    /**
     * 重置翻译View放大倍数状态
     */
    override fun resetTranslateScaleState() {
        translateImageView.resetScale()
        originImageView.resetScale()
    }

    /**
     * 设置原图
     */
    override fun setOriginBitmap(bitmap: Bitmap?) {
        originImageView.setImageBitmap(bitmap)
    }

    /**
     * 设置翻译结果图片
     */
    override fun setTranslateBitmap(bitmap: Bitmap?) {
        translateImageView.setImageBitmap(bitmap)
        // The flag is set even when the bitmap is null, so taps can then switch to an empty result
        // layer.
        isRequestedResult = true
        handleTranslateView(true)
    }

    /**
     * 设置临时文字翻译结果图片
     */
    override fun setTempBitmap(bitmap: Bitmap) {
        // A temporary image neither enables tap switching nor changes which layer is visible.
        translateImageView.setImageBitmap(bitmap)
    }

    /**
     * 处理翻译结果View的显示隐藏
     */
    fun handleTranslateView(isShowTranslate: Boolean) {
        // For example, true makes the result image enabled and VISIBLE, and makes the original
        // image disabled and INVISIBLE. INVISIBLE keeps both images in the layout.
        translateImageView.isEnabled = isShowTranslate
        translateImageView.visibility = if (isShowTranslate) View.VISIBLE else View.INVISIBLE
        originImageView.isEnabled = !isShowTranslate
        originImageView.visibility = if (isShowTranslate) View.INVISIBLE else View.VISIBLE
        // 无障碍功能：TalkBack支持翻译结果切换
        if (isShowTranslate) {
            translateImageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        } else {
            originImageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * 是否可以拦截TouchEvent，控制透传
     */
    override fun shouldInterceptTouchEvent() = originImageView.shouldInterceptTouchEvent
}
