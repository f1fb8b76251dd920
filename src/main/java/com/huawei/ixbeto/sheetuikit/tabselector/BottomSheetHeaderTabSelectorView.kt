/*
 * Builds and keeps up the round tab items in a bottom sheet header, plus one thumbnail view, both
 * held inside a TabSelectorExpandableView found in the activity. setDraggable fills the tab row
 * from the item provider. show and setPeekHeight then paint each tab's background bitmap, content
 * description and accessibility delegate, and setPeekHeight marks the tab whose Int tag equals the
 * given index as selected. A tab click passes its tag to the presenter. Expand and collapse
 * requests reach the selector only when the provider reports more than one item, and dismiss and
 * resetLayout switch both containers' alpha between 0 and 1.
 */
package com.huawei.ixbeto.sheetuikit.tabselector

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ixbeto.sheet.blur.HeaderBlurManager
import app.log.Logger
import app.mask.report.MaskReportUtil
import app.sheet.view.BottomSheetView
import app.sheet.view.ItemProvider
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.ixbeto.sheetuikit.tabselector.widget.TabSelectorExpandableView
import com.huawei.scanner.basicmodule.circleSelf
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * It is the HeaderView displayed in the BottomSheet.
 */
class BottomSheetHeaderTabSelectorView(
  private val activity: Activity,
  scope: Scope
) : BottomSheetView, KoinComponent {

  /**
   * Koin's getOrNull yields null when the scope has no binding, and then tab selection, timer and
   * expanded-state calls are skipped.
   */
  internal val presenter: TabSelectorPresenter? by lazy {
    scope.getOrNull<TabSelectorPresenter> {
      parametersOf(activity)
    }
  }

  /**
   * Found on first access, so the activity's layout must already hold this id by then.
   */
  private val sheetHeader: RelativeLayout by lazy {
    activity.findViewById(R.id.sheet_header)
  }

  private val tabSelectorView: TabSelectorExpandableView by lazy {
    activity.findViewById(R.id.tab_selector_container)
  }

  private val tabSelectorContainer: LinearLayout by lazy {
    tabSelectorView.tabSelectorContainer
  }

  private val thumbnailContainer: LinearLayout by lazy {
    tabSelectorView.thumbnailContainer
  }

  /**
   * Edge length in pixels of each square tab and of the thumbnail; icons of itemIconSize are
   * centered inside it.
   */
  private val itemSize: Int by lazy {
    activity.resources.getDimensionPixelSize(R.dimen.sheet_header_item_size)
  }

  private val itemIconSize: Int by lazy {
    activity.resources.getDimensionPixelSize(
      R.dimen.bottom_sheet_header_item_inner_icon_size
    )
  }

  private val itemShadowSize: Float by lazy {
    activity.resources.getDimensionPixelSize(
      R.dimen.sheet_header_item_shadow_size
    ).toFloat()
  }

  private val itemHorizontalMargin: Int by lazy {
    activity.resources.getDimensionPixelSize(
      R.dimen.sheet_header_item_margin_horizontal
    )
  }

  private val whiteColorSelect: Int by lazy {
    activity.resources.getColor(R.color.sheet_header_icon_background_white)
  }

  private val whiteColorSelectNoBlur: Int by lazy {
    activity.resources.getColor(R.color.emui_card_bg)
  }

  /**
   * Supplies counts, labels, selection state and icons. When it is null, counts fall back to 0, so
   * setDraggable builds nothing and expand and collapse do nothing.
   */
  private val tabSelectAdapter: ItemProvider? by lazy {
    scope.getOrNull<ItemProvider> {
      parametersOf(scope)
    }
  }

  /**
   * Resolved at construction, unlike the lazy members; it receives the tab views at the end of
   * setDraggable.
   */
  private val blurManager: HeaderBlurManager? = scope.getOrNull<HeaderBlurManager> {
    parametersOf(activity)
  }

  /**
   * Tabs carry their index as an Int tag set in createTabItemView; a non-Int tag skips the
   * presenter, but the click is still reported.
   */
  private fun onItemClicked(v: View) {
    val tag = v.tag
    if (tag is Int) {
      presenter?.onTabSelected(tag)
    }
    MaskReportUtil.reportTabItemClick()
  }

  /**
   * Decodes the thumbnail as a mutable ARGB_8888 copy and scales it to an itemSize square. In dark
   * theme it is first redrawn through an SRC_IN filter, which keeps the image's alpha shape but
   * paints every visible pixel in the card background color.
   */
  private fun createThumbnailBitmap(): Bitmap {
    var bitmap = BitmapFactory.decodeResource(
      activity.resources, R.drawable.thumbnail
    ).copy(Bitmap.Config.ARGB_8888, true)
    return if (!BaseAppUtil.isDark(activity)) {
      Bitmap.createScaledBitmap(bitmap, itemSize, itemSize, true)
    } else {
      val bmpResult = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
      val canvas = Canvas(bmpResult)
      val paint = Paint()
      val color = activity.resources.getColor(R.color.emui_card_bg)
      paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
      canvas.drawBitmap(bitmap, 0F, 0F, paint)
      Bitmap.createScaledBitmap(bmpResult, itemSize, itemSize, true)
    }
  }

  /**
   * Draws the icon into an itemIconSize square, then centers it on the thumbnail background. For
   * example, itemSize 48 and itemIconSize 24 give an offset of 12 px on both axes. The returned
   * bitmap is the one passed to the Koin-provided canvas.
   */
  private fun createIconBitmap(): Bitmap {
    val drawable = activity.resources.getDrawable(R.drawable.ic_hivision)
    val bitmap = Bitmap.createBitmap(itemIconSize, itemIconSize, Bitmap.Config.ARGB_8888)
    val tempCanvas = Canvas(bitmap)
    drawable.setBounds(0, 0, itemIconSize, itemIconSize)
    drawable.draw(tempCanvas)
    val backgroundBitmap = createThumbnailBitmap()
    val canvas = get<Canvas> {
      parametersOf(backgroundBitmap)
    }
    val paint = Paint()
    val offset = ((itemSize - itemIconSize) / 2).toFloat()
    // An empty rendered icon leaves the plain thumbnail background.
    if (bitmap == null || BitmapUtil.isEmptyBitmap(bitmap)) {
      return backgroundBitmap
    }
    canvas.drawBitmap(bitmap, offset, offset, paint)
    return backgroundBitmap
  }

  /**
   * Selected tabs use the theme accent color and others the secondary color; the provider receives
   * this color when it renders the icon.
   */
  private fun getIconColor(isSelected: Boolean): Int {
    val color: Int
    if (isSelected) {
      color = ResourceUtil.getAccentColorWithTheme(activity)
    } else {
      color = activity.resources.getColor(R.color.emui_color_secondary)
    }
    return color
  }

  /**
   * While this stored flag is false, setDraggable hides the thumbnail and shows the tab row.
   */
  private fun isTabItemClicked(): Boolean {
    return PreferenceUtil.readBoolean("is_tab_item_clicked", false)
  }

  private fun setItemClickListener(view: View) {
    view.setOnClickListener {
      onItemClicked(it)
    }
  }

  /**
   * A new delegate is attached on every repaint, so its fixed isSelected value matches the tab's
   * current state.
   */
  private fun setAccessibilityState(view: View, isSelected: Boolean) {
    view.setAccessibilityDelegate(
      AccessibilityStateDelegate(isSelected, this)
    )
  }

  /**
   * Repaints every tab and selects the one whose tag equals itemIndex. For example, with tags 0,
   * 1, 2 and itemIndex 1, tab 1 gets the chosen background and accent icon, while tabs 0 and 2 get
   * plain ones. The loop stops at the first child without an Int tag, so later children keep their
   * old look.
   */
  override fun setPeekHeight(itemIndex: Int) {
    val itemCountOfTabSelectorContainer = tabSelectorContainer.getChildCount()
    for (i in 0 until itemCountOfTabSelectorContainer) {
      val view = tabSelectorContainer.getChildAt(i)
      val tag = view?.tag ?: break
      if (tag !is Int) {
        break
      }
      val bitmap = if (tag == itemIndex) {
        view.isSelected = true
        createItemBitmap(tag, true)
      } else {
        view.isSelected = false
        createItemBitmap(tag, false)
      }
      view.background = BitmapUtil.transformBitmapToBitmapDrawable(bitmap)
      val tabSelectAdapter = tabSelectAdapter
      val itemDescription =
        tabSelectAdapter?.getLabel(tag) ?: ""
      view.contentDescription = itemDescription
      setAccessibilityState(view, tag == itemIndex)
      // The tint is cleared so the bitmap background is drawn without tinting.
      view.backgroundTintList = null
      view.circleSelf()
      view.setElevation(itemShadowSize)
    }
  }

  /**
   * The selector opens and the expanded state is recorded only when the provider reports more than
   * one item. With a null provider or a count of 0 or 1, onExpanded is not passed on.
   */
  override fun setExpanedListener(onExpanded: (() -> Unit)?) {
    (tabSelectAdapter?.getCount() ?: 0).takeIf {
      it > 1
    }?.let {
      tabSelectorView.openSelector(onExpanded)
      presenter?.setSelectorExpanded(true)
    }
  }

  override fun getTitleBar(): View {
    return tabSelectorContainer
  }

  /**
   * Mirrors setExpanedListener: collapsing happens, and the presenter is told, only for more than
   * one item.
   */
  override fun setContractListener(onCollapsed: (() -> Unit)?) {
    (tabSelectAdapter?.getCount() ?: 0).takeIf {
      it > 1
    }?.let {
      tabSelectorView.closeSelector(onCollapsed)
      presenter?.setSelectorExpanded(false)
    }
  }

  override fun getContentView(): View {
    return thumbnailContainer
  }

  /**
   * Paints every tab in its unselected state, with no tab marked selected; like setPeekHeight, it
   * stops at the first child without an Int tag.
   */
  override fun show() {
    val itemCountOfTabSelectorContainer = tabSelectorContainer.getChildCount()
    for (i in 0 until itemCountOfTabSelectorContainer) {
      val view = tabSelectorContainer.getChildAt(i)
      val tag = view?.tag ?: break
      if (tag !is Int) {
        break
      }
      val bitmap = createItemBitmap(tag, false)
      view.background = BitmapUtil.transformBitmapToBitmapDrawable(bitmap)
      val tabSelectAdapter = tabSelectAdapter
      val itemDescription =
        tabSelectAdapter?.getLabel(tag) ?: ""
      view.contentDescription = itemDescription
      setAccessibilityState(view, false)
      view.backgroundTintList = null
      view.circleSelf()
      view.setElevation(itemShadowSize)
    }
  }

  /**
   * Hides both containers through alpha only, so their layout and visibility stay unchanged;
   * resetLayout sets the alpha back to 1.
   */
  override fun dismiss() {
    thumbnailContainer.alpha = 0.0F
    tabSelectorContainer.alpha = 0.0F
  }

  /**
   * Rebuilds the tab row and the thumbnail, taking getFirstIndex as the item count. It returns
   * early when dragging is enabled or the count is at most 1, and existing views then stay as they
   * are.
   */
  override fun setDraggable(dragEnabled: Boolean) {
    val tabSelectAdapter = tabSelectAdapter
    val itemCount = tabSelectAdapter?.getFirstIndex() ?: 0
    if (dragEnabled || itemCount <= 1) {
      Logger.logInfo("BottomSheetHeaderTabSelectorView", "force to single item, do not add view")
      return
    }
    sheetHeader.setVisibility(View.VISIBLE)
    tabSelectorContainer.removeAllViews()
    val blurViewList = ArrayList<View>()
    for (index in 0 until itemCount) {
      val view = createTabItemView(index)
      setItemClickListener(view)
      blurViewList.add(view)
      // An item the provider reports as selected still gets a view, a click listener and blur
      // registration, but it is not added to the row; a null provider counts as not selected.
      if (tabSelectAdapter?.isItemSelected(index) != true) {
        tabSelectorContainer.addView(view)
      }
    }
    thumbnailContainer.removeAllViews()
    thumbnailContainer.addView(createThumbnailView())
    // Announces the thumbnail to accessibility services as a clickable Button, with the function
    // button string as its description.
    thumbnailContainer.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.setClickable(true)
        info.setClassName(Button::class.java.name)
        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.setContentDescription(activity.resources.getString(R.string.function_btn))
      }
    })
    // Once the flag is true, both containers keep their current visibility.
    if (!isTabItemClicked()) {
      thumbnailContainer.visibility = View.INVISIBLE
      tabSelectorContainer.visibility = View.VISIBLE
    }
    // Passes the same size and margin that createTabItemView uses for each item's layout params.
    tabSelectorView.setItemWidth(itemSize)
    tabSelectorView.setItemHorizontalMargin(itemHorizontalMargin)
    tabSelectorContainer.background = activity.resources.getDrawable(R.drawable.selector_bg)
    thumbnailContainer.background = activity.resources.getDrawable(R.drawable.selector_bg)
    blurManager?.setBlurViews(blurViewList)
  }

  override fun resetLayout() {
    thumbnailContainer.alpha = 1.0F
    tabSelectorContainer.alpha = 1.0F
  }

  /**
   * Unselected tabs get a transparent itemSize square. Selected tabs decode the theme-specific
   * chosen background, and a null result falls back to a blank square. The bitmap is then drawn
   * through a Koin canvas, which receives that same bitmap, with paint alpha 229 of 255, about
   * 90%.
   */
  private fun createBackgroundBitmap(isSelected: Boolean): Bitmap {
    if (!isSelected) {
      return Bitmap.createBitmap(itemSize, itemSize, Bitmap.Config.ARGB_8888)
    }
    var bitmap = BitmapFactory.decodeResource(
      activity.resources, if (BaseAppUtil.isDark(activity)) R.drawable.ic_chose_bg_dark else R.drawable.ic_chose_bg
    ).copy(Bitmap.Config.ARGB_8888, true)
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(itemSize, itemSize, Bitmap.Config.ARGB_8888)
    }
    val offset = 0F
    val canvas = get<Canvas> {
      parametersOf(bitmap)
    }
    val paint = Paint()
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL_AND_STROKE
    paint.alpha = 229
    canvas.drawBitmap(bitmap, offset, offset, paint)
    return bitmap
  }

  /**
   * Builds an itemSize square ImageView tagged with its index. The first item gets no start margin
   * and the last one, at count minus 1, no end margin. For example, with count 3, index 0 gets an
   * end margin only, 1 gets both, and 2 gets a start margin only.
   */
  private fun createTabItemView(index: Int): View {
    val tabSelectAdapter = tabSelectAdapter
    var itemCount = tabSelectAdapter?.getFirstIndex() ?: 0
    val imageView = ImageView(activity)
    val layoutParams = LinearLayout.LayoutParams(itemSize, itemSize)
    if (index != 0) {
      layoutParams.setMarginStart(itemHorizontalMargin)
    }
    itemCount--
    if (index != itemCount) {
      layoutParams.setMarginEnd(itemHorizontalMargin)
    }
    imageView.layoutParams = layoutParams
    imageView.tag = index
    return imageView
  }

  /**
   * Asks the provider for the icon in the color for its state and centers it on the state's
   * background. A missing provider or icon falls back to a blank square, and an empty icon returns
   * the background alone.
   */
  private fun createItemBitmap(index: Int, isSelected: Boolean): Bitmap {
    var bitmap = tabSelectAdapter?.renderItemIcon(index, itemIconSize, getIconColor(isSelected), isSelected)
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(itemSize, itemSize, Bitmap.Config.ARGB_8888)
    }
    val bmResult = createBackgroundBitmap(isSelected)
    val canvas = get<Canvas> {
      parametersOf(bmResult)
    }
    val paint = Paint()
    val offset = ((itemSize - itemIconSize) / 2).toFloat()
    if (bitmap == null || BitmapUtil.isEmptyBitmap(bitmap)) {
      return bmResult
    }
    canvas.drawBitmap(bitmap, offset, offset, paint)
    return bmResult
  }

  /**
   * The single thumbnail image in the content container; auto-mirroring flips its drawable in
   * right-to-left layouts.
   */
  private fun createThumbnailView(): View {
    val imageView = ImageView(activity)
    imageView.layoutParams = LinearLayout.LayoutParams(itemSize, itemSize)
    imageView.setImageBitmap(createIconBitmap())
    imageView.getDrawable().setAutoMirrored(true)
    return imageView
  }
}
