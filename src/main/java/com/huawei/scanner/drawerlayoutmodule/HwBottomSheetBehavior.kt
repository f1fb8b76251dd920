/*
 * Positions a CoordinatorLayout child as a vertical sheet that rests at one of several tops (full,
 * center, bottom, base) or is pushed fully below the parent (hidden), and notifies registered
 * callbacks as it moves. The first onLayoutChild obtains a ViewDragHelper through Koin, swaps in a
 * custom OverScroller by reflection, recomputes every resting top from the parent height and
 * places the child by its current state. The offsets are derived in the chain full, center,
 * bottom, base, each at least the one before it. Touches pass through onInterceptTouchEvent and
 * onTouchEvent into the helper, and dragCallback turns a release into a target state. A target is
 * reached through startStateSettingAnimation, with StateSettingRunnable driving the settle frame
 * by frame until it applies the final state. A setState call made before the first layout only
 * records the state.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AnimationUtils
import android.widget.OverScroller
import androidx.annotation.VisibleForTesting
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import app.log.Logger
import com.huawei.scanner.basicmodule.ui.panel.CustomerInterpolator
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Bottom sheet behavior with full, center, bottom, base and hidden states.
 */
class HwBottomSheetBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs),
  KoinComponent {
  /**
   * Held weakly so the behavior does not keep the sheet alive; it is set on the first layout and
   * cleared on attach or detach, and most methods return early while it is empty.
   */
  @VisibleForTesting
  internal var bottomSheetReference: WeakReference<View>? = null
  /**
   * Created lazily in initDragContract and dropped in onAttachedToLayoutParams and
   * onDetachedFromLayoutParams, so each new attachment gets a fresh helper.
   */
  @VisibleForTesting
  internal var viewDragHelper: ViewDragHelper? = null

  /**
   * get the base state height
   */
  var baseHeightWithTitle = 0
    private set

  /**
   * get current base stat top offset
   */
  var baseStateTopOffset = 0
    private set

  /**
   * Resting top for the bottom state, kept at or below centerStateTopOffset by
   * updateBottomStateTopOffset.
   */
  var bottomStateTopOffset = 0
    private set
  /**
   * Resting top for the center state, kept at or below fullStateTopOffset by
   * updateCenterStateTopOffset.
   */
  var centerStateTopOffset = 0
    private set

  /**
   * get the FullStateTopOffset
   */
  var fullStateTopOffset = 0
    set(fullStateTopOffset) {
      // A negative value leaves every offset unchanged.
      if (fullStateTopOffset < 0) {
        Logger.logInfo(TAG, "IllegalArgument: fullStateTopOffset at least 0, ignore")
      } else {
        // The previous value is kept so setState can tell that a repeated STATE_SHOW_FULL request
        // must still move the sheet to the new top.
        lastFullStateTopOffset = field
        field = fullStateTopOffset
        // The full top also becomes the upper drag limit, replacing any earlier
        // setViewDragTopOffset value. Only the center offset is recomputed here; bottom and base
        // follow at the next layout or height setter.
        viewDragTopOffset = fullStateTopOffset
        updateCenterStateTopOffset()
      }
    }
  /**
   * Set when a gesture starts outside the sheet or while it is not shown, so the helper neither
   * intercepts nor consumes the rest of that gesture.
   */
  private var ignoreEvents = false

  /**
   * needHoldHeader
   */
  var isNeedToHoldHeaderVisible = false
  var isSkipBottom = false
  var isSkipCenter = false
  /**
   * Set by markIsSubBottomSheet and read only by setToStatePendingLayout.
   */
  private var isFromSubSheet = false
  /**
   * Copy of the previous intercepted event, used to measure per-move deltas for telling horizontal
   * from vertical gestures.
   */
  private var lastEvent: MotionEvent? = null

  /**
   * get the parentHeight
   */
  var parentHeight = 0
    private set
  private var parentWidth = 0
  private var stateSettingRunnable: StateSettingRunnable? = null
  private var touchDownX = 0
  private var touchDownY = 0
  /**
   * Lower drag limit measured up from the parent bottom. setBaseStateHeight and
   * setViewDragBottomOffset write it.
   */
  private var viewDragBottomOffset = 0
  private var viewDragTopOffset = 0
  private var lastFullStateTopOffset = 0

  /**
   * Center height that will be show
   */
  private var centerStateHeight = DEFAULT_CENTER_HEIGHT
  private var bottomStateHeight = 0
  /**
   * The list is kept free of duplicates by addBottomSheetCallback and walked in insertion order
   * for every notification.
   */
  private val callbacks = ArrayList<BottomSheetCallback>()

  private var currentState = STATE_HIDE

  /**
   * HwBottomSheetBehavior current state
   */
  val state: Int
    get() = currentState
  /**
   * Target chosen by the last release, reported through onStateChangedAfterDrag before the settle
   * finishes.
   */
  private var tmpTargetState = STATE_SHOW_CENTER
  private val customerInterpolator: CustomerInterpolator
  private val scroller: OverScroller
  /**
   * When null, the sheet is treated as movable.
   */
  var canSheetMoveListener: (() -> Boolean )?=null

  /**
   * 找到拖动的位置，防止拖拽出指定范围
   */
  @VisibleForTesting
  internal val dragCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {
    // Refuses capture while already dragging or settling, so a new touch cannot grab the sheet in
    // mid-animation, and accepts only the sheet view itself.
    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
      if (state == STATE_DRAGGING) {
        return false
      }
      if (state == STATE_SETTLING) {
        return false
      }
      if (!canSheetMove()) {
        return false
      }
      return bottomSheetReference?.get() === child
    }

    // The parameter is the helper's own drag state; ViewDragHelper.STATE_DRAGGING is also 1, so
    // this matches when the user starts a drag. Helper settling and idle states are ignored
    // because settling is tracked by startStateSettingAnimation.
    override fun onViewDragStateChanged(state: Int) {
      if (state == STATE_DRAGGING) {
        setStateInternal(STATE_DRAGGING)
      }
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
      dispatchOnSlide(top)
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
      handleViewReleasedForViewDragHelper(releasedChild, yvel)
    }

    // The drag range is never zero here while the parent has height, which lets the helper treat
    // the sheet as vertically draggable.
    override fun getViewVerticalDragRange(child: View): Int {
      return parentHeight
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
      // Keeps the sheet between the upper drag limit and parentHeight minus the lower limit. For
      // example, with parentHeight 2000 and a lower limit of 300, the top cannot go below 1700.
      return MathUtils.clamp(top, viewDragTopOffset, parentHeight - viewDragBottomOffset)
    }

    // Returning the current left locks horizontal movement.
    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
      return child.left
    }
  }

  private fun canSheetMove(): Boolean {
    return canSheetMoveListener?.invoke() ?:true
  }

  /**
   * Slide offset is positive above the center top and negative below it. For example, with
   * parentHeight 2000, center 1000 and full 200, a top of 1500 gives -0.5 and a top of 600 gives
   * 0.5.
   */
  private fun dispatchOnSlide(top: Int) {
    val halfExpandedOffset = centerStateTopOffset
    val slideOffset: Float = if (top > halfExpandedOffset) {
      (halfExpandedOffset - top).toFloat() / (parentHeight - halfExpandedOffset)
    } else {
      (halfExpandedOffset - top).toFloat() / (halfExpandedOffset - fullStateTopOffset)
    }
    bottomSheetReference?.get()?.let {
      for (callback in callbacks) {
        callback.onSlide(it, slideOffset, parentHeight)
      }
    }
  }

  /**
   * One runnable is reused for the sheet's lifetime. If it is not posted, it is retargeted and
   * posted to the next animation frame. If it is already running, only its target changes, so the
   * running settle ends in the newest state.
   */
  private fun handleSettingRunnable(child: View, state: Int) {
    if (stateSettingRunnable == null) {
      stateSettingRunnable = StateSettingRunnable(child, state)
    }
    if (stateSettingRunnable?.isPosted == false) {
      stateSettingRunnable?.targetState = state
      stateSettingRunnable?.let { ViewCompat.postOnAnimation(child, it) }
      stateSettingRunnable?.isPosted = true
    } else {
      stateSettingRunnable?.targetState = state
    }
  }

  /**
   * Screen y grows downward, so a negative velocity is an upward fling and zero is a release
   * without fling.
   */
  private fun handleViewReleasedForViewDragHelper(releasedChild: View, yvel: Float) {
    if (yvel < 0.0f) {
      handleViewReleasedWhenFlingUp(releasedChild)
    } else if (yvel > 0.0f) {
      handleViewReleasedWhenFlingDown(releasedChild)
    } else {
      handleViewReleasedWhenSlowRelease(releasedChild)
    }
    for (callback in callbacks) {
      callback.onStateChangedAfterDrag(tmpTargetState)
    }
  }

  /**
   * Worked case: parentHeight 2000, full 200, center 1000, bottom 1600, base 1800 and no skips. A
   * release at 800 settles at center. A release at 1700 settles at base. A release at 1900 passes
   * the base check and settles back up at bottom.
   */
  private fun handleViewReleasedWhenFlingDown(releasedChild: View) {
    val top = releasedChild.top
    var targetOffSet : Int
    var targetState : Int
    if (top <= centerStateTopOffset) {
      if (isSkipCenter) {
        if (isSkipBottom) {
          targetState = STATE_HIDE
          targetOffSet = parentHeight
        } else {
          targetState = STATE_SHOW_BOTTOM
          targetOffSet = bottomStateTopOffset
        }
      } else {
        targetState = STATE_SHOW_CENTER
        targetOffSet = centerStateTopOffset
      }
    } else {
      if (isSkipBottom) {
        targetState = STATE_HIDE
        targetOffSet = parentHeight
      } else {
        targetState = STATE_SHOW_BOTTOM
        val tmpBottomOffset: Int = bottomStateTopOffset
        targetOffSet = tmpBottomOffset
        // This step runs only for a sheet already below the bottom top. The base top is chosen
        // only when it lies below bottom and the sheet has not passed it.
        if (top > targetOffSet) {
          if (isSupportBaseStateHeight()) {
            if (top <= baseStateTopOffset) {
              targetOffSet = baseStateTopOffset
              targetState = STATE_SHOW_BASE
            } else {
              targetOffSet = bottomStateTopOffset
              targetState = STATE_SHOW_BOTTOM
            }
          } else {
            targetOffSet = bottomStateTopOffset
            targetState = STATE_SHOW_BOTTOM
          }
        }
      }
    }
    tmpTargetState = targetState
    startStateSettingAnimation(releasedChild, targetState, targetOffSet, true)
  }

  /**
   * Checks run from the lowest resting top upward, so the sheet moves to the first resting point
   * at or above its position, with skip flags pushing it further up. With the sample offsets, 1900
   * gives base, 1700 gives bottom, 1200 gives center and 500 gives full.
   */
  private fun handleViewReleasedWhenFlingUp(releasedChild: View) {
    val top = releasedChild.top
    val targetState: Int
    val targetOffSet : Int
    if (isSupportBaseStateHeight() && top >= baseStateTopOffset) {
      targetState = STATE_SHOW_BASE
      targetOffSet = baseStateTopOffset
    } else if (top >= bottomStateTopOffset) {
      if (isSkipBottom) {
        if (isSkipCenter) {
          targetState = STATE_SHOW_FULL
          targetOffSet = fullStateTopOffset
        } else {
          targetState = STATE_SHOW_CENTER
          targetOffSet = centerStateTopOffset
        }
      } else {
        targetState = STATE_SHOW_BOTTOM
        targetOffSet = bottomStateTopOffset
      }
    } else if (top >= centerStateTopOffset) {
      if (isSkipCenter) {
        targetState = STATE_SHOW_FULL
        targetOffSet = fullStateTopOffset
      } else {
        targetState = STATE_SHOW_CENTER
        targetOffSet = centerStateTopOffset
      }
    } else {
      targetState = STATE_SHOW_FULL
      targetOffSet = fullStateTopOffset
    }
    tmpTargetState = targetState
    startStateSettingAnimation(releasedChild, targetState, targetOffSet, true)
  }

  /**
   * Chooses the resting top nearest to the current top, and ties go to the earlier check in the
   * order full, center, bottom, base. For example, with full 200, center 1000, bottom 1600 and
   * base 1800, a top of 1300 is 300 from both center and bottom, so it settles at center. Hidden
   * is reached only through skip flags.
   */
  private fun handleViewReleasedWhenSlowRelease(releasedChild: View) {
    val top = releasedChild.top
    val fullHalfTopDelta = abs(top - fullStateTopOffset)
    val halfHiddenTopDelta = abs(top - centerStateTopOffset)
    val hiddenBottomTopDelta = abs(top - bottomStateTopOffset)
    val baseBottomTopDelta = abs(top - baseStateTopOffset)
    val minDelta: Int? = listOf(
      fullHalfTopDelta, halfHiddenTopDelta,
      hiddenBottomTopDelta, baseBottomTopDelta
    ).minOrNull()

    val targetState: Int
    val targetOffSet : Int
    if (minDelta == fullHalfTopDelta) {
      targetState = STATE_SHOW_FULL
      targetOffSet = fullStateTopOffset
    } else if (minDelta == halfHiddenTopDelta) {
      if (isSkipCenter) {
        if (isSkipBottom) {
          targetState = STATE_HIDE
          targetOffSet = parentHeight
        } else {
          targetState = STATE_SHOW_BOTTOM
          targetOffSet = bottomStateTopOffset
        }
      } else {
        targetState = STATE_SHOW_CENTER
        targetOffSet = centerStateTopOffset
      }
    } else if (minDelta == hiddenBottomTopDelta) {
      if (isSkipBottom) {
        targetState = STATE_HIDE
        targetOffSet = parentHeight
      } else {
        targetState = STATE_SHOW_BOTTOM
        targetOffSet = bottomStateTopOffset
      }
    } else {
      targetState = STATE_SHOW_BASE
      targetOffSet = baseStateTopOffset
    }
    tmpTargetState = targetState
    startStateSettingAnimation(releasedChild, targetState, targetOffSet, true)
  }

  /**
   * Both members are created only once per attachment; later layouts reuse them.
   */
  private fun initDragContract(parent: CoordinatorLayout, child: View) {
    if (bottomSheetReference == null) {
      bottomSheetReference = WeakReference<View>(child)
    }
    if (viewDragHelper == null) {
      viewDragHelper =
        get<ViewDragHelper>(parameters = { parametersOf(parent, dragCallback) })

      // 替换ViewDragHelper中的OverScroller
      updateOverScroller(false)
    }
  }

  /**
   * Base counts as a distinct state only when its top lies below the bottom top. The max in the
   * base updates otherwise pins it to bottom.
   */
  private fun isSupportBaseStateHeight(): Boolean {
    return baseStateTopOffset > bottomStateTopOffset
  }

  /**
   * Repeating the current state does nothing and sends no callbacks. Callbacks also receive the
   * transient STATE_DRAGGING and STATE_SETTLING values.
   */
  private fun setStateInternal(state: Int) {
    if (currentState == state) {
      return
    }
    currentState = state
    val child = bottomSheetReference?.get() ?: return
    // Entering center from any path re-slides the sheet if its top is off the center offset, for
    // example after that offset changed.
    if (currentState == STATE_SHOW_CENTER && child.top != centerStateTopOffset) {
      startStateSettingAnimation(child, state, centerStateTopOffset, false)
    }
    for (callback in callbacks) {
      callback.onStateChanged(child, state)
    }
  }

  /**
   * Every state without its own branch maps to parentHeight, which places the sheet just below the
   * parent. The interpolator switches to its hide mode only for STATE_HIDE.
   */
  private fun setToState(child: View, state: Int) {
    val top: Int
    if (state == STATE_SHOW_BOTTOM) {
      top = bottomStateTopOffset
    } else if (state == STATE_SHOW_CENTER) {
      top = centerStateTopOffset
    } else if (state == STATE_SHOW_FULL) {
      top = fullStateTopOffset
    } else if (state == STATE_SHOW_BASE) {
      top = baseStateTopOffset
    } else {
      top = parentHeight
    }
    customerInterpolator.setInterpolationState(state == STATE_HIDE)
    startStateSettingAnimation(child, state, top, false)
  }

  /**
   * When the parent has a pending layout and the child has been laid out, the move is posted so it
   * uses offsets from the coming layout. A center target on a sheet not marked as sub-sheet always
   * moves at once.
   */
  private fun setToStatePendingLayout(state: Int) {
    val child = bottomSheetReference?.get() ?: return
    val parentView: ViewParent? = child.parent
    if (parentView != null && parentView.isLayoutRequested && ViewCompat.isLaidOut(child)
      && !(state == STATE_SHOW_CENTER && !isFromSubSheet)
    ) {
      child.post { setToState(child, state) }
    } else {
      setToState(child, state)
    }
  }

  /**
   * settleCapturedViewAt is used right after a release, while the helper still holds the view, and
   * smoothSlideViewTo is used otherwise. A false result, including when no helper exists, applies
   * the state at once with no animation.
   */
  private fun startStateSettingAnimation(child: View, state: Int, height: Int, isCaptureView: Boolean) {
    val result = if (isCaptureView) {
      viewDragHelper?.settleCapturedViewAt(child.left, height)
    } else {
      viewDragHelper?.smoothSlideViewTo(child, child.left, height)
    } ?: false
    if (result) {
      setStateInternal(STATE_SETTLING)
      handleSettingRunnable(child, state)
    } else {
      setStateInternal(state)
    }
  }

  private fun updateBaseStateTopOffset() {
    // With parentHeight 2000 and base height 200, the base top is 1800, unless the bottom top lies
    // lower.
    baseStateTopOffset = max(parentHeight - baseHeightWithTitle, bottomStateTopOffset)
  }

  private fun updateBottomStateTopOffset() {
    bottomStateTopOffset = max(parentHeight - bottomStateHeight, centerStateTopOffset)
  }

  private fun updateCenterStateTopOffset() {
    centerStateTopOffset = max(parentHeight - centerStateHeight, fullStateTopOffset)
  }

  /**
   * The field is looked up on the helper's runtime class, so if that class is a subclass the
   * lookup fails and the helper keeps its own scroller. The helper must be non-null. With
   * isUseDefault true the field is written to null.
   */
  private fun updateOverScroller(isUseDefault: Boolean) {
    try {
      val dragHelperClass: Class<out ViewDragHelper> = viewDragHelper!!.javaClass
      val scrollerField = dragHelperClass.getDeclaredField("mScroller")
      scrollerField.isAccessible = true
      scrollerField.set(viewDragHelper, if (isUseDefault) null else scroller)
    } catch (e: NoSuchFieldException) {
      Logger.logInfo(TAG, "NoSuchFieldException, use default scroller")
    } catch (e: IllegalAccessException) {
      Logger.logInfo(TAG, "IllegalAccessException, use default scroller")
    }
  }

  /**
   * Adding a callback that is already registered, by equals, has no effect.
   */
  fun addBottomSheetCallback(callback: BottomSheetCallback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback)
    }
  }

  /**
   * set is from sub BottomSheet
   */
  fun markIsSubBottomSheet() {
    isFromSubSheet = true
  }

  /**
   * Clearing the reference and helper makes the next layout rebuild both for the new parameters.
   */
  override fun onAttachedToLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
    super.onAttachedToLayoutParams(layoutParams)
    bottomSheetReference = null
    if (viewDragHelper != null) {
      // 重置ViewDragHelper的OverScroller
      updateOverScroller(true)
      viewDragHelper = null
    }
  }

  override fun onDetachedFromLayoutParams() {
    super.onDetachedFromLayoutParams()
    bottomSheetReference = null
    if (viewDragHelper != null) {
      // 重置ViewDragHelper的OverScroller
      updateOverScroller(true)
      viewDragHelper = null
    }
  }

  /**
   * Every event is copied into lastEvent before returning, except on the early returns. Only
   * gestures that start inside the sheet bounds and move mostly vertically reach the helper's
   * intercept check.
   */
  override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, event: MotionEvent): Boolean {
    Logger.debug(TAG, "Event x: " + event.x + " y: " + event.y + " action: " + event.actionMasked)
    if (!child.isShown) {
      ignoreEvents = true
      return false
    }
    when(event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        touchDownX = event.x.toInt()
        touchDownY = event.y.toInt()
        val initialX = touchDownX
        val initialY = touchDownY
        ignoreEvents = !parent.isPointInChildBounds(child, initialX, initialY)
      }
      MotionEvent.ACTION_MOVE -> {
        val lasty = lastEvent?.y?.toInt() ?: 0
        val lastx = lastEvent?.x?.toInt() ?: 0
        Logger.debug(
          TAG, "lastEvent x: " + lastEvent?.x + " y: " + lastEvent?.y + " action: " + lastEvent?.actionMasked
        )
        val deltaX = abs((event.x.toInt() - lastx))
        val deltaY = abs((event.y.toInt() - lasty))
        // When the previous event sat at exactly (0, 0), this move is skipped and only remembered.
        if (lastEvent?.x?.toInt() == 0 && lastEvent?.y?.toInt() == 0) {
          Logger.logInfo(TAG, "cross slip, ignore panel slip")
          lastEvent = MotionEvent.obtain(event)
          return false
        }
        // A move with more horizontal than vertical travel, or a second consecutive move with no
        // travel, is left to the children.
        if (deltaX > deltaY || (deltaX == 0 && deltaY == 0 && lastEvent?.actionMasked == MotionEvent.ACTION_MOVE)) {
          Logger.logInfo(TAG, "cross slip, ignore panel slip")
          lastEvent = MotionEvent.obtain(event)
          return false
        }
      }
      // A gesture that began outside the sheet is reset here so the next gesture starts clean.
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        if (ignoreEvents) {
          lastEvent = null
          ignoreEvents = false
          return false
        }
      }
      else -> {}
    }
    lastEvent = MotionEvent.obtain(event)
    return (!ignoreEvents && viewDragHelper?.shouldInterceptTouchEvent(event) ?: false)
  }

  /**
   * The order matters: the helper must exist before any settle, and the offsets must be recomputed
   * from the new parent height before the child is offset.
   */
  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
      child.setFitsSystemWindows(true)
    }
    initDragContract(parent, child)
    val savedTop = child.top
    // The parent places the child first. The state offsets below are added to that position, so
    // they land on the resting top when the parent placed the child at 0.
    parent.onLayoutChild(child, layoutDirection)
    parentWidth = parent.width
    val previousParentHeight = parentHeight
    parentHeight = parent.height
    updateCenterStateTopOffset()
    updateBottomStateTopOffset()
    updateBaseStateTopOffset()
    // Offset the bottom sheet
    when (currentState) {
      STATE_SHOW_FULL -> {
        ViewCompat.offsetTopAndBottom(child, fullStateTopOffset)
      }
      STATE_SHOW_CENTER -> {
        ViewCompat.offsetTopAndBottom(child, centerStateTopOffset)
      }
      STATE_SHOW_BOTTOM -> {
        ViewCompat.offsetTopAndBottom(child, bottomStateTopOffset)
      }
      STATE_SHOW_BASE -> {
        ViewCompat.offsetTopAndBottom(child, baseStateTopOffset)
      }
      STATE_HIDE -> {
        ViewCompat.offsetTopAndBottom(child, parentHeight)
      }
      // During a drag or settle the sheet is put back where it was before this layout, so the
      // animation is not interrupted.
      STATE_SETTLING, STATE_DRAGGING -> {
        ViewCompat.offsetTopAndBottom(child, savedTop - child.top)
      }
      else -> {}
    }
    // Runs on the first layout too, because parentHeight starts at 0.
    if (previousParentHeight != parentHeight) {
      for (callback in callbacks) {
        callback.onParentHeightChanged(child, parentHeight)
      }
    }
    return true
  }

  override fun onTouchEvent(parent: CoordinatorLayout, child: View, event: MotionEvent): Boolean {
    if (!child.isShown) {
      return false
    }
    val action = event.actionMasked
    // A new pointer-down during a drag is consumed without feeding the helper.
    if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
      return true
    }
    // Errors the helper raises for unknown pointers are logged and do not stop the gesture.
    try {
      viewDragHelper?.processTouchEvent(event)
    } catch (iae: IllegalArgumentException) {
      Logger.logInfo(TAG, "onTouchEvent error")
    }
    // Captures the sheet directly once the finger has moved vertically more than the helper's
    // touch slop from the down point, as long as tryCaptureView allows it.
    if (action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
      if (abs(touchDownY - event.y) > viewDragHelper?.touchSlop ?: 0 &&
        dragCallback.tryCaptureView(child, event.getPointerId(event.actionIndex))
      ) {
        viewDragHelper?.captureChildView(child, event.getPointerId(event.actionIndex))
      }
    }
    return !ignoreEvents
  }

  /**
   * set base state height before center-state height, make sure that the center-state height less than base-state
   * height(baseHeightWithTitle).
   * @param baseHeightWithTitle
   */
  fun setBaseStateHeight(baseHeightWithTitle: Int) {
    this.baseHeightWithTitle = baseHeightWithTitle
    // The base height also becomes the lower drag limit, replacing any setViewDragBottomOffset
    // value.
    viewDragBottomOffset = baseHeightWithTitle
    baseStateTopOffset = max(parentHeight - baseHeightWithTitle, bottomStateTopOffset)
  }

  /**
   * set bottom state height
   */
  fun setBottomStateHeight(bottomStateHeight: Int) {
    Logger.logInfo(TAG, "setBottomStateHeight: $bottomStateHeight")
    this.bottomStateHeight = bottomStateHeight
    updateBottomStateTopOffset()
  }

  /**
   * A negative height is stored as 0. Before the first layout the value is only stored. After it,
   * all offsets are recomputed, and a sheet resting at center is moved to the new center top.
   */
  fun setCenterStateHeight(height: Int) {
    var layout = false
    if (centerStateHeight != height) {
      centerStateHeight = max(0, height)
      layout = true
    }
    if (layout && bottomSheetReference != null) {
      updateCenterStateTopOffset()
      updateBottomStateTopOffset()
      updateBaseStateTopOffset()
      if (currentState == STATE_SHOW_CENTER) {
        val child = bottomSheetReference?.get()
        child ?: return
        setToStatePendingLayout(currentState)
      }
    }
  }

  /**
   * Sets the state of the bottom sheet. The bottom sheet will transition to that state with
   * animation.
   *
   * @param state One of the STATE_ constants.
   * @see state
   */
  fun setState(state: Int) {
    // Skip flags remap by numeric state order. With isSkipCenter, a center request from bottom,
    // hidden or base goes to full, and from full, settling or dragging it goes to bottom, or to
    // hidden if bottom is also skipped.
    var newState = state
    if (isSkipCenter && newState == STATE_SHOW_CENTER) {
      if (currentState < STATE_SHOW_CENTER) {
        newState = if (isSkipBottom) STATE_HIDE else STATE_SHOW_BOTTOM
      }
      if (currentState > STATE_SHOW_CENTER) {
        newState = STATE_SHOW_FULL
      }
    }
    if (isSkipBottom && newState == STATE_SHOW_BOTTOM) {
      if (currentState < STATE_SHOW_BOTTOM) {
        newState = STATE_HIDE
      }
      if (currentState > STATE_SHOW_BOTTOM) {
        newState = if (isSkipCenter) STATE_SHOW_FULL else STATE_SHOW_CENTER
      }
    }
    // A repeated request is dropped, except for full after the full top has moved.
    if (currentState == newState) {
      if (newState != STATE_SHOW_FULL || lastFullStateTopOffset == fullStateTopOffset) {
        return
      }
    }
    // Only values from STATE_DRAGGING through STATE_SHOW_BASE pass.
    if (!isStateValid(newState)) {
      return
    }
    if (bottomSheetReference == null) {
      // The view is not laid out yet; only record the state, the first layout places the sheet
      if (newState == STATE_SHOW_FULL || newState == STATE_SHOW_CENTER || newState == STATE_SHOW_BOTTOM || newState == STATE_HIDE) {
        currentState = newState
      }
      return
    }
    setToStatePendingLayout(newState)
  }

  /**
   * Overwritten by setBaseStateHeight.
   */
  fun setViewDragBottomOffset(viewDragBottomOffset: Int) {
    this.viewDragBottomOffset = viewDragBottomOffset
  }

  /**
   * Overwritten by the fullStateTopOffset setter.
   */
  fun setViewDragTopOffset(viewDragTopOffset: Int) {
    this.viewDragTopOffset = viewDragTopOffset
  }

  private fun isStateValid(state: Int): Boolean {
    return state in STATE_DRAGGING..STATE_SHOW_BASE
  }

  interface BottomSheetCallback {
    /**
     * Called when the bottom sheet changes its state.
     *
     * @param bottomSheet  The bottom sheet view.
     * @param newState     The new state, one of the STATE_ constants.
     */
    fun onStateChanged(bottomSheet: View, newState: Int)

    /**
     * Called when the bottom sheet is dragged.
     *
     * @param bottomSheet The bottom sheet view.
     * @param slideOffset The new offset of this bottom sheet within its range, from 0 to 1 when
     * it is moving upward, and from 0 to -1 when it moving downward.
     * @param parentHeight The height of the parent view.
     */
    fun onSlide(bottomSheet: View, slideOffset: Float, parentHeight: Int)

    /**
     * Called when the parent view height changes.
     *
     * @param bottomSheet The bottom sheet view.
     * @param newHeight The new height of the parent view.
     */
    fun onParentHeightChanged(bottomSheet: View, newHeight: Int)

    /**
     * Called when the bottom sheet changes its state after Drag.
     *
     * @param targetState the state the sheet settles to
     */
    fun onStateChangedAfterDrag(targetState: Int)
  }

  /**
   * Keeps the settling animation running on animation frames and applies the target state
   * once settling has finished.
   */
  inner class StateSettingRunnable(view: View, state: Int) : Runnable {
    /**
     * The view the settle is posted on; it stays the first sheet the runnable was created for.
     */
    val view: View
    var targetState: Int
    var isPosted = false
    /**
     * continueSettling returns true while the helper is still moving the view, so the runnable
     * reposts itself every frame and applies targetState only once the settle has stopped.
     */
    override fun run() {
      val viewDragHelper = viewDragHelper
      if (viewDragHelper?.continueSettling(true) == true) {
        ViewCompat.postOnAnimation(view, this)
      } else {
        setStateInternal(targetState)
      }
      isPosted = false
    }

    init {
      this.view = view
      targetState = state
    }
  }

  /**
   * setState and isStateValid rely on the numeric order of these states, so changing any value
   * changes how skips remap and which values are accepted.
   */
  companion object {
    private const val TAG = "HwBottomSheetBehavior"
    const val STATE_DRAGGING = 1
    const val STATE_SETTLING = 2
    const val STATE_SHOW_FULL = 3
    const val STATE_SHOW_CENTER = 4
    const val STATE_SHOW_BOTTOM = 5
    const val STATE_HIDE = 6
    const val STATE_SHOW_BASE = 7
    const val DEFAULT_CENTER_HEIGHT = 1000

    /**
     * get the HwBottomSheetBehavior from view
     *
     * @param view bottomSheetView
     * @return HwBottomSheetBehavior
     */
    @JvmStatic
    fun create(view: View): HwBottomSheetBehavior {
      val params: ViewGroup.LayoutParams = view.layoutParams
      require(params is CoordinatorLayout.LayoutParams) { "The view is not a child of CoordinatorLayout" }
      val behavior = params.behavior
      require(behavior is HwBottomSheetBehavior) { "The view is not contact with HwBottomSheetBehavior" }
      return behavior
    }
  }

  /**
   * Both interpolators go to the Koin-provided CustomerInterpolator, which the scroller uses and
   * setToState switches with setInterpolationState. The scroller is installed into each new drag
   * helper.
   */
  init {
    val normalInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint)
    val closeInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)
    customerInterpolator = get<CustomerInterpolator>(parameters = { parametersOf(normalInterpolator, closeInterpolator) })
    scroller = HwOverScroller(context, customerInterpolator)
  }
}
