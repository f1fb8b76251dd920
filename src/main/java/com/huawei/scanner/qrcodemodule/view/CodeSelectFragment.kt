/*
 * Shows a full-screen overlay over a captured image, places a tappable label at the center of each
 * code rectangle and hands the chosen rectangle to the presenter. The presenter must be set
 * through setPresenter before onCreateView, which uses it to fill the content, play sound and
 * vibration, and start the mask animation. setBackgroundView and showCodeSelectLabels draw the
 * image and the labels. A single job field guards selection, so a tap or an automatic jump starts
 * only when no earlier selection coroutine is active. With exactly one code, the end of its label
 * animation selects it automatically. The fragment removes itself on pause or when the toolbar hot
 * area is tapped.
 */
package com.huawei.scanner.qrcodemodule.view

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
import com.huawei.scanner.qrcodemodule.util.BitmapPointMapper
import com.huawei.scanner.qrcodemodule.util.CodeScanAnimator
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Locale

/** 多码识别选主码页面 **/
class CodeSelectFragment : Fragment(), CodeSelectContract.View, KoinComponent {
    /* 主码图标**/
    private lateinit var labelResource: Bitmap

    /**
     * Stored in onCreateView. The lazy rootLayout needs it, so reading rootLayout or calling
     * getContentView before onCreateView fails on this uninitialized lateinit.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * Must be set before onCreateView and onDestroy, or those lifecycle calls fail on the
     * uninitialized lateinit.
     */
    private lateinit var contentPresenter: CodeSelectContract.Presenter

    private val codeScanAnimator: CodeScanAnimator by inject()

    /**
     * Holds the rectangles last passed to showCodeSelectLabels. It starts empty, and a size of
     * exactly 1 switches on the single-code paths: mark icon, animation, automatic jump and the
     * hidden tip.
     */
    @VisibleForTesting
    internal var rectResult = listOf<Rect>()

    /**
     * The selection coroutine now running. New selections start only when it is null or inactive,
     * so taps made during processing are ignored.
     */
    var job: Job? = null

    /**
     * Built on first access. The layout is inflated without a parent, so fill-parent layout params
     * are set by hand.
     */
    private val rootLayout by lazy {
        val contentView = inflater.inflate(R.layout.multi_code_fragment_layout, null) as RelativeLayout
        val lp: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView.layoutParams = lp
        // Returning true consumes every touch, so touches do not reach views behind the overlay.
        contentView.setOnTouchListener { _, _ -> true }
        return@lazy contentView
    }

    companion object{
        const val TAG = "CodeSelectFragment"

        /**
         * Divisor used to center a label on its rectangle. A label 48 px wide at centerX 200 gets
         * a left offset of 200 - 24 = 176.
         */
        private const val HALF_LABEL_LENGTH = 2.0F
    }

