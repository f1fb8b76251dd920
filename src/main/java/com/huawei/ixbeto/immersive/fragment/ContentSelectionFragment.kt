/*
 * Shows a captured bitmap full screen and lets the user select text or image labels on it. Once
 * the bitmap and OCR result arrive through LiveData, it builds the label drawer, the menus and the
 * touch dispatcher. It then switches a fixed set of overlay views between states: content
 * selection, translation, recognition, QR code, full-screen translation and service results. Input
 * comes through observers registered in onCreateView on MainActivityViewModel,
 * SelectionFragmentViewModel, ContentSelectionEvent and DrawerState. Output goes out mainly as
 * ServiceInfo posts to ContentSelectionEvent. The view model's scale config and translation map
 * bitmap pixels to screen pixels, and offsetParams holds the scroll limits shared with the
 * dispatcher.
 */
package com.huawei.ixbeto.immersive.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import app.log.Logger
import app.util.ActivityLauncher
import app.util.SdkPropertyAdapter
import app.module.feature.animation.AnimationConstants
import app.animation.AlphaAnimator
import ocr.result.ImageItem
import ocr.result.QrOcrResult
import app.dragdrop2.NlpMenuController
import app.dragdrop2.OnDragEndListener
import app.immersive.menu.ViewGestureConfig
import imageselect.drawer.ImageSelectConfig
import imageselect.drawer.ImageSelectDrawer
import app.selection.model.HiLightLineConfig
import app.selection.model.SelectionListener
import app.selection.model.TextSelectConfig
import app.module.feature.selection.view.ImageViewUtil
import app.selection.event.ServiceInfo
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import d.d.k.x0.fragment.model.SelectItem
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.R
import com.huawei.ixbeto.databinding.LayoutFragmentSelectionBinding
import com.huawei.ixbeto.immersive.image.ScaleDrawer
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideController
import com.huawei.ixbeto.immersive.reporter.MaskDataTextReporter
import com.huawei.ixbeto.immersive.tool.MenuController
import com.huawei.ixbeto.immersive.tool.item.NlpMenuLocationCalculator
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.CaImageRect
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.ui.MainActivityViewModel
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.EventBus
import com.huawei.scanner.basicmodule.util.basic.EventBusObserver
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Implements KoinComponent so that get() can supply KeyguardUnlockListener and PermissionAdapter
 * in requestContactsPermission. UI work runs in LiveData observers bound to viewLifecycleOwner.
 * The delayed coroutine jobs run on plain Main and IO scopes, and onDestroy cancels them
 * explicitly.
 */
class ContentSelectionFragment : Fragment(), KoinComponent {
    /**
     * Built in initTouchDispatcher from the all-ready observer. Until then onTouchEvent returns
     * false for dispatched touches, and every selection call made through ?. does nothing.
     */
    private var textTouchDispatcher: TextTouchEventDispatcher? = null
    /**
     * Resolved from this fragment's own viewModelStore, which the override further down creates on
     * first access. It is therefore kept apart from the activity-scoped models on the next lines.
     */
    private val selectionViewModel: SelectionFragmentViewModel by viewModels()
    /**
     * Shared with the activity. This fragment observes its serviceTypeLiveData, contentLiveDataOut
     * and serviceContentLiveData, and it posts ServiceInfo back through updateService.
     */
    private val contentSelectionEventModel: ContentSelectionEvent by activityViewModels()
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Its drawerStateObservable value gates touch dispatch in onTouchEvent. Its
     * innerCurrentTopOffsetObservable feeds onKeyboardHeightChanged and onDrawerStateChanged.
     */
    private val drawerState: DrawerState by activityViewModels()
    private var menuController: MenuController? = null
    private var newUserGuideController: NewUserGuideController? = null
    /**
     * Created with the fragment. initImmersiveView wires its scale callbacks into the gesture
     * image, its changes come back through the view model's drawer LiveData, and onDestroy clears
     * its view model.
     */
    private val scaleDrawer = ScaleDrawer()
    /**
     * Created in initLabelController from the mask items. It is shown inside fourthRelativeLayout,
     * linked to the crop view, and told which label is selected.
     */
    private var imageSelectDrawer: ImageSelectDrawer? = null
    private var nlpMenuController: NlpMenuController? = null
    private lateinit var binding: LayoutFragmentSelectionBinding

    private var nlpMenuLocationCalculator: NlpMenuLocationCalculator? = null
    private var loadingAnimationView: LottieAnimationView? = null
    /**
     * A single instance reused for every update of the dispatcher's gesture limits.
     * getDispatcherMargins, updateMinMarginTop, resetMinMarginTop and onShortcutTopHeightChanged
     * all mutate it and then pass the same object on.
     */
    private val offsetParams = ViewGestureConfig()

    // Record the minimum position margin between content and window top margin
    private var minMarginTop: Float = 0f

    // Last visible content height above the drawer
    private var keyboardHeight: Int = 0
    /**
     * Used only to fade in the gray mask image in onGrayMaskBitmapChanged.
     */
    private val alphaAnimator = AlphaAnimator
    /**
     * Holds whichever delayed Main job is pending: the crop-rect update from updateNorvoTixResult
     * or the translation launch from launchTextSelectedEnd. Starting a text selection or a crop
     * drag cancels it, so only the last gesture's job completes.
     */
    private var caDataJob: Job? = null
    /**
     * Loads CA image info after the all-ready event. onDestroy cancels it together with caDataJob.
     */
    private var caInitJob: Job? = null

    /**
     * Set from serviceContentLiveData in onServiceTypeChanged and read by isTaoKouLingMode and
     * isFullScreenTranslation. It is null until the first event arrives, which makes both checks
     * false.
     */
    private var currentServiceType: ServiceType? = null
    /**
     * Written by the hand position observers after adjustHandRect has mapped the point to screen
     * pixels.
     */
    private lateinit var currStartHandPosition: PointF
    private lateinit var currEndHandPosition: PointF
    /**
     * Backing field for the viewModelStore override. It is lateinit so the getter can create it on
     * first read.
     */
    private lateinit var viewStore: ViewModelStore

