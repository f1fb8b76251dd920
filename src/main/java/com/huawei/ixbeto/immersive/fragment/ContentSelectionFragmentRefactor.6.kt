package com.huawei.ixbeto.immersive.fragment

import android.content.Context
import android.graphics.PointF
import android.view.View
import androidx.fragment.app.Fragment
import app.log.Logger
import app.selection.state.SelectionAction
import ocr.result.ImageItem
import app.dragdrop2.NlpMenuController
import app.selection.overlay.KeywordOverlay
import app.selection.overlay.state.OverlayVisibility
import sheet.mode.config.DisplayConfigBuilder
import app.info.ContentTimestamp
import com.huawei.android.os.VibratorEx
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import j.a.f3.f_2
import j.a.r0
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ContentSelectionFragmentRefactor:Fragment(), KoinComponent{

    private companion object {
        const val TAG = "ContentSelectionFragmentRefactor"

        const val PREF_FIRST_DOWNLOAD = "img_seg_model_first_download"

        const val DRAWING_OFFSET_DP = 16f

        const val VIBRATION_DURATION_MS = 40L
    }

    var nlpMenu: NlpMenuController? = null

    lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    lateinit var drawingStrategyConfig: OverlayVisibility

    val stateHolder = DisplayConfigBuilder()

    lateinit var imageFeatureProvider: SelectionAction

    var rootView: View? = null

    var pendingJob: r0<Unit>? = null

    var dragInProgress = false

    var stateFlag = false

    var baseOffsetY = 0f

    val labelViews: MutableList<LabelView> = ArrayList()

    fun calculateNluMenuPoint(info: OcrTextResult.NluInfo): PointF? {
        return nlpMenu?.let {
            // The chip is shown first, then the point is computed from the menu's width and
            // height.
            it.showChip(info, nlpMenuCallback())
            contentSelectionViewModel.calculateMenuPoint(info, it.menuWidth, it.menuHeight)
        }
    }


   fun applyDrawingStrategyConfig() {
        contentImageView.setIsNeedClickBlankUnselect(drawingStrategyConfig.textVisible)
        contentImageView.isZoomEnabled = drawingStrategyConfig.shadowVisible
        // The highlight flag drives both the view-model magnifier state and the view's magnifier
        // config, keeping them in step.
        contentSelectionViewModel.setMagnifierNeedShow(drawingStrategyConfig.highlightVisible)
        contentImageView.setIsMagnifierNeedShowConfig(drawingStrategyConfig.highlightVisible)
        updateDrawingState()
    }

    fun performLongPressVibration(context: Context) {
        // Q-version devices use the named haptic effect; others get a 40 ms one-shot vibration.
        if (BaseAppUtil.isQVersion()) {
            VibratorEx().setHwVibrator("haptic.common.long_press3", 35)
        } else {
            VibrationManager.setVibrate(true)
            VibrationManager.makeDeviceVibrationOneShot(context, VIBRATION_DURATION_MS)
        }
    }

    fun initQrCodeLabels(imageItems: Array<ImageItem>?){
        Logger.info(TAG, "initQrCodeLabels")
        // A null or empty array returns before any removal, so labels from an earlier call stay in
        // place.
        if (imageItems.isNullOrEmpty()) {
            Logger.info(TAG, "not contain qrcode")
            return
        }
        removeLabelViews()
        // Indexes count QR items only, e.g. [text, qr, qr] gives 0 and 1, and that index feeds the
        // label's content description.
        imageItems.filter { it.isQrCode }
            .forEachIndexed { index, item ->
                item.index = index
                addQrCodeLabel(item)
            }
    }


    fun hideLoadingAndRipple() {
        rippleGridView.visibility = View.GONE
        rippleGridView.stopRipple()
        configLoadingView.visibility = View.GONE
        configLoadingView.stopLoading()
    }

    fun isPanelBelowOriginBitmap(bottomSheetHeight: Int): Boolean {
        Logger.debug(
            TAG,
            "isPanelBelowOriginBitmap, " +
                "bottomSheetHeight: $bottomSheetHeight, " +
                "bitmapWithBottomHeight: $baseOffsetY"
        )
        // A zero or negative height means no panel is showing, so it is treated as below the
        // bitmap.
        if (bottomSheetHeight <= 0) {
            return true
        }
        // With a positive height, the panel counts as below the bitmap only when it is shorter
        // than baseOffsetY less the drawing offset; e.g. baseOffsetY 1000 and 16dp = 48px gives a
        // limit of 952, so 900 returns true and 960 returns false.
        return bottomSheetHeight < baseOffsetY - ScreenUtil.dp2Px(DRAWING_OFFSET_DP)
    }

    suspend fun observeBackgroundImageFlow() {
        contentSelectionViewModel.backgroundImageFlow().collect { bitmap ->
            if (bitmap == null || bitmap.isRecycled) {
                Logger.error(TAG, "invalid bitmap")
                return@collect
            }
            contentImageView.setImageBitmap(bitmap)
            context?.let {
                contentImageView.setBackground(it.getDrawable(R.color.shortcut_whole_draw_mask_background))
            }
        }
    }

    fun initObserver() {
        mainActivityViewModel.getShortcutTopHeightObservable().i(viewLifecycleOwner) {
            onShortcutServiceTopHeightChanged(
                it
            )
        }
        drawerState.getInnerCurrentTopOffsetObservable().i(viewLifecycleOwner) {
            onInnerTopOffsetChanged(
                it
            )
        }
        drawerState.getDrawerStateObservable().i(viewLifecycleOwner) {
            onDrawerStateChanged(it)
        }
    }

    suspend fun observeContentDraggingDataFlow() {
        f_2.d(
            contentSelectionViewModel.contentDraggingDataFlow(),
            contentDraggingDataTransform()
        ).collect {
            if (it.isEmpty()) {
                Logger.error(TAG, "invalid content dragging result")
                return@collect
            }
            // Only items not already selected are appended, so a repeated dragging result adds no
            // duplicates to the shared selection list.
            val newItems = it.filter { item -> item !in contentSelectionViewModel.selectedImageFeatures() }
            newItems.forEach { item -> contentSelectionViewModel.selectedImageFeatures().add(item) }
            contentSelectionViewModel.notifyImageFeaturesChanged()
            val contentPlusSegResult = it.filterIsInstance<SegmentedImageInfo>()
            if (contentPlusSegResult.isNotEmpty()) {
                hideContentView()

                val timestampLoader: ContentTimestamp = get()
                // Time since the stored timestamp, reported only for results that contain
                // segmented images.
                val time = System.currentTimeMillis() - timestampLoader.timestamp
                val isFirstDownload = PreferenceUtil.readBoolean(PREF_FIRST_DOWNLOAD, false)
                ImageSegmentationReporter().reportDuration(time, isFirstDownload)
                // The flag is cleared after the first report, so every later report passes false.
                PreferenceUtil.writeBoolean(PREF_FIRST_DOWNLOAD, false)
            }
            contentImageView.updateImageFeatures(contentSelectionViewModel.selectedImageFeatures())
        }
    }

    suspend fun observeKeyWordsInfoFlow() {
        contentSelectionViewModel.keyWordsInfoFlow().collect { infoList ->
            if (infoList.isEmpty()) {
                Logger.error(TAG, "invalid keywords result")
                return@collect
            }
            val contours = KeywordOverlay(infoList)
            // This stays null while the fragment has no context, which makes calculateNluMenuPoint
            // return null.
            nlpMenu = context?.let {
                NlpMenuController(
                    contentSelectionViewModel.nluChipMap(),
                    chipLayoutView,
                    it
                )
            }
            // Contours are cached by key, so a repeated keywords result is drawn only once, while
            // the menu controller is still rebuilt every time.
            if (!contourCache.containsKey(contours.key)) {
                contourCache[contours.key] = contours
                contentImageView.addDynamicDrawing(contours)
            }
        }
    }

    fun addQrCodeLabel(imageItem: ImageItem) {
        // No label is created while the fragment has no context.
        val labelContext = context ?: return
        Logger.info(TAG, "labels addViewInLayout")
        val label = LabelView(labelContext)
        label.tag = imageItem
        label.visibility = View.GONE
        label.iconType = LabelView.LabelIconType.QRCODE
        labelViews.add(label)
        guideLayout.addView(label)
        label.disappear()
        label.contentDescription =
            formatXthObjectLabel(labelContext, imageItem.index)
        setLabelAccessibility(label, true)
        label.setOnClickListener {
            onSelectionItemClicked(
                imageItem,
                label,
                it
            )
        }
    }
    override fun getKoin(): Koin {
        return super<KoinComponent>.getKoin()
    }
}
