/*
 * Shows the mask over a captured image: a background bitmap, one tappable label per recognized
 * ImageItem, an optional tip bubble and a crop rectangle. It is a Fragment that combines its own
 * inflated layout with views looked up in the host activity, and it gets shared helpers such as
 * the label map through Koin. Taps, touches and crop changes go out to the presenter and to the
 * two listener interfaces. Callers drive labels, tips, margins and overlays back through the
 * public methods. bindPresenter must run before onCreateView, because initViews hands this view to
 * the presenter only then.
 */
package com.huawei.ixbeto.sheetuikit.mask.common

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.clicks.JitterClickFilter
import app.log.Logger
import app.util.PackageUtil
import com.huawei.hitouch.sheetuikit.mask.common.SelectionAccessibilityDelegate
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import ocr.result.ImageItem
import app.ixbeto.sheet.SheetCallback
import app.ocr.result.ExtraInfo
import app.core.hitouch.sheet.hasDecorFlag
import app.core.hitouch.sheet.isDarkMode
import app.core.hitouch.sheet.isTransparent
import app.ocr.selection.MatchChecker
import app.ocr.selection.OcrSelection
import app.ocr.selection.ResultSource
import app.ocr.selection.ResultSpec
import app.search.overlay.OverlayCallback
import app.search.overlay.OverlayView
import app.search.view.IndexProvider
import app.search.view.RangeProvider
import app.search.view.ViewStateFlags
import app.mask.report.MaskReporter
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.ixbeto.sheetuikit.mask.animator.syncStartAnimator
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.widget.LabelTipShowNumPreference
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import app.mask.MaskViewImpl
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import java.util.Locale
import kotlin.math.sqrt

/**
 * A null hostActivity or maskScope leaves every activity lookup and behavior null, so most calls
 * then do nothing.
 */