    /**
     * Margin applied to all four sides of the root card, picked from the pad or phone dimension.
     * Because it is lazy it is computed once, so a first read while the fragment has no context
     * fixes it at 0 for this instance.
     */
    private val rootLayoutMargin by lazy {
        context?.let {
            if (ScreenUtil.isPad()) {
                ActivityLauncher.getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.root_layout_margin_pad)
            } else {
                ActivityLauncher.getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.root_layout_margin_phone)
            }
        } ?: 0
    }

    /**
     * Theme background colours chosen by getThemeColor. Like the margin, each is cached on first
     * read and falls back to 0 without a context.
     */
    private val backgroundDarkColor by lazy {
        context?.getColor(
            R.color.color_content_selection_bg_dark
        ) ?: 0
    }
    private val backgroundColor by lazy { context?.getColor(R.color.color_content_selection_bg) ?: 0 }

    /**
     * Border added on each side of a CA frame in scaleViewLayout, truncated from the dimension to
     * whole pixels.
     */
    private val boundWidth by lazy {
        context?.resources?.getDimension(R.dimen.content_selection_bound_width)?.toInt() ?: 0
    }

    /**
     * Fallback size for the bitmap area: the real screen size minus the root margin on both sides.
     * For example, a 1080 by 2400 screen with a 24 px margin gives 1032 by 2352.
     */
    private fun getScreenSize(context: Context): Size {
        return Size(
            ScreenUtil.getRealScreenWidthPixels(context) - rootLayoutMargin * 2,
            ScreenUtil.getRealScreenHeightPixels(context) - rootLayoutMargin * 2
        )
    }

    /**
     * Prefers the measured size of the gesture image, which is 0 before layout.
     * onBackgroundBitmapChanged posts its work to the gesture image before calling this, and the
     * screen-based size covers any case where the view still has no size.
     */
    private fun getScreenSizeForBitmap(binding: LayoutFragmentSelectionBinding): Size {
        val cameraViewWidth: Int = binding.gestureImage.width
        val cameraViewHeight: Int = binding.gestureImage.height
        Logger.logInfo(TAG, "view width $cameraViewWidth, height: $cameraViewHeight")
        return if (cameraViewWidth > 0 && cameraViewHeight > 0) {
            Size(cameraViewWidth, cameraViewHeight)
        } else {
            val screenSize = getScreenSize(binding.root.context)
            Logger.logInfo(TAG, "screen width $screenSize")
            screenSize
        }
    }

    /**
     * Screen-pixel translation of the image, read from the view model. Together with the scale
     * config it maps bitmap points onto the screen in setMatrixForView and adjustHandRect.
     */
    private fun getImageTranslateX(): Float = selectionViewModel.getTranslateX()

    private fun getImageTranslateY(): Float = selectionViewModel.getTranslateY()

    /**
     * Reads the long-screenshot flag and the source flag from the hosting activity's intent before
     * calling super. The context must be an Activity, or the cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        val parentActivity: Activity = context as Activity
        val isCaptureLongBitmap = IntentExtraUtil.getBooleanExtra(
            parentActivity.intent,
            "LONG_SCREEN_SHOT", false
        )
        selectionViewModel.setIsLongBitmap(isCaptureLongBitmap)
        updateSourceFlag()
        Logger.logInfo(TAG, "onAttach isLongBitmap $isCaptureLongBitmap")
        super.onAttach(parentActivity)
    }

    /**
     * Only the four listed source values count as another screenshot source. The comparison is
     * exact and case-sensitive, and a missing extra defaults to NORMAL, which gives false.
     */
    private fun updateSourceFlag() {
        val intentSourceValue =
            IntentExtraUtil.getStringExtra(
                activity?.intent,
                "source_key",
                "NORMAL"
            )
        val isFromOtherScreenShot = intentSourceValue == "PHOTO" ||
                intentSourceValue == "TV" ||
                intentSourceValue == "LONG_SCREEN_SHOT" ||
                intentSourceValue == "browser"
        selectionViewModel.setFromOtherScreenShot(isFromOtherScreenShot)
    }

    /**
     * Inflates the binding and adds the Lottie loading view. It then wires the gesture image,
     * rounds and margins the root layout, and registers the observers last.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.logInfo(TAG, "onCreateView")
        binding = LayoutFragmentSelectionBinding.inflate(inflater, container, false)
        Logger.logInfo(TAG, "viewModel is $selectionViewModel")
        binding.viewModel = selectionViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        context?.let {
            selectionViewModel.setDarkBackground(BaseAppUtil.isDark(it))
            // The Lottie view is inflated without a root. Any parent is detached before addView,
            // because addView throws if the child already has one. The view then fills
            // linearContainer with match-parent params.
            loadingAnimationView =
                LayoutInflater.from(it).inflate(R.layout.layout_lottie, null) as LottieAnimationView
            loadingAnimationView?.let { animationView ->
                (animationView.parent as? ViewGroup)?.removeAllViews()
                val relativeLayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.linearContainer.addView(animationView, relativeLayoutParams)
            }
        }
        initImmersiveView(binding)
        initSelectRootLayout(binding)
        initRootLayoutMargin(binding)
        initObservers(binding)

        return binding.root
    }

    /**
     * Binds the gesture image to the view model and to ScaleDrawer. refreshImageViewsFunction
     * comes from scaleViews over the list that getScalableViews returns at this moment, so it
     * holds only the children present now.
     */
    private fun initImmersiveView(binding: LayoutFragmentSelectionBinding) {
        binding.gestureImage.run {
            bindViewModel(selectionViewModel)
            refreshImageViewsFunction = scaleDrawer.scaleViews(
                binding, selectionViewModel,
                getScalableViews(binding)
            )
            scaleEndCallback = scaleDrawer.onScaleEndCallback
        }
    }

    private fun initSelectRootLayout(binding: LayoutFragmentSelectionBinding) {
        // Round the corners of the root layout once it has been laid out
        val rootLayout = binding.firstRelativeLayout
        rootLayout.post { applyRoundedOutline(rootLayout) }
    }

    /**
     * Width and height are captured when the posted call runs, so the outline keeps that size even
     * if the layout later resizes. The radius comes from a system property in dp. A value of 0,
     * which is also the default when the property is missing, gives a fixed 100 px; any other
     * value, such as 24, becomes dp2Px(24).
     */
    private fun applyRoundedOutline(rootView: RelativeLayout) {
        val boundWidth = rootView.width
        val boundHeight = rootView.height
        rootView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                var radius: Float = SdkPropertyAdapter.getPropertyInt(
                    "ro.config.fillet_radius_size", 0
                ).toFloat()
                radius = if (radius == 0f) {
                    100f
                } else {
                    ScreenUtil.dp2Px(radius).toFloat()
                }

                outline?.setRoundRect(
                    0,
                    0,
                    boundWidth,
                    boundHeight,
                    radius
                )
            }
        }
        // clipToOutline makes the children clip to the rounded rectangle, not only the shadow.
        rootView.clipToOutline = true
    }

    /**
     * The margin is set on all four sides only for RelativeLayout params; any other params type is
     * reassigned unchanged.
     */
    private fun initRootLayoutMargin(binding: LayoutFragmentSelectionBinding) {
        // 设置边距
        val layoutParams = binding.firstRelativeLayout.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            val margin = rootLayoutMargin
            layoutParams.setMargins(margin, margin, margin, margin)
        }
        binding.firstRelativeLayout.layoutParams = layoutParams
    }

    /**
     * Both jobs are cancelled first, so pending delayed coroutines stop before the views below are
     * cleared. The cleanup runs only if onCreateView got as far as inflating the binding.
     */
    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy ${::binding.isInitialized}")
        caDataJob?.cancel()
        caInitJob?.cancel()
        if (::binding.isInitialized) {
            Logger.logInfo(TAG, "onDestroy clear cache")
            selectionViewModel.clearState()
            binding.gestureImage.setImageBitmap(null)
            binding.gestureImage.setImageDrawable(null)
            binding.firstImage.setImageBitmap(null)
            binding.fifthImage.setImageBitmap(null)
            binding.fourthImage.setImageBitmap(null)

            // Releases the dispatcher's selection before the frame backgrounds and crop resources
            // are dropped.
            textTouchDispatcher?.releaseSelection()
            binding.firstFrame.background = null
            binding.secondFrame.background = null
            binding.fourthFrame.background = null
            binding.cropImage.background = null
            binding.cropImage.releaseResource()

            // Each image child of the label container loses its drawable, bitmap and background
            // before the container is emptied.
            for (i in 0 until binding.fourthRelativeLayout.childCount) {
                (binding.fourthRelativeLayout.getChildAt(i) as? ImageView)?.setImageDrawable(null)
                (binding.fourthRelativeLayout.getChildAt(i) as? ImageView)?.setImageBitmap(null)
                binding.fourthRelativeLayout.getChildAt(i).background = null
            }
            binding.fourthRelativeLayout.removeAllViews()
            binding.gestureImage.gestureListener = null

            (loadingAnimationView?.drawable as? LottieDrawable)?.clearComposition()
            loadingAnimationView?.setImageDrawable(null)
            loadingAnimationView?.composition?.images?.clear()
            loadingAnimationView = null
            binding.linearContainer.removeAllViews()

            // The drawer and ScaleDrawer are released before binding.unbind, which comes last.
            imageSelectDrawer?.onDestroy()
            scaleDrawer.clearViewModel()
            binding.unbind()
        }
        super.onDestroy()
    }

    /**
     * Wiring order: the drag listener is set before init receives the handle config and the
     * current gesture limits. The crop view's rect listener and the gesture image's touch listener
     * follow, and the touch listener sends every touch through onTouchEvent.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchDispatcher(binding: LayoutFragmentSelectionBinding, context: Context) {
        textTouchDispatcher = TextTouchEventDispatcher(binding, selectionViewModel, mainActivityViewModel)
        textTouchDispatcher?.dragListener = createTouchCallback(binding)
        textTouchDispatcher?.init(createRectMaskConfig(context), getDispatcherMargins())
        binding.cropImage.setRectChangeListener(createRectChangeListener(binding))
        binding.gestureImage.setOnTouchListener { v, event ->
            onTouchEvent(v, event)
        }
    }

    /**
     * Writes the bottom padding to the view model first: the virtual bar height when the
     * navigation bar shows, else 0. It then copies the visible size, remaining height and bottom
     * padding into the shared offsetParams and returns that object.
     */
    private fun getDispatcherMargins(): ViewGestureConfig {
        val context = context
        selectionViewModel.setBottomPadding(
            if (context != null && ScreenUtil.isNavigationBarShow()) ScreenUtil.getVirtualBarHeight(context) else 0
        )
        offsetParams.displayWidth = selectionViewModel.getVisibleWidth()
        offsetParams.displayHeight = selectionViewModel.getVisibleHeight()
        offsetParams.resetMinMarginTop(selectionViewModel.calculateRemainingHeight())
        offsetParams.limitWidth = selectionViewModel.getVisibleWidth()
        offsetParams.limitHeight = selectionViewModel.getVisibleHeight()
        offsetParams.bottomMargin = selectionViewModel.getBottomPadding()
        return offsetParams
    }

    /**
     * The returned listener ties selection gestures to the menus. Selection start records whether
     * the floating toolbar was showing; updateSelectionMenu reads that at selection end to toggle
     * the toolbar.
     */
    private fun createTouchCallback(binding: LayoutFragmentSelectionBinding): SelectionListener {
        return object : SelectionListener {
            /**
             * Also cancels any pending delayed job and hides the NLP menu, so no menu or delayed
             * launch survives into the new selection.
             */
            override fun onSelectionStart() {
                selectionViewModel.setHasSelect(menuController?.isFloatingToolbarShown())
                caDataJob?.cancel()
                nlpMenuController?.hideMenu()
            }

            /**
             * In content-selection mode the menu updates at once. In text-translation mode the
             * page opens after a 1 s delay, which the next selection start cancels. In any other
             * mode nothing happens.
             */
            override fun onSelectionEnd() {
                Logger.logInfo(TAG, "textSelectedEnd")
                if (isTextRecognitionMode()) {
                    updateSelectionMenu()
                } else if (isTextTranslateEnabled()) {
                    caDataJob?.cancel()
                    caDataJob = launchTextSelectedEnd()
                }
            }
        }
    }

    /**
     * While the crop rect is dragged, the labels are hidden and any pending update is cancelled.
     * When the drag ends, all non-QR labels show again and a delayed update of the select rect is
     * scheduled.
     */
    private fun createRectChangeListener(binding: LayoutFragmentSelectionBinding): CropImageView.RectChangeListener =
            object : CropImageView.RectChangeListener {
                override fun onRectBeginChange() {
                    hideFilteredLabels(binding)
                    caDataJob?.cancel()
                }

                override fun onRectEndChange() {
                    updateLabelsVisibility(binding, true)
                    updateNorvoTixResult()
                }
            }

    /**
     * Touches are passed on only when the drawer state is not 1 or 2, is not 6 unless the view
     * model is in content selection, and the service is not TaoKouLing. Otherwise they are
     * consumed by returning true. For example, state 6 during translation is consumed, while a
     * null state passes every check.
     */
    private fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        val state = drawerState.drawerStateObservable.value
        // Touches are consumed without dispatching while the drawer is moving or in the TaoKouLing service
        if ((state != 6 || isTextRecognitionMode()) && state != 2 && state != 1 && !isTaoKouLingMode()) {
            when (event.actionMasked) {
                // Before dispatch, a finger lift refreshes the toolbar's content rect, a move
                // hides the toolbar and a cancel closes it.
                MotionEvent.ACTION_UP -> menuController?.refreshContentRect()
                MotionEvent.ACTION_MOVE -> menuController?.hideFloatingToolbarDelayed(-1L)
                MotionEvent.ACTION_CANCEL -> menuController?.finishFloatingToolbar()
            }
            return textTouchDispatcher?.onTouchEvent(event) ?: false
        }

        return true
    }

    /**
     * The handle and margin sizes taken from resources are divided by the scale factor, while the
     * bitmap width and height are passed unchanged. For example, a 150 px handle dimension at
     * scale 0.5 becomes 300.
     */
    private fun createRectMaskConfig(context: Context): TextSelectConfig {
        val scaleFactor: Float = selectionViewModel.getScaleFactor()
        return TextSelectConfig(
            selectionViewModel.getBitmapWidth(), selectionViewModel.getBitmapHeight(),
            0, 0, (context.resources.getDimensionPixelSize(R.dimen.selected_view_width_50) / scaleFactor).toInt(),
            (context.resources.getDimensionPixelSize(R.dimen.selected_view_width_50) / scaleFactor).toInt(),
            (ScreenUtil.dp2Px(8f) + ScreenUtil.getStatusBarHeight(context) / scaleFactor).toInt(),
            (ScreenUtil.dp2Px(8f) / scaleFactor).toInt(),
            ContextCompat.getColor(context, R.color.color_select_rect_eight_point),
            ContextCompat.getColor(context, R.color.color_select_rect_start_end_point),
            ContextCompat.getColor(context, R.color.color_corner_selected_view_mask),
            context.resources.getDimension(R.dimen.selected_view_bg_corner),
            ContextCompat.getColor(context, R.color.color_corner_selected_view_mask),
            2f
        )
    }

    /**
     * Checks the crop rect once before scheduling and again after the 1 s delay, because the rect
     * can change or empty during the wait; only a non-empty rect reaches updateImageSelectRect.
     * The job is kept in caDataJob so that the next crop drag cancels it.
     */
    private fun updateNorvoTixResult() {
        val cropRect = binding.cropImage.getCropRect()
        if (cropRect != null && !cropRect.isEmpty) {
            caDataJob = CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                val cropRectInner = binding.cropImage.getCropRect()
                if (cropRectInner != null && !cropRectInner.isEmpty) {
                    selectionViewModel.updateImageSelectRect(getLabelViews(binding), cropRectInner)
                }
                Logger.logInfo(TAG, "onSelectEnd")
            }
            Logger.logInfo(TAG, "onSelectEnd")
        }
    }

    /**
     * Full-screen translation is forwarded unchanged to the shared event model. Text-selection
     * translation first resumes the selection and then launches the page, but only once the
     * binding exists. Any other type is only logged.
     */
    private fun checkTranslateServiceTypeAndJump(info: ServiceInfo) {
        Logger.logInfo(TAG, "checkTranslateServiceTypeAndJump ${info.serviceType}")
        when (info.serviceType) {
            ServiceType.FULL_SCREEN_TRANSLATION -> {
                selectionViewModel.updateServiceType(ServiceType.FULL_SCREEN_TRANSLATION)
                contentSelectionEventModel.updateService(info)
            }
            ServiceType.TEXT_SELECTION_TRANSLATION -> {
                choseCenterTwoLine()
                if (::binding.isInitialized) {
                    selectionViewModel.updateServiceType(ServiceType.TEXT_SELECTION_TRANSLATION)
                    tryLaunchTranslationPage(binding)
                }
            }
            else -> {
                Logger.logInfo(TAG, "service not contains")
            }
        }
    }

    /**
     * Resumes the dispatcher's paused selection before a text-selection translation is launched.
     */
    private fun choseCenterTwoLine() {
        Logger.logInfo(TAG, "choseCenterTwoLine")
        textTouchDispatcher?.onSelectionResume()
    }

    /**
     * MenuController gets callbacks for the default page, the selected text, select-all and a
     * translation jump. Calling finishFloatingToolbar right after construction starts the toolbar
     * hidden. The guide controller is built next and positioned.
     */
    private fun initController(binding: LayoutFragmentSelectionBinding, context: Context) {
        menuController = MenuController(
            context,
            selectionViewModel,
            ::showDefaultPage,
            ::getSelectedText,
            ::selectAllText,
            { _: ServiceType ->
                Logger.logInfo(TAG, "jumpToSelectionTranslation")
                tryLaunchTranslationPage(binding)
            }
        ).apply { finishFloatingToolbar() }
        newUserGuideController = NewUserGuideController(context, selectionViewModel)
        updateNewUserGuidePosition()
    }

    /**
     * The overload below must create the drawer before initAndShow and setCropView; when it is
     * null, both are skipped through ?..
     */
    private fun initLabelController(context: Context, binding: LayoutFragmentSelectionBinding) {
        initLabelController(context, createWhiteBackgroundConfigCompat(context))
        imageSelectDrawer?.initAndShow(binding.fourthRelativeLayout, context)
        imageSelectDrawer?.setCropView(binding.cropImage)
    }

    /**
     * An empty ALPHA_8 bitmap sized to the bitmap width and height replaces the config's initial
     * empty drawable. Both sizes must be positive, or createBitmap throws. Labels default to an
     * empty array when there is no mask status.
     */
    private fun initLabelController(context: Context, bitmapConfig: ImageSelectConfig) {
        val labels = selectionViewModel.getMaskStatus()?.items ?: emptyArray()
        val bitmap = Bitmap.createBitmap(
            selectionViewModel.getBitmapWidth(), selectionViewModel.getBitmapHeight(),
            Bitmap.Config.ALPHA_8
        )
        bitmapConfig.bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        imageSelectDrawer = ImageSelectDrawer(labels, bitmapConfig, selectionViewModel)
    }

    /**
     * Without a context the calculator stays null, and getMenuAnchorPosition then returns null.
     */
    private fun initNlpMenuLocationCalculator(context: Context?) {
        if (context != null) {
            nlpMenuLocationCalculator = NlpMenuLocationCalculator(context, selectionViewModel)
        }
    }

    /**
     * Called after the all-ready event and again on every NLU event. Each call replaces the
     * previous controller over the same fifthRelativeLayout.
     */
    private fun initNlpChipController(binding: LayoutFragmentSelectionBinding, context: Context) {
        val nluChipMap = selectionViewModel.getNluDataMap()
        nlpMenuController = NlpMenuController(nluChipMap, binding.fifthRelativeLayout, context)
    }

    /**
     * Starts minMarginTop at the top padding plus the root margin, for example 120 + 24 = 144.
     * Later scale events subtract their vertical translation from it.
     */
    private fun updateMarginTop() {
        minMarginTop = (selectionViewModel.getTopPadding() + rootLayoutMargin).toFloat()
    }

    /**
     * Registers every observer against viewLifecycleOwner, so callbacks stop when the view is
     * destroyed. The all-ready event drives setup. The bitmap, hand-point and drawer events keep
     * the overlays aligned. The service events switch the view state.
     */
    private fun initObservers(binding: LayoutFragmentSelectionBinding) {
        mainActivityViewModel.bitmapLiveData
            .observe(viewLifecycleOwner, { onBackgroundBitmapChanged(binding, it) })
        mainActivityViewModel.resultLiveData.observe(viewLifecycleOwner, { onCaInfoChanged(it) })
        mainActivityViewModel.getShortcutServiceTopHeightObservable()
            .observe(viewLifecycleOwner, { onShortcutTopHeightChanged(it) })
        // Setup order matters here. initSelectionViews creates the dispatcher whose dragListener
        // is handed to the gesture image at the end, and the CA load starts only after the intent
        // has been handled.
        selectionViewModel.getAllReadyLive().observe(viewLifecycleOwner, EventBusObserver<Boolean> {
            if (it) {
                Logger.logInfo(TAG, "isAllPrepareJobReadyObservable")
                selectionViewModel.applyOcrResult()
                binding.firstRelativeLayout.visibility = View.VISIBLE
                selectionViewModel.refreshTextBackground(getThemeColor())
                loadingAnimationView?.cancelAnimation()
                initSelectionViews(binding, context)
                notifyActivityPageFinish()
                selectionViewModel.handleIntent(activity?.intent)
                caInitJob = initCaData(binding)
                binding.gestureImage.scaleEnabled = it
                binding.gestureImage.gestureListener = textTouchDispatcher?.dragListener
            }
        })
        // New NLU entries are appended to the mask status list only when it is a mutable list. The
        // chip controller and highlight background are then rebuilt, and contact permission may be
        // requested.
        selectionViewModel.getNluInfoLive()
            .observe(viewLifecycleOwner, EventBusObserver<List<OcrTextResult.NluInfo>> {
                (selectionViewModel.getMaskStatus()?.textResult?.nluInfo as? MutableList<OcrTextResult.NluInfo>)?.addAll(it)
                context?.let { context -> initNlpChipController(binding, context) }
                context?.let { context -> selectionViewModel.initHilightLineBackground(createMaskConfig(context)) }
                requestContactsPermission()
            })
        selectionViewModel.getBitmapEventLive()
            .observe(viewLifecycleOwner, { onBackgroundBitmapReady(binding, it) })
        selectionViewModel.getTextBackground().observe(viewLifecycleOwner, { onGrayMaskBitmapChanged(binding, it) })
        selectionViewModel.getVisibleBitmap()
            .observe(viewLifecycleOwner, { onHiLightMaskBitmapChanged(binding, it) })
        selectionViewModel.getStartPointLive()
            .observe(viewLifecycleOwner, { onStartHandPositionChanged(binding, it) })
        selectionViewModel.getEndPointLive().observe(viewLifecycleOwner, { onEndHandPositionChanged(binding, it) })
        contentSelectionEventModel.serviceTypeLiveData
            .observe(viewLifecycleOwner, { onShortcutTextExtraction(binding, it) })
        contentSelectionEventModel.contentLiveDataOut
            .observe(viewLifecycleOwner, { onServiceInfoChanged(binding, it) })
        selectionViewModel.getCurrentImageItemLive().observe(viewLifecycleOwner, { onLabelSelected(binding, it) })
        selectionViewModel.getTranslationEventLive().observe(viewLifecycleOwner, { onTranslateEvent(it) })
        selectionViewModel.getDrawerLive().observe(viewLifecycleOwner, { onScaleDrawerChanged(binding, it) })
        selectionViewModel.getLoadingState()
            .observe(viewLifecycleOwner, { onSelectionReady(binding, it) })
        drawerState.innerCurrentTopOffsetObservable.observe(viewLifecycleOwner, { onKeyboardHeightChanged(it) })
        drawerState.drawerStateObservable.observe(viewLifecycleOwner, { onDrawerStateChanged(it) })
        // Clears the translation by applying the negated current values, so (30, -80) becomes (0,
        // 0). It then resets the zoom and pushes fresh limits to the dispatcher.
        selectionViewModel.getServiceChangeLive().observe(viewLifecycleOwner, EventBusObserver<Boolean> {
            if (it) {
                selectionViewModel.translateBy(-selectionViewModel.getTranslateX(), -selectionViewModel.getTranslateY())
                binding.gestureImage.resetZoom()
                textTouchDispatcher?.setGestureConfig(getDispatcherMargins())
            }
        })
        contentSelectionEventModel.serviceContentLiveData
            .observe(viewLifecycleOwner, { onServiceTypeChanged(binding, it) })
    }

    /**
     * Runs only when the guide should show. guideMargin adds the drawer card's top margin to the
     * 36 dp dimension, for example 800 px + 108 px = 908. buttonMargin is the virtual bar height
     * plus 52 dp when a navigation bar shows, or 64 dp otherwise.
     */
    private fun updateNewUserGuidePosition() {
        if (newUserGuideController?.shouldShowNewUserGuide() == true) {
            val marginTop: Int =
                (activity?.findViewById<HwAdvancedCardView>(R.id.material_drawer_card)?.layoutParams
                        as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val guideMargin = marginTop + (context?.let {
                ActivityLauncher.getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.ui_36_dp)
            } ?: 0)
            val buttonMargin = if (ScreenUtil.isNavigationBarShow()) {
                BaseAppUtil.getVirtualBarHeight(context) + ScreenUtil.dp2Px(52f)
            } else {
                ScreenUtil.dp2Px(64f)
            }
            newUserGuideController?.showNewUserGuide(binding.bubbleLayout, guideMargin, buttonMargin)
        }
    }

    /**
     * Any non-null type closes the toolbar and repositions the guide, and content selection
     * repositions it a second time. A full-screen translation type is also written to the view
     * model.
     */
    private fun onServiceTypeChanged(binding: LayoutFragmentSelectionBinding, holdingContent: EventBus<ServiceInfo>) {
        currentServiceType = holdingContent.getHoldingContent().serviceType
        currentServiceType?.let {
            menuController?.finishFloatingToolbar()
            updateNewUserGuidePosition()
        }
        if (currentServiceType == ServiceType.CONTENT_SELECTION) {
            updateNewUserGuidePosition()
        }
        if (isFullScreenTranslation()) {
            selectionViewModel.updateServiceType(ServiceType.FULL_SCREEN_TRANSLATION)
        }
    }

    private fun isFullScreenTranslation(): Boolean = currentServiceType in listOf(
        ServiceType.FULL_SCREEN_TRANSLATION
    )

    /**
     * A null point hides the end hand (secondImage). Otherwise the point is mapped to screen
     * pixels, the hand is shown there and the toolbar's content rect is refreshed.
     */
    private fun onEndHandPositionChanged(binding: LayoutFragmentSelectionBinding, it: PointF?) {
        Logger.debug(TAG, "endHandPosition $it")
        if (it == null) {
            binding.secondImage.visibility = View.GONE
        } else {
            currEndHandPosition = adjustHandRect(it)
            showHandAt(binding.secondImage, currEndHandPosition)
            menuController?.refreshContentRect()
        }
    }

    /**
     * The same handling for the start hand (thirdImage), with the selection text's emptiness
     * logged for debugging.
     */
    private fun onStartHandPositionChanged(binding: LayoutFragmentSelectionBinding, it: PointF?) {
        Logger.debug(
            TAG,
            "startHandPosition $it ${selectionViewModel.getSelectionInfo()?.text?.isEmpty()}"
        )
        if (it == null) {
            binding.thirdImage.visibility = View.GONE
        } else {
            currStartHandPosition = adjustHandRect(it)
            showHandAt(
                binding.thirdImage,
                currStartHandPosition
            )
            menuController?.refreshContentRect()
        }
    }

    private fun showHandAt(view: ImageView, position: PointF) {
        view.visibility = View.VISIBLE
        ImageViewUtil.moveTo(view, position)
    }

    /**
     * After the transform is applied, minMarginTop is reduced by the vertical translation; a
     * transY of 40 takes it from 500 to 460.
     */
    private fun onScaleDrawerChanged(
        binding: LayoutFragmentSelectionBinding,
        transformedImageMatrix: ScaleDrawer.TransformedImageMatrix
    ) {
        onScaleChanged(transformedImageMatrix, binding)
        minMarginTop -= transformedImageMatrix.transY
    }

    /**
     * Only the payload is used; a null bus or payload does nothing.
     */
    private fun onTranslateEvent(bus: EventBus<ServiceInfo>?) {
        if (bus != null) {
            bus.getPayload()?.let { checkTranslateServiceTypeAndJump(it) }
        }
    }

    /**
     * Only values 3 to 6 are acted on; any other value is logged and ignored. If too little space
     * is left below the drawer, the limits are reset and the content scrolls by 300. Otherwise the
     * minimum margin is recomputed from the drawer's top offset, which is 0 when unset.
     */
    private fun onDrawerStateChanged(it: Int?) {
        Logger.logInfo(
            TAG,
            "drawerStateObservable enter, it: $it"
        )
        val max = drawerState.innerCurrentTopOffsetObservable.value ?: 0
        when (it) {
            6, 5, 4, 3 -> {
                if (isNotEnoughSpace(max)) {
                    Logger.logInfo(TAG, "drawerStateObservable, reset minMarginTop")
                    resetMinMarginTop()
                    textTouchDispatcher?.scrollController?.scrollBy(0f, 300f)
                } else {
                    Logger.logInfo(TAG, "drawerStateObservable, update minMarginTop")
                    updateMinMarginTop(max)
                }
            }
            else -> Logger.logInfo(TAG, "drawerStateObservable, panel is not stable")
        }
    }

    /**
     * Redraws the text background in the theme colour, closes the toolbar and cancels the
     * dispatcher's selection.
     */
    private fun resetTextSelection() {
        selectionViewModel.refreshTextBackground(getThemeColor())
        menuController?.finishFloatingToolbar()
        textTouchDispatcher?.cancelSelection()
    }

    /**
     * Falls back to gray when the fragment has no context.
     */
    private fun getThemeColor(): Int {
        return context?.run {
            if (BaseAppUtil.isDark(this)) backgroundDarkColor else backgroundColor
        } ?: Color.GRAY
    }

    /**
     * Example: on a 2400 px screen with top 2000, 400 px remain. With top padding 300, margin 24
     * and 16 dp as 48 px, the limit is 276, so 400 counts as enough space.
     */
    private fun isNotEnoughSpace(top: Int): Boolean =
        ScreenUtil.getRealScreenHeightPixels(context) - top <
                selectionViewModel.getTopPadding() + rootLayoutMargin - ScreenUtil.dp2Px(16f)

    /**
     * Pauses the selection, then shows the toolbar in a call posted to fourthImage, so it runs
     * after the current main-thread work.
     */
    internal fun selectAllText() {
        Logger.logInfo(TAG, "selectedAllText")
        textTouchDispatcher?.onSelectionPause()
        binding.fourthImage.post {
            checkAndShowForMenu()
        }
    }

    /**
     * Hides every non-QR label first and then shows the filtered subset, so labels the filter
     * leaves out end up hidden.
     */
    private fun updateLabelsVisibility(binding: LayoutFragmentSelectionBinding, isAll: Boolean) {
        hideLabelViews(getFilteredLabelViews(binding, true))
        setLabelVisibilityCommon(getFilteredLabelViews(binding, isAll))
    }

    private fun setLabelVisibilityCommon(viewList: List<View>) {
        viewList.forEach { view ->
            (view as? LabelView)?.run {
                appear()
            }
        }
    }

    // Labels of QR codes are excluded; unless isAll, only priority labels and the largest other label are kept
    private fun getFilteredLabelViews(binding: LayoutFragmentSelectionBinding, isAll: Boolean): List<View> {
        var viewList: List<View> = getLabelViews(binding).filter {
            val data = it.tag as? ImageItem
            data != null && !data.isQrCode
        }
        // Example: non-QR labels B (famous), C (100 by 50, area 5000) and D (80 by 80, area 6400)
        // give B, C and D when isAll is true, else B and D. Ties keep the earlier view because the
        // comparison is strict. With no non-famous candidate, only famous labels remain.
        if (!isAll) {
            val candidates = viewList.filter { (it.tag as? ImageItem)?.isFamous == false }
            var outerFrameView: View? = candidates.firstOrNull()
            if (candidates.size > 1) {
                var maxArea = (outerFrameView?.tag as? ImageItem)?.rect?.run {
                    height() * width()
                } ?: 0
                candidates.drop(1).forEach { view ->
                    val area = (view.tag as? ImageItem)?.rect?.run {
                        height() * width()
                    } ?: 0
                    if (maxArea < area) {
                        outerFrameView = view
                        maxArea = area
                    }
                }
            }
            viewList = viewList.filter {
                val chipData = it.tag as? ImageItem
                (chipData != null && chipData.isFamous) || outerFrameView == it
            }
        }
        return viewList
    }

    /**
     * Collects only the direct children of fourthRelativeLayout that are LabelView, in child
     * order.
     */
    private fun getLabelViews(binding: LayoutFragmentSelectionBinding): List<LabelView> {
        val relativeLayout = binding.fourthRelativeLayout
        val labelViews = relativeLayout.childCount
        val viewLabels = ArrayList<LabelView>()
        for (i in 0 until labelViews) {
            val view = relativeLayout.getChildAt(i)
            if (view is LabelView) {
                viewLabels.add(view)
            }
        }
        return viewLabels
    }

    /**
     * Returns QR code labels only; the selected-label show and hide helpers act on these.
     */
    private fun getSelectedLabelViews(binding: LayoutFragmentSelectionBinding): List<View> {
        return getLabelViews(binding).filter {
            (it.tag as? ImageItem)?.isQrCode == true
        }
    }

    /**
     * At scale 1 the transform is a pure translation, and it is also added to the gesture matrix.
     * Every scalable view is then moved or rescaled, and the NLP menu is placed again.
     */
    private fun onScaleChanged(
        transformedImageMatrix: ScaleDrawer.TransformedImageMatrix,
        binding: LayoutFragmentSelectionBinding
    ) {
        if (transformedImageMatrix.scale == 1f) {
            binding.gestureImage.gestureMatrix.postTranslate(
                transformedImageMatrix.transX,
                transformedImageMatrix.transY
            )
        }
        getScalableViews(binding).forEach {
            translateImageView(it, transformedImageMatrix)
        }
        updateNlpChipPosition()
    }

    /**
     * Picks a handler per view kind: the translation handler when the scale is 1, else the scale
     * handler. Image views with the MATRIX scale type get the matrix handler; every other view
     * gets the layout handler.
     */
    private fun translateImageView(view: View, transformedImageMatrix: ScaleDrawer.TransformedImageMatrix) {
        val funcForImageView: (ImageView, ScaleDrawer.TransformedImageMatrix) -> Unit =
            if (transformedImageMatrix.scale == 1f) ::translateImageMatrix else ::scaleImageMatrix
        val funcForNonImageView: (View, ScaleDrawer.TransformedImageMatrix) -> Unit =
            if (transformedImageMatrix.scale == 1f) ::translateViewMargin else ::scaleViewLayout
        if (view is ImageView) {
            if (view.scaleType == ImageView.ScaleType.MATRIX) {
                funcForImageView(view, transformedImageMatrix)
            } else {
                funcForNonImageView(view, transformedImageMatrix)
            }
        } else {
            funcForNonImageView(view, transformedImageMatrix)
        }
    }

    /**
     * Adds the translation to the left and top margins for RelativeLayout or FrameLayout params,
     * truncating to Int, so 10 + 2.7 becomes 12. Params of any other type are reassigned
     * unchanged.
     */
    internal fun translateViewMargin(view: View, transformedImageMatrix: ScaleDrawer.TransformedImageMatrix) {
        val layoutParams = view.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.leftMargin = (layoutParams.leftMargin + transformedImageMatrix.transX).toInt()
            layoutParams.topMargin = (layoutParams.topMargin + transformedImageMatrix.transY).toInt()
        } else if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.leftMargin = (layoutParams.leftMargin + transformedImageMatrix.transX).toInt()
            layoutParams.topMargin = (layoutParams.topMargin + transformedImageMatrix.transY).toInt()
        }
        view.layoutParams = layoutParams
        view.invalidate()
    }

    /**
     * Post-multiplies the translation onto the view's current matrix and sets the matrix back.
     */
    internal fun translateImageMatrix(view: ImageView, transformedImageMatrix: ScaleDrawer.TransformedImageMatrix) {
        val imageMatrix = view.imageMatrix
        imageMatrix.postTranslate(transformedImageMatrix.transX, transformedImageMatrix.transY)
        view.imageMatrix = imageMatrix
        view.invalidate()
    }

    /**
     * Uses the view model's absolute scale config, meaning the total scale and translation. The
     * default branch is the exception: it applies the incoming change to the current size and
     * margins.
     */
    internal fun scaleViewLayout(view: View, transformedImageMatrix: ScaleDrawer.TransformedImageMatrix) {
        val scale = selectionViewModel.getScaleConfig().scale
        val transX = selectionViewModel.getScaleConfig().transX
        val transY = selectionViewModel.getScaleConfig().transY
        val tag = view.tag
        val layoutParams = view.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            // Centres the label on its rect's centre. A centre x of 200 at scale 1.5 with transX
            // 30 gives 330; subtracting half of a 40 px label gives 310.
            if (view is LabelView && tag is ImageItem) {
                val labelSize = context?.resources
                    ?.getDimensionPixelSize(com.huawei.scanner.qrcodemodule.R.dimen.label_size_dp)
                layoutParams.leftMargin = (tag.rect.exactCenterX() * scale + transX).toInt() -
                        (if (labelSize != null) labelSize / 2 else 0)
                layoutParams.topMargin = (tag.rect.exactCenterY() * scale + transY).toInt() -
                        (if (labelSize != null) labelSize / 2 else 0)
            } else if (view == binding.thirdImage || view == binding.secondImage) {
                textTouchDispatcher?.refreshSelection()
            } else if (view == binding.cropImage && tag is Point) {
                layoutParams.leftMargin = (tag.x * scale + transX).toInt()
                layoutParams.topMargin = (tag.y * scale + transY).toInt()
                view.layoutParams = layoutParams
                view.invalidate()
                return
            } else if (view == binding.bubbleLayout && tag is Rect) {
                layoutParams.marginStart = (tag.exactCenterX() * scale + transX - tag.width() / 2).toInt()
                layoutParams.topMargin = (tag.exactCenterY() * scale + transY - tag.height() * scale / 2).toInt()
                view.layoutParams = layoutParams
                view.invalidate()
                return
            } else {
                val width = (layoutParams.width * transformedImageMatrix.scale).toInt()
                val height = (layoutParams.height * transformedImageMatrix.scale).toInt()
                layoutParams.width = width
                layoutParams.height = height
                layoutParams.leftMargin = (transformedImageMatrix.transX + layoutParams.leftMargin).toInt()
                layoutParams.topMargin = (transformedImageMatrix.transY + layoutParams.topMargin).toInt()
                view.layoutParams = layoutParams
                view.invalidate()
                return
            }
        } else if (layoutParams is FrameLayout.LayoutParams) {
            // A CA frame is its rect scaled, plus boundWidth on each side. Rect left 100, top 50,
            // 200 by 100 at scale 2, with boundWidth 4 and translation (10, 20), gives 408 by 208
            // at 206, 116.
            if (view.parent == binding.thirdFrame && tag is Rect) {
                val width = tag.width()
                val height = tag.height()
                layoutParams.width = (width * scale + boundWidth * 2).toInt()
                layoutParams.height = (height * scale + boundWidth * 2).toInt()
                layoutParams.leftMargin = (tag.left * scale - boundWidth + transX).toInt()
                layoutParams.topMargin = (tag.top * scale - boundWidth + transY).toInt()
            }
        }
        view.layoutParams = layoutParams
        view.invalidate()
    }

    /**
     * The gesture image's matrix is the source that the other MATRIX views copy, so the gesture
     * image itself is skipped.
     */
    internal fun scaleImageMatrix(view: ImageView, transformedImageMatrix: ScaleDrawer.TransformedImageMatrix) {
        if (view == binding.gestureImage) {
            return
        }
        view.imageMatrix = binding.gestureImage.imageMatrix
        view.invalidate()
    }

    /**
     * Labels are hidden through LabelView.disappear instead of visibility GONE.
     */
    private fun hideLabelViews(labelViews: List<View>) {
        labelViews.forEach {
            (it as? LabelView)?.run {
                disappear()
            }
        }
    }

    /**
     * When text exists and no NLU entity is selected, a known previous toolbar state toggles the
     * toolbar and returns. Else the NLU entity's chip shows, or with a null state the plain menu.
     */
    private fun updateSelectionMenu() {
        if (selectionViewModel.hasText() && selectionViewModel.getSelectionInfo()?.nluInfo == null) {
            if (selectionViewModel.isHasSelect() == true) {
                menuController?.finishFloatingToolbar()
                return
            }
            if (selectionViewModel.isHasSelect() == false) {
                menuController?.showFloatingToolbar(binding.fourthImage)
                return
            }
        }
        val selectedText = selectionViewModel.getSelectionInfo()
        if (selectedText?.nluInfo != null) {
            menuController?.finishFloatingToolbar()
            checkAndShowForNlpMenu()
        } else {
            nlpMenuController?.hideMenu()
            checkAndShowForMenu()
        }
    }

    /**
     * After 1 s it closes both menus and posts the translation. Unlike tryLaunchTranslationPage,
     * it does not switch to the translate view state.
     */
    private fun launchTextSelectedEnd(): Job = CoroutineScope(Dispatchers.Main).launch {
        delay(1000)
        menuController?.finishFloatingToolbar()
        nlpMenuController?.hideMenu()
        launchTranslationPage()
    }

    /**
     * The line width is divided by the scale factor, as the hand sizes are in
     * createRectMaskConfig.
     */
    private fun createMaskConfig(context: Context): HiLightLineConfig {
        return HiLightLineConfig(
            context.getColor(R.color.color_hilight_mask),
            ActivityLauncher.getDimensionOf(context, R.dimen.hilight_line_width) / selectionViewModel.getScaleFactor()
        )
    }

    /**
     * 创建白色背景+防抖框的选区配置
     */
    private fun createWhiteBackgroundConfigCompat(context: Context): ImageSelectConfig {
        // The empty BitmapDrawable passed first is replaced in initLabelController by an ALPHA_8
        // bitmap sized to the image.
        val drawable = context.getDrawable(R.drawable.shape_selected_border_white_background)
        val borderColor = context.getColor(com.huawei.scanner.qrcodemodule.R.color.select_rect_mask_bg_color)
        val borderRadius = context.resources
            .getDimensionPixelSize(com.huawei.scanner.qrcodemodule.R.dimen.select_rect_corner_width)
        return ImageSelectConfig(
            BitmapDrawable(),
            drawable,
            borderColor,
            false,
            true,
            borderRadius,
            true,
            200,
            0
        )
    }

    /**
     * Notifies the activity only when it implements OnDragEndListener; it is called once setup in
     * the all-ready observer is done.
     */
    private fun notifyActivityPageFinish() {
        (activity as? OnDragEndListener)?.run {
            onDragEnd()
        }
    }

    /**
     * Full-screen translation state: hides all selection overlays and the CA layout and releases
     * the selection. The white area and status bar frame keep their current visibility.
     */
    private fun showForFullScreenTranslationState(binding: LayoutFragmentSelectionBinding) {
        menuController?.finishFloatingToolbar()
        hideNlpChip(binding)
        hideSelectedLabelViews(binding)
        hideFilteredLabels(binding)
        hideCropImageView(binding)
        hideSelectableArea(binding)
        hideHilightLine(binding)
        hideStartEndHands(binding)
        selectionViewModel.drawTextGrayBackgroundWithoutCa(getThemeColor())
        hideCaLayout(binding)
        textTouchDispatcher?.releaseSelection()
    }

    /**
     * Service result state: also hides the white area and the status bar frame. It leaves the crop
     * view, the filtered labels and the selection as they are. secondFrame becomes INVISIBLE, not
     * GONE, so it still takes layout space.
     */
    private fun showForServiceResultState(binding: LayoutFragmentSelectionBinding) {
        menuController?.finishFloatingToolbar()
        hideNlpChip(binding)
        hideSelectedLabelViews(binding)
        hideSelectableArea(binding)
        hideHilightLine(binding)
        hideStartEndHands(binding)
        hideWhiteArea(binding)
        hideStatusBarViews(binding)
        selectionViewModel.drawTextGrayBackgroundWithoutCa(getThemeColor())
        hideCaLayout(binding)
        binding.secondFrame.visibility = View.INVISIBLE
    }

    /**
     * QR code state: only the QR labels stay visible over the gray background, and the selection
     * is released.
     */
    private fun showForQrCodeState(binding: LayoutFragmentSelectionBinding) {
        Logger.logInfo(TAG, "showForQrCodeState")
        menuController?.finishFloatingToolbar()
        hideNlpChip(binding)
        hideFilteredLabels(binding)
        hideCropImageView(binding)
        hideSelectableArea(binding)
        hideHilightLine(binding)
        hideStartEndHands(binding)
        hideWhiteArea(binding)
        hideStatusBarViews(binding)
        showSelectedLabelViews(binding)
        selectionViewModel.drawTextGrayBackgroundWithoutCa(getThemeColor())
        hideCaLayout(binding)
        textTouchDispatcher?.releaseSelection()
    }

    /**
     * GONE removes views from layout; the label helpers use appear and disappear instead.
     */
    private fun hideViews(viewList: List<View>) {
        viewList.forEach { it.visibility = View.GONE }
    }

    private fun setViewsVisible(viewList: List<View>) {
        viewList.forEach { it.visibility = View.VISIBLE }
    }

    private fun hideNlpChip(binding: LayoutFragmentSelectionBinding) {
        Logger.logInfo(TAG, "hideNlpChip")
        getNlpChipViews(binding).forEach { it.visibility = View.GONE }
    }

    private fun hideFilteredLabels(binding: LayoutFragmentSelectionBinding) =
        hideLabelViews(getFilteredLabelViews(binding, true))

    private fun hideSelectedLabelViews(binding: LayoutFragmentSelectionBinding) =
        hideLabelViews(getSelectedLabelViews(binding))

    private fun showSelectedLabelViews(binding: LayoutFragmentSelectionBinding) =
        setLabelVisibilityCommon(getSelectedLabelViews(binding))

    private fun hideCropImageView(binding: LayoutFragmentSelectionBinding) =
        hideViews(getCropImageViews(binding))

    private fun hideSelectableArea(binding: LayoutFragmentSelectionBinding) =
        hideViews(getSelectableAreaViews(binding))

    private fun hideHilightLine(binding: LayoutFragmentSelectionBinding) =
        hideViews(getHilightLineViews(binding))

    private fun hideStartEndHands(binding: LayoutFragmentSelectionBinding) =
        hideViews(getStartEndHandViews(binding))

    private fun hideWhiteArea(binding: LayoutFragmentSelectionBinding) =
        hideViews(getWhiteAreaViews(binding))

    private fun hideStatusBarViews(binding: LayoutFragmentSelectionBinding) =
        hideViews(getStatusBarViews(binding))

    private fun hideCaLayout(binding: LayoutFragmentSelectionBinding) =
        hideViews(getCaLayoutViews(binding))

    /**
     * Recognition state: shows the crop view and every non-QR label, hides the text-selection
     * overlays and releases the selection.
     */
    private fun showForRecognitionState(binding: LayoutFragmentSelectionBinding) {
        Logger.logInfo(TAG, "showForRecognitionState")
        menuController?.finishFloatingToolbar()
        hideNlpChip(binding)
        hideSelectedLabelViews(binding)
        hideSelectableArea(binding)
        hideHilightLine(binding)
        hideStartEndHands(binding)
        hideWhiteArea(binding)
        hideStatusBarViews(binding)
        showCropImageView(binding)
        updateLabelsVisibility(binding, true)
        selectionViewModel.drawTextGrayBackgroundWithoutCa(getThemeColor())
        hideCaLayout(binding)
        textTouchDispatcher?.releaseSelection()
    }

    /**
     * Loads on the IO dispatcher and resumes on Main; a null result ends the job. The rects are
     * converted to screen pixels in place before the view model receives them with the theme
     * colour.
     */
    private fun initCaData(binding: LayoutFragmentSelectionBinding): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val caResultJob = CoroutineScope(Dispatchers.IO).async { CaResultLoader(this@ContentSelectionFragment).load() }
            val caImageInfoList = caResultJob.await() ?: return@launch
            updateCaImageInfo(caImageInfoList)
            selectionViewModel.initCaImageRects(
                caImageInfoList,
                getThemeColor()
            )
        }

    /**
     * Without a context nothing is built and every controller stays null. Build order: label
     * drawer, menu controller, touch dispatcher, NLP chip controller, location calculator, then
     * the minimum margin.
     */
    private fun initSelectionViews(binding: LayoutFragmentSelectionBinding, context: Context?) {
        context ?: return
        initLabelController(context, binding)
        initController(binding, context)
        initTouchDispatcher(binding, context)
        initNlpChipController(binding, context)
        initNlpMenuLocationCalculator(context)
        updateMarginTop()
    }

    /**
     * Default text-selection state: shows the QR labels, selectable area, highlight line, CA
     * layout, status bar frame and white area. It hides the hands and sets secondFrame to GONE.
     * The text background is refreshed here, where the other states draw it without CA.
     */
    private fun showForTextSelectState(binding: LayoutFragmentSelectionBinding) {
        Logger.logInfo(TAG, "showForTextSelectState")
        menuController?.finishFloatingToolbar()
        hideNlpChip(binding)
        showSelectedLabelViews(binding)
        hideFilteredLabels(binding)
        hideCropImageView(binding)
        showSelectableArea(binding)
        showHilightLine(binding)
        hideStartEndHands(binding)
        selectionViewModel.refreshTextBackground(getThemeColor())
        showCaLayout(binding)
        showStatusBarViews(binding)
        showWhiteArea(binding)
        hideMaskLayout(binding)
        textTouchDispatcher?.releaseSelection()
    }

    /**
     * The lateinit binding must already be initialized, or this throws. prepareToShow checks that
     * first, and the MenuController that calls it exists only after the binding does.
     */
    fun showDefaultPage() {
        Logger.logInfo(TAG, "showDefaultPage")
        selectionViewModel.updateServiceType(ServiceType.CONTENT_SELECTION)
        resetTextSelection()
        showForTextSelectState(binding)
    }

    /**
     * Translate state: shows the hands, selectable area, white area and status bar frame. Labels,
     * crop view, highlight line and CA layout are hidden.
     */
    private fun showForTranslateState(binding: LayoutFragmentSelectionBinding) {
        Logger.logInfo(TAG, "showForTranslateState")
        menuController?.finishFloatingToolbar()
        hideNlpChip(binding)
        hideSelectedLabelViews(binding)
        hideFilteredLabels(binding)
        hideCropImageView(binding)
        hideHilightLine(binding)
        showSelectableArea(binding)
        showStartEndHands(binding)
        showWhiteArea(binding)
        showStatusBarViews(binding)
        selectionViewModel.drawTextGrayBackgroundWithoutCa(getThemeColor())
        hideCaLayout(binding)
        textTouchDispatcher?.releaseSelection()
    }

    private fun showStatusBarViews(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getStatusBarViews(binding))

    private fun showHilightLine(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getHilightLineViews(binding))

    private fun showStartEndHands(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getStartEndHandViews(binding))

    private fun showCaLayout(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getCaLayoutViews(binding))

    private fun showWhiteArea(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getWhiteAreaViews(binding))

    private fun showSelectableArea(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getSelectableAreaViews(binding))

    private fun showCropImageView(binding: LayoutFragmentSelectionBinding) =
        setViewsVisible(getCropImageViews(binding))

    /**
     * Sizes the crop view to the bitmap width and height. The params must be RelativeLayout ones,
     * or the cast throws.
     */
    private fun setCropViewLayoutSize(view: View) {
        val rectF = view.layoutParams as RelativeLayout.LayoutParams
        rectF.width = selectionViewModel.getBitmapWidth()
        rectF.height = selectionViewModel.getBitmapHeight()
        view.layoutParams = rectF
    }

    private fun hideMaskLayout(binding: LayoutFragmentSelectionBinding) {
        binding.secondFrame.visibility = View.GONE
    }

    /**
     * Replaces the fragment's store with one created on first access and kept for this instance;
     * viewModels() resolves SelectionFragmentViewModel from it.
     */
    override val viewModelStore: ViewModelStore
        get() {
            if (!::viewStore.isInitialized) {
                viewStore = ViewModelStore()
            }
            return viewStore
        }

    /**
     * Returns null when nothing is selected or the location calculator was never built.
     */
    private fun getMenuAnchorPosition(): PointF? {
        val selectedText = selectionViewModel.getSelectionInfo()
        if (selectedText == null) {
            Logger.error(TAG, "selectedText is null")
            return null
        }
        return nlpMenuLocationCalculator?.calculatePoint(selectedText, getNlpChipX(), getNlpChipY())
    }

    /**
     * These measured menu sizes are passed to calculatePoint; both are 0 while no NLP controller
     * exists.
     */
    private fun getNlpChipX(): Int = nlpMenuController?.getMeasuredMenuHeight() ?: 0

    private fun getNlpChipY(): Int = nlpMenuController?.getMeasuredMenuWidth() ?: 0

    /**
     * With no selection it only logs. Otherwise it records the selection end for the guide,
     * repositions the guide and shows the toolbar anchored to fourthImage.
     */
    private fun checkAndShowForMenu() {
        val selectedText = selectionViewModel.getSelectionInfo()
        Logger.debug(TAG, "checkAndShowForMenu")
        if (selectedText == null) {
            Logger.error(TAG, "selectedText is null")
            return
        }
        newUserGuideController?.recordTextSelectedEnd()
        updateNewUserGuidePosition()
        menuController?.showFloatingToolbar(binding.fourthImage)
    }

    /**
     * The chip's callback sets hasSelect back to false. The menu is placed only when an anchor can
     * be computed.
     */
    private fun checkAndShowForNlpMenu() {
        val nluResult = selectionViewModel.getSelectionInfo()?.nluInfo
        Logger.debug(TAG, "checkAndShowForNlpMenu")
        if (nluResult == null) {
            Logger.error(TAG, "nlu info is null")
            return
        }
        nlpMenuController?.let {
            it.showChip(nluResult) { selectionViewModel.setHasSelect(false) }
            getMenuAnchorPosition()?.run {
                nlpMenuController?.showMenuAtLocation(x, y)
            }
        }
    }

    /**
     * Runs after every scale change. It moves the NLP menu only in content-selection mode, with
     * NLU info selected and an anchor available.
     */
    private fun updateNlpChipPosition() {
        val hasNluInfo = selectionViewModel.getSelectionInfo()?.nluInfo != null
        val anchorPosition = getMenuAnchorPosition()
        if (anchorPosition != null && hasNluInfo && isTextRecognitionMode()) {
            nlpMenuController?.showMenuAtLocation(anchorPosition.x, anchorPosition.y)
        }
    }

    /**
     * Example: bitmap height 2000 at scale 0.5 gives 1000. A top of 1600 minus 48 px for 16 dp
     * gives 1552. With top padding 100 and margin 24, offsetY = -(1000 - 1552 - 100 + 24) = 628.
     */
    private fun updateMinMarginTop(top: Int) {
        val scaleFactor = selectionViewModel.getScaleFactor()
        val topMarginHeight = top - ScreenUtil.dp2Px(16f)
        val offsetY: Int =
            -((selectionViewModel.getBitmapHeight() * scaleFactor).toInt() - topMarginHeight -
                    selectionViewModel.getTopPadding() + rootLayoutMargin)
        offsetParams.resetMinMarginTop(offsetY)
        textTouchDispatcher?.setGestureConfig(offsetParams)
    }

    /**
     * Falls back to the view model's remaining height and pushes the shared limits to the
     * dispatcher.
     */
    private fun resetMinMarginTop() {
        offsetParams.resetMinMarginTop(selectionViewModel.calculateRemainingHeight())
        textTouchDispatcher?.setGestureConfig(offsetParams)
    }

    /**
     * Children of thirdFrame at call time, which are the CA frames that scaleViewLayout sizes.
     */
    private fun getCaAreaViews(binding: LayoutFragmentSelectionBinding): List<View> =
        binding.thirdFrame.children.toList()

    private fun getCaLayoutViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.thirdFrame)

    private fun getNewUserGuideViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.bubbleLayout)

    private fun getHilightLineViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.fifthImage)

    private fun getNlpChipViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.fifthRelativeLayout)

    private fun getCropImageViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.cropImage)

    private fun getWhiteAreaViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.firstImage)

    private fun getSelectableAreaViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.fourthImage)

    private fun getStatusBarViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.fourthFrame)

    private fun getStartEndHandViews(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.thirdImage, binding.secondImage)

    private fun getGestureViewList(binding: LayoutFragmentSelectionBinding): List<View> =
        listOf(binding.gestureImage)

    /**
     * Concatenated in this order at call time; views added later are not in the returned list.
     */
    private fun getScalableViews(binding: LayoutFragmentSelectionBinding): List<View> = getLabelViews(binding) +
            getCropImageViews(binding) +
            getStartEndHandViews(binding) +
            getSelectableAreaViews(binding) +
            getGestureViewList(binding) +
            getWhiteAreaViews(binding) +
            getHilightLineViews(binding) +
            getCaAreaViews(binding) +
            getNewUserGuideViews(binding)

    private fun isTextTranslateEnabled(): Boolean = selectionViewModel.isTextSelectionTranslation()

    /**
     * True when the view model reports content selection; every caller here uses it for that
     * check.
     */
    private fun isTextRecognitionMode(): Boolean = selectionViewModel.isContentSelection()

    /**
     * An empty string when nothing is selected.
     */
    internal fun getSelectedText(): String = selectionViewModel.getSelectionInfo()?.text.orEmpty()

    private fun isTaoKouLingMode(): Boolean = currentServiceType == ServiceType.TAOKOULING

    /**
     * Switches to the translate state only when the launch posted a ServiceInfo.
     */
    private fun tryLaunchTranslationPage(binding: LayoutFragmentSelectionBinding) {
        if (launchTranslationPage()) {
            Logger.logInfo(TAG, "launchTranslationPage success")
            showForTranslateState(binding)
        }
    }

    /**
     * Fails only when the selection text is null. An empty string still posts, with an empty
     * second SelectItem argument and a null third one.
     */
    private fun launchTranslationPage(): Boolean {
        val selectedText = selectionViewModel.getSelectionInfo()?.text
        if (selectedText != null) {
            val serviceType = ServiceType.TEXT_SELECTION_TRANSLATION
            selectionViewModel.updateServiceType(serviceType)
            contentSelectionEventModel.updateService(
                ServiceInfo(
                    serviceType,
                    SelectItem(selectedText, "", null)
                )
            )
            return true
        }
        Logger.logInfo(TAG, "launchTranslationPage failed")
        return false
    }

    /**
     * PackageManager.PERMISSION_GRANTED is 0, and the -1 used when there is no activity equals
     * PERMISSION_DENIED. The request is made only with an activity, contact info present and the
     * permission not granted, and only after the keyguard listener continues.
     */
    private fun requestContactsPermission() {
        val activity = activity
        val permissionStatus = if (activity != null) {
            ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS")
        } else {
            -1
        }
        Logger.logInfo(
            TAG,
            "selectionViewModel.isContainContactInfo: ${selectionViewModel.isHasContactInfo()}, " +
                    "permissionStatus: $permissionStatus"
        )
        if (activity != null && selectionViewModel.isHasContactInfo() && permissionStatus != 0) {
            Logger.logInfo(TAG, "try request permission")
            get<KeyguardUnlockListener>().unlockScreenKeyguard(activity, object : KeyguardContinueListener {
                override fun onContinue() {
                    Logger.logInfo(TAG, "request permission")
                    this@ContentSelectionFragment.get<PermissionAdapter>()
                        .requestPermissions(ConstantValue.CONTACTS_PERMISSION, activity, 26000)
                }
            })
        }
    }

    /**
     * Maps each rect into screen pixels in place. Example: with scale 1.5 and x offset 20, a left
     * of 100 becomes 170, while a top of 100 becomes 150 with no offset.
     */
    private fun updateCaImageInfo(caImgList: List<CaImageInfo>) {
        val scale = mainActivityViewModel.scale
        val translateXOffset = mainActivityViewModel.caOffsetX
        caImgList.forEach {
            it.rect?.apply {
                // Horizontal positions include the offset of the image
                left = left?.let { value -> (value * scale + translateXOffset).toInt() }
                right = right?.let { value -> (value * scale + translateXOffset).toInt() }
                top = top?.let { value -> (value * scale).toInt() }
                bottom = bottom?.let { value -> (value * scale).toInt() }
            }

            // A null rect becomes an empty Rect, so the result is 0, 0, 0, 0.
            val rect = it.rect?.toRect() ?: Rect()
            it.rect = rect.toCaImageRect(it.isRectOversize)
            Logger.debug(TAG, "final rect: $it")
        }
    }

    /**
     * Oversize rects shrink by 28 dp on a pad or 14 dp on a phone on every side. With a 42 px
     * inset, 0, 0, 1000, 500 becomes 42, 42, 958, 458.
     */
    private fun Rect.toCaImageRect(isRectOversize: Boolean): CaImageRect {
        var rect = this
        if (isRectOversize) {
            Logger.debug(TAG, "rect overlaps with screen: $rect")
            val inset = if (ScreenUtil.isPad()) {
                ScreenUtil.dp2Px(28f)
            } else {
                ScreenUtil.dp2Px(14f)
            }
            rect = Rect(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset)
        }
        return CaImageRect(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Ignores every payload except TEXT_RECOGNITION. The selection is released before the OCR
     * check, so a missing result still leaves it released. It posts all OCR text, the mask label
     * (empty when absent) and the original result.
     */
    private fun onShortcutTextExtraction(binding: LayoutFragmentSelectionBinding, bus: EventBus<ServiceType>) {
        val serviceType = ServiceType.TEXT_RECOGNITION
        if (bus.getPayload() == serviceType) {
            Logger.logInfo(TAG, "shortcut text extraction trigger")
            if (::binding.isInitialized) {
                textTouchDispatcher?.releaseSelection()
                val ocrResult = selectionViewModel.getMaskStatus()?.textResult
                if (ocrResult == null) {
                    Logger.logInfo(TAG, "shortcut text extraction failed")
                    return
                }
                val extraInfo = selectionViewModel.getMaskStatus()?.label ?: ""
                val originResult = selectionViewModel.getMaskStatus()?.textResult
                selectionViewModel.updateServiceType(serviceType)
                contentSelectionEventModel.updateService(
                    ServiceInfo(
                        serviceType,
                        SelectItem(OcrTextResult.getAllText(ocrResult), extraInfo, null, originResult)
                    )
                )
                showForServiceResultState(binding)
            }
        }
    }

    /**
     * In recognition mode the label falls back to a default chip. Its primary and secondary flags
     * come from the incoming data, and are false if that data is not a BitmapItem. If no
     * recognition data can be built, the original data is posted.
     */
    private fun onServiceInfoChanged(binding: LayoutFragmentSelectionBinding, serviceInfo: ServiceInfo?) {
        serviceInfo ?: return
        val serviceData: PageItem? = if (serviceInfo.serviceType == ServiceType.RECOGNITION) {
            showForRecognitionState(binding)
            val label = selectionViewModel.getCurrentImageItemLive().value ?: ImageItem.createDefault()
            val recognitionData = selectionViewModel.createBitmapItem(label)?.apply {
                isFlipped = (serviceInfo.initialSelectData as? BitmapItem)?.isFlipped ?: false
                isEditable = (serviceInfo.initialSelectData as? BitmapItem)?.isEditable ?: false
            }
            selectionViewModel.updateCurrentSelectedImageItem(label)
            imageSelectDrawer?.selectImageItem(label)
            recognitionData
        } else {
            serviceInfo.initialSelectData
        }
        val finalData = serviceData ?: serviceInfo.initialSelectData
        if (serviceInfo.serviceType == ServiceType.FULL_SCREEN_TRANSLATION) {
            showForFullScreenTranslationState(binding)
        }
        selectionViewModel.updateServiceType(serviceInfo.serviceType)
        // Without a mask request, the service result state hides the overlays. With one,
        // secondFrame shows the mask colour.
        if (!serviceInfo.isNeedShowBackgroundMask) {
            showForServiceResultState(binding)
        } else {
            context?.let {
                binding.secondFrame.visibility = View.VISIBLE
                binding.secondFrame.setBackgroundColor(
                    it.getColor(com.huawei.scanner.qrcodemodule.R.color.select_rect_mask_bg_color)
                )
            }
        }
        // Reposts the data under the same service type, after the view model's service type has
        // been updated.
        contentSelectionEventModel.updateService(ServiceInfo(serviceInfo.serviceType, finalData))
    }

    /**
     * Returns early when there is no label or no bitmap item, or when the device is offline in
     * content-selection mode for a non-QR label (a toast is shown then). Otherwise the mask frame
     * shows before the state switch.
     */
    private fun onLabelSelected(binding: LayoutFragmentSelectionBinding, label: ImageItem?) {
        label ?: return
        updateNewUserGuidePosition()
        val recognitionData = selectionViewModel.createBitmapItem(label) ?: return
        if (!NetworkUtil.isNetworkConnected() && isTextRecognitionMode() && !label.isQrCode) {
            ToastUtil.showToastOverlayWindows(
                activity,
                com.huawei.scanner.common.R.string.network_error_check_setting
            )
            return
        }
        context?.let {
            binding.secondFrame.visibility = View.VISIBLE
            binding.secondFrame.setBackgroundColor(
                it.getColor(com.huawei.scanner.qrcodemodule.R.color.select_rect_mask_bg_color)
            )
        }
        val serviceType = if (label.isQrCode) {
            showForQrCodeState(binding)
            ServiceType.CODE_SCAN
        } else {
            // Sheet id 4 makes the data editable and not flipped; 3 and every other value make it
            // flipped and not editable.
            when (selectionViewModel.getContentSheetId()) {
                3 -> {
                    recognitionData.isFlipped = true
                    recognitionData.isEditable = false
                }
                4 -> {
                    recognitionData.isEditable = true
                    recognitionData.isFlipped = false
                }
                else -> {
                    recognitionData.isFlipped = true
                    recognitionData.isEditable = false
                }
            }
            showForRecognitionState(binding)
            ServiceType.RECOGNITION
        }
        imageSelectDrawer?.selectImageItem(label)
        selectionViewModel.updateServiceType(serviceType)
        contentSelectionEventModel.updateService(ServiceInfo(serviceType, recognitionData))
    }

    /**
     * Only a true payload with non-empty selected text resets the page to the default
     * text-selection state.
     */
    private fun onSelectionReady(binding: LayoutFragmentSelectionBinding, bus: EventBus<Boolean>) {
        if (bus.getPayload() == true) {
            val selectContent = selectionViewModel.getSelectionInfo()?.text
            if (selectContent != null && selectContent.isNotEmpty()) {
                resetTextSelection()
                showForTextSelectState(binding)
            }
        }
    }

    /**
     * The highlight view gets the current matrix before its bitmap; recycled bitmaps are ignored.
     */
    private fun onBackgroundBitmapReady(binding: LayoutFragmentSelectionBinding, bus: EventBus<Bitmap>?) {
        val bitmap = bus?.getPayload()
        if (bitmap != null && !bitmap.isRecycled) {
            setMatrixForView(binding.fifthImage)
            binding.fifthImage.setImageBitmap(bitmap)
        }
    }

    /**
     * The white area gets the current matrix and fades in from the animation start opacity to the
     * end opacity before the new bitmap is set.
     */
    private fun onGrayMaskBitmapChanged(binding: LayoutFragmentSelectionBinding, bitmap: Bitmap?) {
        Logger.debug(TAG, "grayMaskBitmap ${bitmap != null}, ${bitmap != null && !bitmap.isRecycled}")
        if (bitmap != null && !bitmap.isRecycled) {
            setMatrixForView(binding.firstImage)
            alphaAnimator.fadeView(
                binding.firstImage,
                AnimationConstants.ANIMATION_START_OPACITY.toFloat(),
                AnimationConstants.ANIMATION_END_OPACITY.toFloat(),
                AnimationConstants.ANIMATION_DURATION.toLong()
            )
            ImageViewUtil.setImage(binding.firstImage, bitmap)
        }
    }

    /**
     * Posted to the gesture image, so getScreenSizeForBitmap can read the measured view size
     * inside lottieInit.
     */
    private fun onBackgroundBitmapChanged(binding: LayoutFragmentSelectionBinding, it: Bitmap?) {
        if (it != null && !it.isRecycled) {
            binding.gestureImage.post {
                lottieInit(binding, it)
            }
        }
    }

    /**
     * A result that is not complete is ignored. The report is 1 when text is contained, otherwise 0.
     */
    private fun onCaInfoChanged(it: QrOcrResult?) {
        if (it != null && it.isComplete) {
            selectionViewModel.setOcrResult(it)
            MaskDataTextReporter.reportMaskDataText(
                if (!it.textResult?.lines.isNullOrEmpty()) {
                    1
                } else {
                    0
                }
            )
        }
    }

    /**
     * A height of 0 or less clears the bottom padding. Limits are reset and the content scrolled
     * by 300 only in recognition at the initial scale. A positive height sets the padding to the
     * height minus the margin, so 900 - 24 = 876, and pushes the new limits.
     */
    private fun onShortcutTopHeightChanged(caTopHeight: Int) {
        Logger.logInfo(
            TAG,
            "shortcutServiceTopHeightObservable, it: $caTopHeight"
        )
        if (caTopHeight <= 0) {
            selectionViewModel.setBottomPadding(0)
            if (selectionViewModel.isRecognition() && selectionViewModel.getScaleConfig().scale ==
                selectionViewModel.getScaleFactor()
            ) {
                offsetParams.resetMinMarginTop(selectionViewModel.calculateRemainingHeight())
                textTouchDispatcher?.setGestureConfig(offsetParams)
                textTouchDispatcher?.scrollController?.scrollBy(0f, 300f)
                return
            }
            Logger.logInfo(
                TAG,
                "shortcutServiceTopHeightObservable, should not reset minMarginTop now"
            )
            return
        }
        selectionViewModel.setBottomPadding(caTopHeight - rootLayoutMargin)
        offsetParams.resetMinMarginTop(selectionViewModel.calculateRemainingHeight())
        textTouchDispatcher?.setGestureConfig(offsetParams)
    }

    /**
     * Order: start the loading animation and show the background frames. Then initialize the
     * bitmap with the area size, size the crop view from it, and finally apply the background
     * bitmap and the overlay matrices.
     */
    private fun lottieInit(binding: LayoutFragmentSelectionBinding, it: Bitmap) {
        loadingAnimationView?.setImageAssetsFolder("animation_image")
        loadingAnimationView?.visibility = View.VISIBLE
        loadingAnimationView?.playAnimation()
        showBackgroundLayout(binding)
        selectionViewModel.initBitmap(it, getScreenSizeForBitmap(binding))
        setCropViewLayoutSize(binding.cropImage)
        binding.cropImage.canReceiveClickFromOutside = true
        binding.firstRelativeLayout.visibility = View.VISIBLE
        selectionViewModel.getBackgroundBitmap()?.run {
            initBackgroundBitmap(binding, this)
            initSelectableAreaMatrix(binding)
        }
    }

    /**
     * The status bar frame takes the theme colour, and firstFrame becomes black in dark mode or
     * white otherwise.
     */
    private fun showBackgroundLayout(binding: LayoutFragmentSelectionBinding) {
        val themeColor = getThemeColor()
        binding.fourthFrame.setBackgroundColor(themeColor)
        binding.fourthFrame.visibility = View.VISIBLE
        context?.let {
            val color = if (BaseAppUtil.isDark(it)) {
                it.getColor(com.huawei.scanner.hwclassify.R.color.black)
            } else {
                it.getColor(com.huawei.scanner.qrcodemodule.R.color.white)
            }
            binding.firstFrame.visibility = View.VISIBLE
            binding.firstFrame.setBackgroundColor(color)
        }
    }

    /**
     * Each overlay gets the current matrix and an empty 100 by 100 ALPHA_8 bitmap. The bitmap
     * observers later set their own bitmaps using the same matrix.
     */
    private fun initSelectableAreaMatrix(binding: LayoutFragmentSelectionBinding) {
        initImageMatrix(binding.fourthImage, selectionViewModel.getScaleFactor())
        initImageMatrix(binding.firstImage, selectionViewModel.getScaleFactor())
        initImageMatrix(binding.fifthImage, selectionViewModel.getScaleFactor())
    }

    private fun initImageMatrix(view: ImageView, scaleFactor: Float) {
        setMatrixForView(view)
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ALPHA_8))
    }

    /**
     * Scales first, then translates. At scale 0.5 with translation (20, 100), the bitmap point
     * (400, 300) lands at (220, 250). The gesture image also stores the same matrix as its
     * gestureMatrix.
     */
    private fun setMatrixForView(view: ImageView) {
        val scaleFactor = selectionViewModel.getScaleConfig().scale
        val matrix = Matrix()
        matrix.run {
            postScale(scaleFactor, scaleFactor)
            postTranslate(getImageTranslateX(), getImageTranslateY())
        }
        view.imageMatrix = matrix
        if (view == binding.gestureImage) {
            binding.gestureImage.gestureMatrix = matrix
        }
    }

    /**
     * Both scale configs are reset to the scale factor while keeping their translations. This
     * happens before setMatrixForView, which reads the scale config.
     */
    private fun initBackgroundBitmap(binding: LayoutFragmentSelectionBinding, it: Bitmap) {
        if (context == null) return
        binding.gestureImage.run {
            scaleType = ImageView.ScaleType.MATRIX
            setImageBitmap(it)
            setScaleFactor(selectionViewModel.getScaleFactor())
        }
        selectionViewModel.setScaleConfig(
            ScaleDrawer.TransformedImageMatrix(
                selectionViewModel.getScaleFactor(),
                selectionViewModel.getScaleConfig().transX,
                selectionViewModel.getScaleConfig().transY
            )
        )
        selectionViewModel.setBackgroundScaleConfig(
            ScaleDrawer.TransformedImageMatrix(
                selectionViewModel.getScaleFactor(),
                selectionViewModel.getBackgroundScaleConfig().transX,
                selectionViewModel.getBackgroundScaleConfig().transY
            )
        )
        setMatrixForView(binding.gestureImage)
        binding.gestureImage.postInvalidate()
        Logger.logInfo(
            TAG,
            "initBackgroundBitmap ${selectionViewModel.getScaleFactor()}"
        )
    }

    /**
     * Example: on a 2400 px screen with a drawer offset of 1500 and no container margin, 900 px
     * remain. If 1200 remained before, the content overflows and 900 is below minMarginTop minus
     * 16 dp, it scrolls by 300. A negative result is ignored without being stored.
     */
    private fun onKeyboardHeightChanged(it: Int) {
        val frameParams = activity?.findViewById<RelativeLayout>(com.huawei.scanner.common.R.id.container)?.layoutParams
        val rootViewMarginTop = when (frameParams) {
            is FrameLayout.LayoutParams -> frameParams.topMargin
            else -> 0
        }
        val contentViewHeight = ScreenUtil.getRealScreenHeightPixels(context) - it - rootViewMarginTop
        if (contentViewHeight < 0) {
            return
        }
        // Scroll the content up only when the visible area shrinks below the selection
        if (contentViewHeight < keyboardHeight &&
            isContentOverflow() &&
            contentViewHeight < minMarginTop - ScreenUtil.dp2Px(16f)
        ) {
            textTouchDispatcher?.scrollController?.scrollBy(0f, (keyboardHeight - contentViewHeight).toFloat())
        }
        keyboardHeight = contentViewHeight
    }

    /**
     * Example: with minMarginTop 500, top padding 300, margin 24 and scroll offset 0, 500 > 324,
     * so the content counts as overflowing.
     */
    private fun isContentOverflow(): Boolean {
        return minMarginTop > selectionViewModel.getTopPadding() + rootLayoutMargin - (textTouchDispatcher?.scrollController?.getIntOffsetY() ?: 0)
    }

    /**
     * The half-hand offset added in bitmap units is cancelled by the subtraction. At scale 0.5
     * with a 150 px hand and translation (20, 100), point (400, 300) gives (220, 250), the plain
     * mapped point.
     */
    private fun adjustHandRect(position: PointF): PointF {
        val handSize = context?.resources?.getDimensionPixelSize(R.dimen.selected_view_width_50) ?: 0
        val halfHandSize = (handSize / 2).toFloat()
        val scale = getScaleFactor()
        val offset = halfHandSize / scale
        val showX = (position.x + offset) * scale + getImageTranslateX()
        val showY = (position.y + offset) * scale + getImageTranslateY()
        return PointF(showX - halfHandSize, showY - halfHandSize)
    }

    private fun getScaleFactor(): Float = selectionViewModel.getScaleConfig().scale

    /**
     * Recycled or null bitmaps are ignored; otherwise the selectable area gets the current matrix
     * and the new bitmap.
     */
    private fun onHiLightMaskBitmapChanged(binding: LayoutFragmentSelectionBinding, bitmap: Bitmap?) {
        Logger.debug(TAG, "hiLightMaskBitmap ${bitmap != null}, ${bitmap != null && !bitmap.isRecycled}")
        if (bitmap != null && !bitmap.isRecycled) {
            setSelectableAreaBitmap(binding, bitmap)
        }
    }

    private fun setSelectableAreaBitmap(binding: LayoutFragmentSelectionBinding, bitmap: Bitmap) {
        setMatrixForView(binding.fourthImage)
        ImageViewUtil.setImage(binding.fourthImage, bitmap)
    }

    /**
     * Called by ServiceRouter before it shows this fragment again after another service: back to
     * the default page (content selection, no text selected). Nothing is done before the view
     * exists.
     */
    fun prepareToShow() {
        if (::binding.isInitialized) {
            showDefaultPage()
        }
    }

    companion object {
        private const val TAG = "ContentSelectionFragment"

        /**
         * Takes no arguments; onAttach reads the state it needs from the activity intent.
         */
        fun newInstance(): ContentSelectionFragment {
            return ContentSelectionFragment()
        }
    }
}