    @VisibleForTesting
    internal fun getContentView(): View{
        Logger.logInfo(TAG, "getContentView")
        return rootLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView, host $host, $this")
        super.onCreateView(inflater, container, savedInstanceState)
        // This must come before setToolBarStatus, which is the first call that reads rootLayout.
        this.inflater = inflater
        setToolBarStatus()
        contentPresenter.updateContent()
        contentPresenter.playSoundAndVibrate(context)
        //展示提示语和蒙层
        showCodeInfoTipsAndMask()
        return rootLayout
    }

    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy")
        super.onDestroy()
        // Cancels any selection still running before the presenter and the multi-point animation
        // are released.
        job?.cancel()
        contentPresenter.destroy()
        codeScanAnimator.destroyMultiPointAnimation()
    }

    override fun onPause() {
        super.onPause()
        // commitAllowingStateLoss avoids the exception a plain commit would throw if the
        // activity's state has already been saved.
        activity?.let { currentActivity ->
            currentActivity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun setBackgroundView(bitmap: Bitmap, count: Int) {
        Logger.logInfo(TAG, "setBackground")
        val backgroundView = rootLayout.findViewById<CodeSelectImageView>(R.id.multi_code_background)
        val bitmapRatio = 1.0f * bitmap.width / bitmap.height
        // The scale from BitmapPointMapper is passed along with the bitmap so the view can size
        // the image to the screen. The ratio is only logged.
        val scale = BitmapPointMapper.getBitmapToScreenScale(requireActivity(), bitmap)
        Logger.logInfo(TAG, "setBackgroundView scale:$scale bitmap:(${bitmap.width}*${bitmap.height}) bitmapRatio:$bitmapRatio")
        backgroundView.setImageBitmap(bitmap, scale)
        // count both picks the plural form and fills the format placeholder. For example, a count
        // of 3 selects the plural wording and inserts "3".
        backgroundView.contentDescription = activity?.resources?.getQuantityString(R.plurals.multi_code_screen_reading, count)?.let { tips ->
            String.format(Locale.ROOT, tips, count)
        }
    }

    override fun setPresenter(presenter: CodeSelectContract.Presenter) {
        Logger.logInfo(TAG, "setPresenter")
        this.contentPresenter = presenter
    }

    override fun showCodeSelectLabels(rects: List<Rect>) {
        Logger.logInfo(TAG, "showCodeSelectLabels")
        // Stored before the labels are built, because showLabels reads its size to choose the
        // animation.
        this.rectResult = rects
        setLabelResource(rects)
        showLabels(rects)
    }

    private fun asynProcessSelectCode(codeSelectView: View):Job {
       // The label's tag is the Rect set in showLabels. The coroutine runs on Main in
       // lifecycleScope, so it ends with the fragment's lifecycle.
       return lifecycleScope.launch(Dispatchers.Main) { contentPresenter.processSelectedCode(codeSelectView.tag as Rect) }
    }

    private fun autoJumpSinglePoint(){
        // 单码自动选中
        if (rectResult.size == 1 && (job == null || job?.isActive == false)) {
            job?.cancel()
            // Runs only for exactly one code with no selection in progress, and selects that only
            // rectangle without a tap.
            job = lifecycleScope.launch(Dispatchers.Main) { contentPresenter.processSelectedCode(rectResult[0]) }
        }
    }

    /**
     * Animator动效监听
     */
    @VisibleForTesting
    internal val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            // This listener is attached only to the single-code animation, so only that
            // animation's end triggers the automatic jump.
            autoJumpSinglePoint()
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    /**
     * 添加mark按钮点击事件
     */
    private fun setClickListenerForLabel(view: ImageView) {
        view.setOnClickListener {
            // Checked before asking for unlock, so repeated taps during processing do not prompt
            // again.
            if (job == null || job?.isActive == false) {
                // Selection waits for the keyguard unlock flow and starts only in onContinue. it
                // is the clicked label view.
                get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                    override fun onContinue() {
                        job?.cancel()
                        job = asynProcessSelectCode(it)
                    }
                })
            }
        }
    }

    /* 设置mark样式，单码加强提示 **/
    private fun setLabelResource(rects: List<Rect>) {
        // All labels share this decoded bitmap, and its width and height drive the centering math
        // in showLabels.
        labelResource = if (rects.size == 1) {
            BitmapFactory.decodeResource(resources, R.drawable.ic_mark)
        } else {
            BitmapFactory.decodeResource(resources, R.drawable.ic_mark_multi)
        }
    }

    /**
     * 设置toolbar位置
     */
    private fun setToolBarStatus() {
        Logger.logInfo(TAG, "setToolBarStatus")
        val toolBarView = rootLayout.findViewById<LinearLayout>(R.id.activity_hw_toolbar)
        // Keeps the toolbar above the background image and the labels.
        toolBarView.bringToFront()
        toolBarView.setBackgroundColor(Color.TRANSPARENT)
        val statusBarHeight = ScreenUtil.getStatusBarHeight(activity)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The top margin equals the status bar height, so the toolbar sits just below the status
        // bar.
        params.setMargins(0, statusBarHeight, 0, 0)
        toolBarView.layoutParams = params
        rootLayout.findViewById<LinearLayout>(R.id.vacj_key_hot_area).setOnClickListener {
            this.activity?.supportFragmentManager
                ?.beginTransaction()
                ?.remove(this)
                ?.commit()
        }
    }

    /**
     * 展示提示语和蒙层
     */
    private fun showCodeInfoTipsAndMask() {
        val resultMaskPicture = rootLayout.findViewById<ImageView>(R.id.multi_code_result_mask)
        codeScanAnimator.showTextAndMaskAnimation(resultMaskPicture)
        // A single code animates only the mask and shows no tip text.
        if (rectResult.size == 1) {
            return
        }
        val tipInfo = rootLayout.findViewById<TextView>(R.id.multi_code_result_tip)
        tipInfo.setText(R.string.multi_code_tip)
        codeScanAnimator.showTextAndMaskAnimation(tipInfo)
    }

    /* 多码页Mark展示 **/
    private fun showLabels(rects: List<Rect>) {
        for ((index, rect) in rects.withIndex()) {
            // Empty rectangles are skipped, but the index still advances, so descriptions keep
            // their position numbers. For rects [a, empty, c], the labels are numbered 1 and 3.
            if (rect.isEmpty) {
                Logger.logInfo(TAG, "rect is empty.")
                continue
            }
            val label = ImageView(activity)
            label.setImageBitmap(labelResource)
            // MATRIX with the default matrix draws the bitmap at its own size, which keeps the
            // centering offsets exact.
            label.scaleType = ImageView.ScaleType.MATRIX
            label.tag = rect
            label.contentDescription = activity?.resources?.getString(R.string.object_xth_code, index + 1)?.let { tips ->
                String.format(Locale.ROOT, tips, index + 1)
            }
            setClickListenerForLabel(label)
            var layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            var markLeft = (rect.centerX() - labelResource.width / HALF_LABEL_LENGTH).toInt()
            if (LanguageUtil.checkRtlLanguage()) {
                // In right-to-left layouts, marginStart counts from the right edge, so the offset
                // is mirrored. With a screen width of 1080, markLeft 176 and a label width of 48,
                // the result is 1080 - 176 - 48 = 856.
                markLeft = ScreenUtil.getRealScreenWidthPixels(activity) - markLeft - labelResource.width
            }
            layoutParams.marginStart = markLeft
            layoutParams.topMargin = (rect.centerY() - labelResource.height / HALF_LABEL_LENGTH).toInt()
            rootLayout.findViewById<RelativeLayout>(R.id.multi_code_background_layout).addView(label, layoutParams)
            // Only the single-code animation gets animatorListener, which leads to the automatic
            // selection.
            if (rectResult.size == 1) {
                // 单码标记动画
                codeScanAnimator.showSinglePointAnimation(label, animatorListener)
            } else {
                codeScanAnimator.showMultiPointAnimation(label)
            }
        }
    }
}