class HiAiMaskViewImpl(
  private val hostActivity: Activity?,
  maskScope: Scope?
) : Fragment(), ResultSource<OcrSelection>, KoinComponent, ViewStateFlags, RangeProvider,
  IndexProvider {

  /**
   * Fragment recreation needs a no-argument constructor; an instance built this way has no
   * activity views and no behaviors.
   */
  constructor() : this(null, null)

  /**
   * Maps each ImageItem to its label view. Lookups elsewhere compare rects rather than item
   * identity, so two items with equal rects are treated as the same label.
   */
  private val labelViews: HashMap<ImageItem, LabelView> by inject()

  private val tipPreference: LabelTipShowNumPreference by inject()

  private val maskReporter: MaskReporter by inject()

  private val sheetCallback: SheetCallback by inject()

  private val screenHeight by lazy { BaseAppUtil.getRealScreenHeight() }

  private val screenWidth by lazy { BaseAppUtil.getRealScreenWidth() }

  private val navigationBarHeight by lazy {
    ScreenUtil.getVirtualBarHeight(BaseAppUtil.getContext())
  }

  private val maskContent by lazy { hostActivity?.findViewById<FrameLayout>(R.id.mask_content) }

  private val bottomSheet by lazy { hostActivity?.findViewById<View>(R.id.bottom_sheet) }

  private val fillBackground by lazy { hostActivity?.findViewById<ImageView>(R.id.blankMaskFillView) }

  private val frontExtraInfoContainer by lazy {
    hostActivity?.findViewById<RelativeLayout>(
      R.id.sheet_front_extra_info_container
    )
  }

  private val backExtraInfoContainer by lazy {
    hostActivity?.findViewById<RelativeLayout>(
      R.id.sheet_back_extra_info_container
    )
  }

  private val presetBackground by lazy {
    LayoutInflater.from(hostActivity).inflate(R.layout.preset_background_layout, null, false)
  }

  /**
   * Both behaviors are optional; getOrNull leaves them null when the scope is missing or has no
   * binding.
   */
  private val maskBehavior: MaskBehavior? = maskScope?.getOrNull()

  /**
   * Reading bottomSheet here resolves its lazy lookup while the fragment is being constructed, not
   * on first use.
   */
  private val bottomSheetBehavior: HwBottomSheetBehavior? = maskScope?.getOrNull { parametersOf(bottomSheet) }

  /**
   * Kept in step with the behavior's margin listener, which onMaskCoordinateMove registers in
   * initViews.
   */
  var maskCoordinateY: Int = 0
    private set

  private var rootView: View? = null

  private var selectContent: RelativeLayout? = null

  private var cropImage: CropImageView? = null

  private var backgroundView: ImageView? = null

  private var backgroundBitmap: Bitmap? = null

  private var presenter: HiAiMaskPresenterImpl? = null

  private var imageSelectListener: OnImageSelectListener? = null

  private var norvoTixListener: OnNorvoTixListener? = null

  private var primaryIndex = 0

  private var secondaryIndex = 0

  private var contentGroup: ViewGroup? = null

  private var selectRect: Rect? = null

  private var tipBubble: HwBubbleLayout? = null

  private var tipLayout: RelativeLayout? = null

  var maskView: MaskViewImpl? = null
    private set

  /**
   * Pixels subtracted from the tip text's maximum width in initTip, on top of the screen margins.
   */
  private val tipMaxWidthOffset = 150

  /**
   * The isByX flag is ignored; only the latest Y value is stored.
   */
  private fun onMaskCoordinateMove(maskCoordinateY: Int, isByX: Boolean) {
    this.maskCoordinateY = maskCoordinateY
  }

  /**
   * rootView must already be inflated, since every init step looks views up under it. The
   * presenter is bound last, so it sees the label, crop and tip views already set up.
   */
  private fun initViews() {
    backgroundView = rootView?.findViewById(R.id.background_view)
    maskBehavior?.setMarginListener(::onMaskCoordinateMove)
    initLabelViews()
    initCropImage()
    initTip()
    initMaskBehavior()
    presenter?.bindView(this)
  }

  private fun initCropImage() {
    cropImage = rootView?.findViewById(R.id.cropImage)
    cropImage?.setBoundIncludingNotch(true)
    // Touches on the crop rectangle are counted for reporting. Only a non-empty final rect is
    // passed on to the listener.
    cropImage?.setRectTouchSelectChangeListener(object :
      CropImageView.RectTouchSelectChangeListener {
      override fun onSelectBegin() {
        IxbeToCommonReportToBigData.addModifyRectCount()
        norvoTixListener?.onNorvoTixBegin()
      }

      override fun onSelectEnd() {
        // Copies the crop rect so that the listener gets a value the crop view will not change
        // later.
        val rect = Rect(cropImage?.getCropRect())
        cropImage?.getRectMovingType()
        if (!rect.isEmpty) {
          norvoTixListener?.onRectSelected(rect)
        }
      }
    })
  }

  private fun initMaskBehavior() {
    // Dependency, fill view and lifting rule are set only when the activity has the decor flag and
    // a bottom-sheet behavior exists.
    if (hostActivity?.let { hasDecorFlag(it) } == true && bottomSheetBehavior != null) {
      bottomSheet?.let { maskBehavior?.setDependency(it, bottomSheetBehavior) }
      fillBackground?.let { maskBehavior?.setFillView(it) }
      if (isTvSource()) {
        // TV sources never lift. Otherwise the lambda reads the presenter flag each time it is
        // asked, and gives false while no presenter is bound.
        maskBehavior?.setCanLifting { false }
      } else {
        maskBehavior?.setCanLifting { presenter?.isPresenterFlagSet() ?: false }
      }
    }

    hostActivity?.let {
      // In light mode the mask container's own background is cleared so that it does not cover the
      // image.
      if (!isDarkMode(it)) {
        maskContent?.background = null
      }
    }
  }

  private fun initLabelViews() {
    selectContent = rootView?.findViewById(R.id.ocr_select_content)
    val highlightView = rootView?.findViewById<ImageView>(R.id.ocr_highlight_view)
    val textStart = rootView?.findViewById<ImageView>(R.id.text_start)
    val textEnd = rootView?.findViewById<ImageView>(R.id.text_end)
    // maskView is created only when all three highlight views exist in the layout; otherwise it
    // stays null.
    if (highlightView != null && textStart != null && textEnd != null) {
      maskView = MaskViewImpl(highlightView, textStart, textEnd)
    }
    // Every touch on the selection area is consumed and forwarded to the presenter, so children
    // underneath receive none through this listener.
    selectContent?.setOnTouchListener { _, event ->
      Logger.logInfo(TAG, "select view onTouch ${event.action}")
      presenter?.dispatchTouchEvent(event)
      return@setOnTouchListener true
    }
  }

  fun getRectMovingType(): String {
    return cropImage?.getRectMovingType() ?: ""
  }

  /**
   * Configures the crop view with the image, the mask color and the corner drawable. The clip rect
   * and default rect stay off until switchToNorvoTix turns the rect on.
   */
  fun setCropBitmap(backgroundBitmap: Bitmap?) {
    hostActivity?.let {
      cropImage?.setDrawable(BitmapDrawable(it.resources, backgroundBitmap))
      cropImage?.setCustomMaskColor(it.getColor(R.color.select_rect_mask_bg_color))
      it.getDrawable(R.drawable.ic_box_selection)?.let { cornerDrawable ->
        cropImage?.setFloatCornerDrawable(cornerDrawable)
      }
      cropImage?.setNeedToSetDefaultRect(false)
      cropImage?.setShowClipRect(false)
      cropImage?.setCornerWidth(
        it.resources.getDimensionPixelSize(R.dimen.select_rect_corner_width)
      )
    }
  }

  /**
   * All four source checks read the "source_key" intent extra, with "NORMAL" as the default, and
   * compare it to a fixed value.
   */
  private fun isBrowserSource(): Boolean {
    return IntentExtraUtil.getStringExtra(
      hostActivity?.intent ?: Intent(),
      "source_key",
      "NORMAL"
    ) == "browser"
  }

  private fun isLongScreenShotSource(): Boolean {
    return IntentExtraUtil.getStringExtra(
      hostActivity?.intent,
      "source_key",
      "NORMAL"
    ) == "LONG_SCREEN_SHOT"
  }

  private fun isPhotoSource(): Boolean {
    return IntentExtraUtil.getStringExtra(
      hostActivity?.intent ?: Intent(),
      "source_key",
      "NORMAL"
    ) == "PHOTO"
  }

  private fun isTvSource(): Boolean {
    return IntentExtraUtil.getStringExtra(
      hostActivity?.intent ?: Intent(),
      "source_key",
      "NORMAL"
    ) == "TV"
  }

  private fun hasVisibleLabel(): Boolean {
    return labelViews.any { it.value.visibility == View.VISIBLE }
  }

  /**
   * Matches by rect equality, so any visible label at the same rect counts.
   */
  fun isVisibleLabelFor(imageItem: ImageItem): Boolean {
    return labelViews.any { it.key.rect == imageItem.rect && it.value.visibility == View.VISIBLE }
  }

  fun isTipVisible() = tipLayout?.visibility == View.VISIBLE

  /**
   * Centers the tip horizontally on selectRect and puts its bottom edge at selectRect's center.
   * With a 200 px wide tip and a center at (540, 800), x becomes 440 before adjustTipX. The tip is
   * shown only when isCanShowTip allows it.
   */
  private fun postTipPosition(tipView: RelativeLayout, imageItem: ImageItem) {
    tipView.post {
      // Not laid out yet, try again on the next frame
      if (tipView.width == 0 && tipView.height == 0) {
        postTipPosition(tipView, imageItem)
        return@post
      }
      val x = ((selectRect?.centerX() ?: 0) - tipView.width / 2).toFloat()
      tipBubble?.let {
        val correctX = adjustTipX(it, x)
        tipView.x = correctX
        tipView.y = ((selectRect?.centerY() ?: 0) - tipView.height).toFloat()
        it.setArrowPosition(calcArrowPosition(it, correctX).toInt())
      }
      if (isCanShowTip()) {
        tipView.visibility = View.VISIBLE
        if (imageItem.isPreload) {
          Logger.debug(TAG, "isPreload is true, then set tip.tag = 'isPreload'.")
          // The tag makes the next deactivateAllLabels call keep this preloaded tip visible once.
          tipView.tag = "isPreload"
        }
        tipPreference.update()
      }
    }
  }

  /**
   * Shifts the bubble so that it, plus a 6 dp arrow margin on each side, fits on the screen. At
   * density 3 the margin is 18 px; x = -10 gives bubbleLeft -28 and a result of 18. On a 1080 px
   * screen, with x = 900 and width 300, bubbleRight is 1218 and the result is 762. A bubble wider
   * than the screen is left where it is.
   */
  private fun adjustTipX(bubbleLayout: HwBubbleLayout, x: Float): Float {
    if (bubbleLayout.width > ScreenUtil.getScreenWidth(BaseAppUtil.getContext())) {
      return x
    }
    val deltaArrowDp = 6
    val deltaArrowPx = deltaArrowDp * BaseAppUtil.getContext().resources.displayMetrics.density
    val bubbleLeft = x - deltaArrowPx
    val bubbleRight = x + bubbleLayout.width + deltaArrowPx
    val bubbleLeftOut = bubbleLeft < 0.0f
    val bubbleRightOut = bubbleRight > ScreenUtil.getScreenWidth(BaseAppUtil.getContext())
    val correctX = when {
      bubbleLeftOut -> x - bubbleLeft
      bubbleRightOut -> x - (bubbleRight - ScreenUtil.getScreenWidth(BaseAppUtil.getContext()))
      else -> {
        Logger.debug(TAG, "correctX is position.")
        x
      }
    }
    return correctX
  }

  /**
   * Requires more than one label, a chosen selectRect, at least one visible label, and permission
   * from tipPreference.
   */
  private fun isCanShowTip() =
    labelViews.keys.size > 1 && selectRect != null && hasVisibleLabel() && tipPreference.isCanShow()

  /**
   * Hides every label whose rect matches and clears its selected state for accessibility.
   */
  fun deactivateLabelsFor(imageItem: ImageItem) {
    labelViews.forEach { labelView ->
      if (labelView.key.rect == imageItem.rect) {
        labelView.value.disappear()
        setLabelAccessibility(labelView.value, isSelected = false)
      }
    }
  }

  /**
   * Only makes the matching labels appear; their accessibility state is left unchanged.
   */
  fun showImageSelection(imageItem: ImageItem) {
    labelViews.forEach { labelView ->
      if (labelView.key.rect == imageItem.rect) {
        labelView.value.appear()
      }
    }
  }

  override fun getBehavior(): CoordinatorLayout.Behavior<View>? = maskBehavior

  fun setOnImageSelectListener(listener: OnImageSelectListener) {
    this.imageSelectListener = listener
  }

  fun setOnNorvoTixListener(listener: OnNorvoTixListener) {
    this.norvoTixListener = listener
  }

  /**
   * The target is chosen only once: after selectRect is set, later calls just return.
   */
  private fun showTip(imageItem: ImageItem) {
    Logger.logInfo(TAG, "showTip $imageItem")
    if (selectRect != null) {
      return
    }
    // Picks the label with the smallest center Y, skipping the item's own rect. Because the
    // comparison is strict, a tie keeps the first entry in the map's iteration order.
    labelViews.keys.forEach {
      if (it.rect.centerY() < (selectRect?.centerY() ?: Int.MAX_VALUE) && imageItem.rect != it.rect) {
        selectRect = it.rect
      }
    }
    tipLayout?.let { postTipPosition(it, imageItem) }
  }

  /**
   * Selects the label with a matching rect, reports its category, marks every other label as not
   * selected, and then may place the tip.
   */
  fun selectLabelFor(imageItem: ImageItem) {
    deactivateAllLabels(resetTip = false)
    labelViews.forEach { labelViewsEntry ->
      val key = labelViewsEntry.key
      val value = labelViewsEntry.value
      if (key.rect == imageItem.rect) {
        BasicReporterUtil.putShoppingEntry("result", key.secondCategory)
        value.activate()
        setLabelAccessibility(value, isSelected = true)
      } else {
        setLabelAccessibility(value, isSelected = false)
      }
    }
    showTip(imageItem)
  }

  /**
   * Index 0 puts the preset background behind the mask's other children. onHiddenChanged removes
   * it again for transparent activities.
   */
  override fun presetBackgroundBitmap(backgroundBitmap: Bitmap?) {
    Logger.logInfo(TAG, "presetBackgroundBitmap")
    if (BitmapUtil.isEmptyBitmap(backgroundBitmap)) return
    presetBackground.findViewById<ImageView>(R.id.preset_background_view)?.setImageBitmap(backgroundBitmap)
    maskContent?.addView(presetBackground, 0)
  }

  /**
   * Compares labels by equality, so exactly the tapped label is marked as selected.
   */
  private fun updateLabelSelection(selectedLabelView: LabelView) {
    labelViews.values.forEach { labelView ->
      setLabelAccessibility(labelView, labelView == selectedLabelView)
    }
  }

  private fun setLabelAccessibility(labelView: LabelView, isSelected: Boolean) {
    labelView.accessibilityDelegate = SelectionAccessibilityDelegate(isSelected)
  }

  /**
   * isOther becomes true as soon as any item has a secondCategory outside the four listed. For
   * example, the categories image and car give true, while image and qrcode give false.
   */
  private fun reportShoppingResult(item: ImageItem, imageItems: Array<ImageItem>) {
    var isOther = false
    for (category in imageItems) {
      when (category.secondCategory) {
        "image",
        "",
        "qrcode",
        "object" -> {
        }
        else -> {
          isOther = true
          break
        }
      }
    }
    IxbeToCommonReportToBigData.setStateChangeToShopping(1)
    BasicReporterUtil.putShoppingEntry("result", item.secondCategory)
    maskReporter.reportClickImageLabel(labelViews.size, isOther, item.secondCategory)
    IxbeToCommonReportToBigData.setTriggerByClickLabel(true)
  }

  fun resetRectMovingType() {
    cropImage?.resetRectMovingType()
  }

  /**
   * The downsized copy is stored even before the fragment is added. In that case onCreateView
   * applies it later through setBackgroundBitmap.
   */
  override fun setBackground(bitmap: Bitmap?) {
    Logger.logInfo(TAG, "enter HiAiMask setBackground")
    bitmap ?: return
    backgroundBitmap = BitmapUtil.resizeDownBySideLength(
      bitmap,
      screenWidth,
      screenHeight,
      false
    )
    if (this.isAdded) {
      setBackgroundBitmap(backgroundBitmap)
    }
  }

  override fun setBackgroundBitmap(bitmap: Bitmap?) {
    Logger.logInfo(TAG, "setBackgroundBitmap")
    applyBackgroundBitmap(bitmap)
    setCropBitmap(bitmap)
  }

  private fun applyBackgroundBitmap(backgroundBitmap: Bitmap?) {
    // An empty bitmap leaves the current background in place.
    if (BitmapUtil.isEmptyBitmap(backgroundBitmap)) return
    Logger.logInfo(
      TAG,
      "setBackgroundBitmap bitmap: ${backgroundBitmap?.width} * ${backgroundBitmap?.height}"
    )
    maskContent?.background = null
    backgroundView?.setImageBitmap(backgroundBitmap)
    backgroundView?.visibility = View.VISIBLE
  }

  /**
   * Dismissible overlays go into the front container and the others into the back one. The info is
   * bound even when the holder has no view to add.
   */
  private fun attachExtraInfo(view: OverlayCallback, info: ExtraInfo) {
    view.bindExtraInfo(info)
    val addView = view.getView() ?: return
    val extraInfoContainer = if (view.isDismissible()) frontExtraInfoContainer else backExtraInfoContainer
    extraInfoContainer?.addView(addView)
    extraInfoContainer?.visibility = View.VISIBLE
  }

  /**
   * Rebuilds all labels, with each label square and centered on its item's rect. If the label size
   * resolves to 48 px and the rect center is (200, 300), the margins are 176 and 276. The per-type
   * counters are reset here, so numbering starts again on every call.
   */
  fun addLabels(imageItems: Array<ImageItem>) {
    val isCurrentPackage = PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.hitouch")
    primaryIndex = 0
    secondaryIndex = 0
    clearLabels()
    imageItems.forEachIndexed { index, category ->
      val rect = category.rect
      Logger.logInfo(TAG, "add one image: $rect")
      val labelView: LabelView = get { parametersOf(hostActivity) }
      val width = hostActivity?.resources?.getDimensionPixelSize(R.dimen.label_size_dp) ?: 0
      val height = width
      val layoutParams = RelativeLayout.LayoutParams(width, height)
      layoutParams.marginStart = rect.centerX() - width / 2
      layoutParams.topMargin = rect.centerY() - height / 2
      labelView.tag = category
      // Outside the current package, descriptions use the overall index. Otherwise QR codes and
      // objects are numbered separately: object, qr, object gives object 1, code 1, object 2.
      if (!isCurrentPackage) {
        labelView.contentDescription = getObjectDescription(index)
      } else {
        setLabelDescription(category, labelView)
      }
      setLabelClickListener(labelView, imageItems)
      selectContent?.addView(labelView, layoutParams)
      labelViews[category] = labelView
      labelView.appear()
    }
  }

  /**
   * Child labels are collected first and removed afterwards, because removing while walking by
   * index would shift the children and skip some. Only LabelView children are removed.
   */
  private fun clearLabels() {
    labelViews.clear()
    val childCount = selectContent?.childCount ?: 0
    val labelViews = mutableListOf<LabelView>()
    for (i in 0 until childCount) {
      val child = selectContent?.getChildAt(i)
      if (child is LabelView) {
        labelViews.add(child)
      }
    }
    labelViews.forEach { view ->
      selectContent?.removeView(view)
    }
  }

  /**
   * A tap leaves only this label active and selected. The listener and the report receive the
   * ImageItem stored in the label's tag.
   */
  private fun setLabelClickListener(labelView: LabelView, imageItems: Array<ImageItem>) {
    labelView.setOnClickListener(object : JitterClickFilter() {
      override fun onSingleTap() {
        deactivateAllLabels(resetTip = false)
        labelView.activate()
        updateLabelSelection(labelView)
        labelView.tag?.let { tag ->
          if (tag is ImageItem) {
            imageSelectListener?.onImageSelected(tag)
            reportShoppingResult(tag, imageItems)
          }
        }
      }
    })
  }

  @VisibleForTesting
  internal fun initTip() {
    // The tip views are found only when MatchChecker matches. Otherwise tipLayout stays null and
    // every tip operation does nothing.
    if (get<MatchChecker>().isMatched) {
      tipLayout = rootView?.findViewById(R.id.ar_maker_tips)
      tipBubble = tipLayout?.findViewById(R.id.ar_maker_tip)
      rootView?.findViewById<TextView>(R.id.ar_maker_tip_text)?.maxWidth =
        ScreenUtil.getScreenWidth(hostActivity) -
          ScreenUtil.getMarginWidth(4, hostActivity) - tipMaxWidthOffset
    }
  }

  /**
   * resetTip only decides whether accessibility selection is cleared; the tip is hidden either
   * way, subject to the preload rule below.
   */
  fun deactivateAllLabels(resetTip: Boolean) {
    labelViews.values.forEach { labelView ->
      labelView.deactivate()
      if (resetTip) {
        setLabelAccessibility(labelView, isSelected = false)
      }
    }
    val tip = tipLayout
    val tipTag = tip?.tag
    // A visible tip tagged as preloaded survives one call: the tag is cleared and the tip stays.
    // The next call hides it.
    if (tip?.visibility == View.VISIBLE && tipTag is String && TextUtils.equals(tipTag, "isPreload")) {
      Logger.debug(TAG, "tip is VISIBLE now and tip.tag equals isPreload, so reject set tip to INVISIBLE.")
      tip.tag = ""
      return
    }
    Logger.debug(TAG, "deactivateAllLabels tip set INVISIBLE.")
    tipLayout?.visibility = View.INVISIBLE
  }

  /**
   * Each counter is used before it is incremented, so the first code and the first object both get
   * index 0, which is shown as 1.
   */
  private fun setLabelDescription(item: ImageItem, labelView: LabelView) {
    if (item.isQrCode) {
      labelView.contentDescription = getCodeDescription(primaryIndex)
      primaryIndex++
    } else {
      labelView.contentDescription = getObjectDescription(secondaryIndex)
      secondaryIndex++
    }
  }

  /**
   * Only TV sources animate; the other sources just log. The method waits briefly for the fragment
   * to be added, then moves the container's Y.
   */
  override suspend fun enterMask() {
    if (isTvSource()) {
      Logger.logInfo(TAG, "enterMask, isAdded: $isAdded, $this")
      waitFragmentToAdd()
      val group = contentGroup ?: return
      val contentHeight = backgroundBitmap?.height ?: 0
      val startY = group.y
      Logger.logInfo(TAG, "startY is ${group.y}")
      // The shift is a fraction of the background height. For 1000 px it is -250 on a foldable's
      // main screen and -600 otherwise.
      val deltaY = if (ScreenUtil.isFoldable() && BaseAppUtil.isDxdPhoneMainScreen(hostActivity)) {
        -(contentHeight * 0.25f)
      } else {
        -(contentHeight * 0.6f)
      }
      if (startY - deltaY < 0.000001f) {
        Logger.logInfo(TAG, "return as start and end are equal")
        return
      }
      // With a navigation bar of 120 px, a deltaY of -600 gives an endY of -720.
      val endY = if (ScreenUtil.isNavigationBarShow()) {
        deltaY - navigationBarHeight
      } else {
        deltaY
      }
      // Runs for 60 ms, and twice that duration is passed to syncStartAnimator.
      val animator = ObjectAnimator.ofFloat(group, "y", startY, endY)
      AnimatorSet().apply {
        play(animator)
        duration = 60L
        syncStartAnimator(2 * 60L)
      }
    }
    Logger.logInfo(TAG, "enterMask, $this")
  }

  /**
   * A presenter of any other type is ignored, which leaves the current one in place.
   */
  override fun bindPresenter(presenter: ResultSpec<OcrSelection>) {
    if (presenter !is HiAiMaskPresenterImpl) return
    this.presenter = presenter
  }

  override suspend fun exitMask() {
    Logger.logInfo(TAG, "exitMask, $this")
  }

  /**
   * The three margin methods pass maskContent and the Y value to the mask behavior. They do
   * nothing when either is missing.
   */
  fun setSelectViewBottomMargin(maskCoordinateY: Int) {
    Logger.logInfo(TAG, "setSelectViewBottomMargin: $maskCoordinateY")
    maskContent?.let { maskBehavior?.shiftChildMargin(maskCoordinateY, it) }
  }

  /**
   * The arrow offset is measured from the bubble's left edge, minus a corner allowance. With
   * radius 10 and an arrow width of 20, the distance is 11 + 10 = 21. A selectRect center of 540
   * and x of 440 then give 79.
   */
  private fun calcArrowPosition(bubbleLayout: HwBubbleLayout, x: Float): Float {
    val bubbleRadius = bubbleLayout.bubbleRadius
    val distance = ((2.0 - sqrt(2.0)) * 2.0 * bubbleRadius).toInt() +
      BaseAppUtil.getContext().resources.getDimension(R.dimen.tips_bubble_arrow_width).toInt() / 2
    return (selectRect?.centerX() ?: 0).toFloat() - x - distance
  }

  /**
   * Bypasses isCanShowTip and the preload tag.
   */
  fun setTipVisible(isVisible: Boolean) {
    tipLayout?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    Logger.logInfo(TAG, "onCreateView, $this")
    // The container is kept as the view that enterMask animates.
    contentGroup = container
    val layout = inflater.inflate(R.layout.fragment_common_mask, container, false)
    rootView = layout
    initViews()
    setBackgroundBitmap(backgroundBitmap)
    return layout
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    Logger.logInfo(TAG, "onHiddenChanged, $hidden")
    hostActivity?.let {
      // The preset background is removed once a transparent activity shows the mask.
      if (isTransparent(it) && !hidden) {
        maskContent?.removeView(presetBackground)
      }
    }
  }

  override fun isSelected(): Boolean {
    return true
  }

  override fun getSelectedIndex(): Int? {
    return if (isPhotoSource() || isTvSource() || isLongScreenShotSource() || isBrowserSource()) {
      BaseAppUtil.getContext()?.getColor(R.color.pure_black)
    } else {
      0
    }
  }

  override fun isScrollable() = false

  override fun isMaskVisible() = true

  override fun isExpanded() = true

  override fun isLoading() = true

  override fun getStartIndex(): Int? {
    return null
  }

  override fun getEndIndex(): Int? {
    return null
  }

  /**
   * The number passed in is one-based: index 0 is shown as 1.
   */
  private fun getCodeDescription(index: Int): String {
    val codeFormat = hostActivity?.resources?.getString(R.string.object_xth_code, index + 1) ?: ""
    return String.format(Locale.ROOT, codeFormat, index + 1)
  }

  /**
   * Hides the labels and shows the crop rectangle. A rect smaller than minWidth is grown around
   * its center: 40x100 with minWidth 60 becomes 60x100. An empty rect only applies the settings.
   */
  fun switchToNorvoTix(rect: Rect, minWidth: Int, bottom: Int) {
    Logger.logInfo(TAG, "switchToNorvoTix minWidth: $minWidth, bottom: $bottom")
    selectContent?.visibility = View.GONE
    cropImage?.visibility = View.VISIBLE
    cropImage?.setShowClipRect(true)
    cropImage?.setFloatCornerRectMinWidth(minWidth)
    cropImage?.setRectBottomExtraBound(bottom)
    if (rect.isEmpty) {
      return
    }
    val newRect = if (rect.width() < minWidth || rect.height() < minWidth) {
      val newWidth = if (rect.width() < minWidth) minWidth else rect.width()
      val newHeight = if (rect.height() < minWidth) minWidth else rect.height()
      val newRect = BaseAppUtil.createRect(Point(rect.centerX(), rect.centerY()), newWidth, newHeight)
      Logger.logInfo(TAG, "switchToNorvoTix expand rect $rect to $newRect")
      newRect
    } else {
      rect
    }

    cropImage?.forceUpdateRect(newRect)
    cropImage?.invalidate()
  }

  /**
   * Both containers are emptied and hidden first. An OverlayView holder then attaches nothing, so
   * the containers stay hidden.
   */
  fun showExtraInfo(extraInfo: ExtraInfo, extraInfoViewHolder: OverlayCallback) {
    frontExtraInfoContainer?.visibility = View.GONE
    frontExtraInfoContainer?.removeAllViews()
    backExtraInfoContainer?.visibility = View.GONE
    backExtraInfoContainer?.removeAllViews()
    if (extraInfoViewHolder is OverlayView) {
      return
    } else {
      attachExtraInfo(extraInfoViewHolder, extraInfo)
    }
  }

  /**
   * The plural form is chosen by the one-based number, which is also formatted in, with
   * Locale.ROOT.
   */
  private fun getObjectDescription(index: Int): String {
    val objectFormat = hostActivity?.resources?.getQuantityString(R.plurals.object_xth_object, index + 1) ?: ""
    return String.format(Locale.ROOT, objectFormat, index + 1)
  }

  fun updateSafeMargin(maskCoordinateY: Int) {
    maskContent?.let { maskBehavior?.updateSafeMarginEdge(maskCoordinateY, it) }
  }

  fun updateMarginWithVerticalShift(maskCoordinateY: Int) {
    maskContent?.let { maskBehavior?.updateMarginWithVerticalShift(maskCoordinateY, it) }
  }

  /**
   * Checks 11 times, 20 ms apart, which is about 220 ms in total. After a timeout it only logs a
   * warning and returns, and the caller carries on.
   */
  private suspend fun waitFragmentToAdd() {
    for (i in 0..10) {
      if (isAdded) {
        return
      }
      delay(20)
    }
    Logger.warn(TAG, "waitFragmentToAdd timeout")
  }

  /**
   * Called with the tapped label's ImageItem.
   */
  interface OnImageSelectListener {
    fun onImageSelected(imageItem: ImageItem)
  }

  /**
   * Begin fires when a crop-rect touch starts. onRectSelected receives a copy of the final rect,
   * and only when that rect is non-empty.
   */
  interface OnNorvoTixListener {
    fun onNorvoTixBegin()
    fun onRectSelected(rect: Rect)
  }

  companion object {
    private const val TAG = "HiAiMaskViewImpl"

  }

}
