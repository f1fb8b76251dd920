/*
 * Turns a chip group into a swipe-to-select surface. Pressing a chip decides whether the gesture
 * checks or unchecks, and sliding across chips applies that state to each chip entered, fills
 * skipped chips and reverts chips when the finger turns back. dispatchTouchEvent decides when the
 * parent may take the gesture and swallows moves that stay on one chip. onTouchEvent then edits
 * selectionStack, whose bottom entry is the chip where the gesture started. chipsByIndex, filled
 * by addChip, supplies the positions used for ranges and direction, and the class also places a
 * floating toolbar near a checked chip, rebuilds selected text and checks or unchecks many chips
 * in timed batches.
 */
package com.huawei.base.ui.widget.segmentcardview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chip.factory.ChipListener
import app.log.Logger
import app.util.TextFormatter
import com.google.android.material.chip.ChipGroup
import com.huawei.base.R
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView
import java.util.Stack
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Hit tests and selectAllChips cast every child to CustomChip, so only CustomChip children may be
 * added.
 */
class CustomChipGroup : ChipGroup, KoinComponent {
    /**
     * Chip where the current gesture began; it sits at the bottom of selectionStack.
     */
    private var touchStartChip: CustomChip? = null
    /**
     * Chip under the finger at the last dispatched event; a move whose chip equals it is swallowed
     * in dispatchTouchEvent, so onTouchEvent mostly sees moves that enter a new chip.
     */
    private var currentTouchChip: CustomChip? = null
    /**
     * True when the finger heads back toward the start chip, so onTouchEvent reverts chips instead
     * of adding them.
     */
    private var isDirectionReversed: Boolean = false
    /**
     * State given to every swept chip: the opposite of the start chip's checked state at touch
     * time.
     */
    private var targetChecked: Boolean = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Wall-clock milliseconds of the down event, used for the 300 ms hold that starts a swipe.
     */
    private var downTime = 0L
    var isSwiping = false
        private set
    /**
     * Step between the two indices held in childIndexStack.
     */
    private var indexDelta = 0
    private var chipGroupEventListener: ChipListener? = null
    private var rootLayout: ViewGroup? = null
    /**
     * Chip pressed at down; cleared once the finger reaches another chip, so the toolbar only
     * returns on a lift over that same chip.
     */
    private var pressedChip: CustomChip? = null
    /**
     * Keys run from 0 upward in addChip order and the map keeps that order; the key is the
     * position used for ranges.
     */
    private val chipsByIndex = mutableMapOf<Int, CustomChip>()
    /**
     * Holds at most two recent indices of chips checked by a tap, for updateIndexTracking.
     */
    private val childIndexStack = Stack<Int>()
    private var fingerLiftUpCallback: (() -> Unit)? = null
    /**
     * Chips changed in this gesture in order: start chip at the bottom, the latest one (the
     * anchor) on top; range fills can push null for a missing key.
     */
    private val selectionStack = Stack<CustomChip?>()
    /**
     * Last chip hit directly by findChipAtTouch; findChipVertically skips chips on its row.
     */
    private var currentChip: CustomChip? = null
    /**
     * Scope resolved through Koin; applyChipsInBatches runs its batches in it.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    constructor(context: Context) : super(context)
    /**
     * Only this constructor turns off single selection and makes the group clickable.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isSingleSelection = false
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    // A move counts as a swipe when dx / dy exceeds roughly tan(30°).
    private fun isSwipeAngleAllowed(event: MotionEvent): Boolean {
        val dx = abs(event.x - downX)
        val dy = abs(event.y - downY)

        // No travel since the down is never a swipe.
        if (dy == 0f && dx == 0f) return false
        // Checked before the division: a purely horizontal move always counts, a purely vertical
        // one never does.
        if (dy == 0f) return true
        if (dx == 0f) return false

        // Example: dx 10 and dy 15 give 0.667, a swipe; dx 5 and dy 10 give 0.5, not a swipe.
        val angle = dx / dy
        Logger.debug(TAG, "currentAngle:$angle")
        return angle > 0.577
    }

    /**
     * Pushes each chip strictly between the bounds in rising order, then the target, so the
     * finger's chip ends on top; bounds 2 and 5 push 3, 4, then the chip.
     */
    private fun selectForwardRange(chip: CustomChip, startIndex: Int, endIndex: Int) {
        for (i in startIndex + 1 until endIndex) {
            selectionStack.push(chipsByIndex[i])
            chipsByIndex[i]?.setCheckedAnimated(targetChecked, false)
        }
        selectionStack.push(chip)
        chip.setCheckedAnimated(targetChecked, false)
    }

    /**
     * Walks the gap in falling order before pushing the target; bounds 1 and 4 push 3, 2, then the
     * chip.
     */
    private fun selectBackwardRange(chip: CustomChip, startIndex: Int, endIndex: Int) {
        for (i in endIndex - 1 downTo startIndex + 1) {
            selectionStack.push(chipsByIndex[i])
            chipsByIndex[i]?.setCheckedAnimated(targetChecked, false)
        }
        selectionStack.push(chip)
        chip.setCheckedAnimated(targetChecked, false)
    }

    private fun setDirection(chip: CustomChip) {
        if (touchStartChip == null || selectionStack.isEmpty()) return
        // Example: start 2, anchor 5, finger on 4 give historical 3 and current -1, a negative
        // product, so the move is a reversal. While the anchor is the start chip, historical is 0
        // and no move counts as reversed.
        val anchorIndex = indexOfChip(chipsByIndex, selectionStack.peek())
        val startIndex = indexOfChip(chipsByIndex, touchStartChip)
        val currentIndex = indexOfChip(chipsByIndex, chip)
        val currentDirection = currentIndex - anchorIndex
        val historicalDirection = anchorIndex - startIndex
        isDirectionReversed = historicalDirection * currentDirection < 0
    }

    private fun extendSelection(chip: CustomChip) {
        val anchorIndex = indexOfChip(chipsByIndex, selectionStack.peek())
        val currentIndex = indexOfChip(chipsByIndex, chip)
        val startIndex = minOf(anchorIndex, currentIndex)
        val endIndex = maxOf(anchorIndex, currentIndex)
        val actualStartIndex = indexOfChip(chipsByIndex, touchStartChip)

        // Leaving the start chip applies targetChecked to it, passing true as the second argument,
        // unlike the range calls.
        if (selectionStack.peek() == touchStartChip && chip != touchStartChip) {
            selectionStack.peek()?.setCheckedAnimated(targetChecked, true)
        }

        // A jump of more than one index fills the skipped chips. Falling order is used only when
        // the anchor already lies below the start; e.g. start 5, anchor 4, finger on 1 pushes 3,
        // 2, then 1.
        if (abs(anchorIndex - currentIndex) > 1) {
            if (actualStartIndex > anchorIndex) selectBackwardRange(
                chip, startIndex, endIndex
            ) else selectForwardRange(chip, startIndex, endIndex)
        } else if (chip != touchStartChip) {
            // A neighbouring chip is pushed alone; landing back on the start chip adds nothing.
            selectionStack.push(chip)
            chip.setCheckedAnimated(targetChecked, false)
        }
    }

    private fun deselectBetween(chip: CustomChip) {
        // Example: anchor 5 and finger on 4 allow one pop, which gives chip 5 the opposite of
        // targetChecked and leaves chip 4 as the new anchor.
        val anchorChip = selectionStack.peek()
        val currentIndex = indexOfChip(chipsByIndex, chip)
        val anchorIndex = indexOfChip(chipsByIndex, anchorChip)
        val startIndex = minOf(currentIndex, anchorIndex)
        val endIndex = maxOf(currentIndex, anchorIndex)

        // Pops at most end - start entries. It stops before the start chip, so the start chip
        // stays at the bottom and keeps targetChecked.
        for (i in startIndex until endIndex) {
            if (selectionStack.peek() == touchStartChip) break
            // A null entry from a range fill is popped without any state change.
            selectionStack.pop()?.apply {
                setCheckedAnimated(!targetChecked, false)
            }
        }
    }

    private fun resetIndexTracking() {
        childIndexStack.clear()
        indexDelta = 0
    }

    /**
     * Returns true only when three tracked indices in a row step by exactly one in the same
     * direction. Example taps on 3, 4, 5: 3 is pushed, 4 sets delta 1 and is pushed, 5 matches
     * delta with two entries, so the stack clears and true is returned.
     */
    private fun updateIndexTracking(chip: CustomChip): Boolean {
        val currentIndex = indexOfChip(chipsByIndex, chip)
        when {

            childIndexStack.isEmpty() -> {
                childIndexStack.push(currentIndex)
            }


            childIndexStack.size == 1 -> {
                indexDelta = currentIndex - childIndexStack.peek()
                childIndexStack.push(currentIndex)
            }


            // Same step as before; a step of one reports, while a larger repeated step restarts
            // tracking from the current index.
            indexDelta == (currentIndex - childIndexStack.peek()) -> {
                if (abs(indexDelta) == 1) {
                    if (childIndexStack.size == 2) {
                        childIndexStack.clear()
                        indexDelta = 0
                        return true
                    }
                } else {
                    childIndexStack.clear()
                    indexDelta = 0
                    childIndexStack.push(currentIndex)
                }
            }


            else -> {
                // Step changed: keep the last index and the current one as a fresh pair, e.g. [3,
                // 4] then 7 gives delta 3 and stack [4, 7].
                indexDelta = currentIndex - childIndexStack.peek()
                val lastTwo = childIndexStack.peek()
                childIndexStack.clear()
                childIndexStack.apply {
                    push(lastTwo)
                    push(currentIndex)
                }
            }
        }
        return false
    }

    private fun resetTouchState() {
        // Runs at each down, each lift and when a move is judged not a swipe; currentTouchChip,
        // pressedChip and index tracking are left as they are.
        Logger.debug(TAG, "clear")
        touchStartChip = null
        isDirectionReversed = false
        targetChecked = false
        selectionStack.clear()
        downX = 0f
        downY = 0f
        downTime = 0L
        isSwiping = false
    }

    private fun notifyChipEventListener(chip: CustomChip) {
        // Only a down that checks a chip reaches this, so the listener fires after three adjacent
        // checking taps in one direction.
        if (updateIndexTracking(chip)) {
            chipGroupEventListener?.onChipsChanged()
        }
    }

    // While swiping, picks a chip whose vertical span holds the touch point but which lies outside the last hit chip's row.
    private fun findChipVertically(event: MotionEvent): CustomChip? {
        // Only y is compared, so a finger beside or between chips can still map to a chip on
        // another row.
        val touchY = event.y
        val potentialChips = mutableListOf<CustomChip>()

        for (i in 0 until childCount) {
            (getChildAt(i) as CustomChip).run {
                val top = y
                val bottom = y + height

                if (!isSameRow(currentChip, this) && touchY in top..bottom) {
                    potentialChips.add(this)
                }
            }
        }
        // Candidates come in child order and the first wins; nothing is returned unless a swipe is
        // active.
        return if (isSwiping) potentialChips.firstOrNull() else null
    }

    private fun isSameRow(chip: CustomChip?, currentChip: CustomChip): Boolean {
        // Rows match when tops or bottoms line up; a null chip matches nothing, so before any
        // direct hit every chip is a candidate.
        return chip?.let { it.y == currentChip.y || it.y + it.height == currentChip.y + currentChip.height }
            ?: false
    }

    private fun updateSwipeState(event: MotionEvent) {
        // findChipAtTouch may also update currentChip.
        val touchChip = findChipAtTouch(event)
        if (!isSwiping) {
            if (touchChip != null) {
                // Holding on the same chip for more than 300 ms starts a swipe before the finger
                // travels far.
                if (touchChip == currentTouchChip && System.currentTimeMillis() - downTime > 300) {
                    Logger.debug(TAG, "enter swipe by time")
                    parent.requestDisallowInterceptTouchEvent(true)
                    isSwiping = true
                }
            }
        }

        val dx = abs(event.x - downX)
        val dy = abs(event.y - downY)
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()

        // Under 20 px of travel the parent stays blocked, so small jitter does not hand the
        // gesture away.
        if (distance < 20f) {
            Logger.debug(TAG, "not reach")
            parent.requestDisallowInterceptTouchEvent(true)
            return
        }

        when {
            // Once a swipe has started it stays on; the branch below runs only while not swiping,
            // so a later steep move cannot end it.
            isSwipeAngleAllowed(event) -> {
                Logger.debug(TAG, "enter swipe by judge")
                parent.requestDisallowInterceptTouchEvent(true)
                isSwiping = true
            }

            // A steep move before any swipe drops the gesture state and lets the parent intercept.
            !isSwiping -> {
                Logger.debug(TAG, "not swipe")
                resetTouchState()
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    private fun updateChipToolbar(chip: CustomChip?) {
        // A toolbar appears only for a checked chip and only after setRootLayout was called.
        if (chip?.isChecked == true && rootLayout != null) {
            showChipToolbar(chip)
        } else {
            hideChipToolbar()
        }
    }

    private fun containsLineBreak(text: String): Boolean {
        // Either the platform line separator or a backspace character counts as a break.
        return text.contains(System.lineSeparator()) || text.contains("\b")
    }

    private fun findChipAtTouch(event: MotionEvent): CustomChip? {
        val x = event.x
        val y = event.y

        // Bounds are inclusive, so on a shared edge the child with the lower index wins.
        for (i in 0 until childCount) {
            (getChildAt(i) as CustomChip).run {
                val left = this.x
                val right = this.x + width
                val top = this.y
                val bottom = this.y + height

                if (x in left..right && y in top..bottom) {
                    currentChip = this
                    return@findChipAtTouch this
                }
            }
        }

        // With no direct hit, fall back to a chip on another row at the same height.
        return findChipVertically(event)
    }

    private fun isTouchFiltered(event: MotionEvent): Boolean {
        // findChipAtTouch runs twice here and each call may update currentChip.
        val chip = findChipAtTouch(event)

        // The comparison also holds when both are null, so moves that stay off chips are
        // swallowed.
        if (currentTouchChip == chip) {
            return true
        }
        currentTouchChip = findChipAtTouch(event)
        // A move onto a new chip passes; a move off all chips stores null but is still swallowed.
        return chip == null
    }

    fun setRootLayout(rootLayout: ViewGroup) {
        this.rootLayout = rootLayout
    }

    fun setChipGroupEventListener(listener: ChipListener) {
        chipGroupEventListener = listener
    }

    fun setFingerLiftUpCallback(callback: () -> Unit) {
        fingerLiftUpCallback = callback
    }

    private fun showChipToolbar(chip: CustomChip) {
        // A chip with no card type gets no toolbar, and any toolbar still shown is hidden.
        if (chip.chipCardInfo.cardType.isEmpty()) {
            hideChipToolbar()
            return
        }

        val chipFloatingToolbar: View? = rootLayout?.findViewById(R.id.chipFloatingToolbar)
        // Kept invisible while its margins change, then shown at the new place.
        chipFloatingToolbar?.visibility = View.INVISIBLE
        positionToolbar(chip, chipFloatingToolbar)
        chipFloatingToolbar?.visibility = View.VISIBLE
        // The chip's callback receives the root layout together with the chip.
        chip.getSpecialChipCallback()?.bindChip(chip, rootLayout)
    }

    private fun positionToolbar(chip: CustomChip, chipFloatingToolbar: View?) {
        // Margins change only when the toolbar uses FrameLayout params; otherwise it keeps its
        // place.
        val toolbarLayoutParams = chipFloatingToolbar?.layoutParams as? FrameLayout.LayoutParams

        toolbarLayoutParams?.topMargin = computeToolbarTop(chip)
        toolbarLayoutParams?.leftMargin = chip.x.toInt()
        chipFloatingToolbar?.layoutParams = toolbarLayoutParams

        if (chipFloatingToolbar is HwAdvancedCardView) {
            chipFloatingToolbar.setShadowEnabled(true)
            chipFloatingToolbar.setShadowSize(0)
        }
    }

    /**
     * Example at density 3: height 144.5 px and margin 24.5 px, the 0.5 rounding. A chip at y 100
     * with scrollY 0 gives -44.5 ≤ 0, so the toolbar goes below at 100 + height + 24.5; a chip at
     * y 400 with scrollY 200 gives 255.5 > 200, so the top is 255.
     */
    private fun computeToolbarTop(chip: CustomChip): Int {
        val scrollView =
            rootLayout?.findViewById<MaxHeightControllableHwScrollView>(R.id.container_scrollview)
        val scrollViewY = scrollView?.scrollY ?: 0
        val scale = context.resources.displayMetrics.density
        val toolbarHeight = (48 * scale + 0.5)
        val toolbarMargin = (8 * scale + 0.5)
        val isOverlapping = (chip.y - toolbarHeight) <= scrollViewY

        return if (isOverlapping) {
            (chip.y + chip.height + toolbarMargin).toInt()
        } else {
            (chip.y - toolbarHeight).toInt()
        }
    }

    fun getAllWordsText(): List<String> {
        // Map order is addChip order, so the words follow that order.
        return textOfChips(chipsByIndex.entries.map { it.value.id })
    }

    fun getSelectText(): List<String> {
        // checkedChipIds comes from ChipGroup.
        return textOfChips(checkedChipIds)
    }

    fun getAllWordsCount(): Int {
        // Counts only chips flagged isNeedShowOnPanel.
        return chipsByIndex.filter { it.value.isNeedShowOnPanel }.size
    }

    fun getSelectWordsCount(): Int {
        return checkedChipIds.map { findViewById<CustomChip>(it) }
            .filter { it.isNeedShowOnPanel }.size
    }

    /**
     * Checks every child in batches; the callback runs after the last batch.
     */
    fun selectAllChips(callback: (() -> Unit)?) {
        val chips = mutableListOf<CustomChip>().apply {
            repeat(childCount) { add(getChildAt(it) as CustomChip) }
        }
        applyChipsInBatches(chips, true, callback)
        hideChipToolbar()
    }

    fun applyToCheckedChips(callback: (() -> Unit)?) {
        // Unchecks every checked chip in batches.
        val chips = checkedChipIds.map { findViewById<CustomChip>(it) }.toMutableList()
        applyChipsInBatches(chips, false, callback)
        // Hidden at once, before the batches finish.
        hideChipToolbar()
    }

    private fun applyChipsInBatches(
        chips: MutableList<CustomChip>, isSelectAll: Boolean, callback: (() -> Unit)?
    ): Job {
        // Example with 450 chips: groups of 200, 200 and 50, each followed by a 40 ms pause, then
        // the callback. An empty list calls the callback at once.
        return uiScope.launch {
            chunkChips(chips).forEach {
                it.forEach { chip ->
                    chip.setCheckedAnimated(isSelectAll, false)
                }
                delay(40L)
            }
            callback?.invoke()
        }
    }

    private fun indexOfChip(chipsByIndex: Map<Int, CustomChip>, chip: CustomChip?): Int {
        // Linear search by value; a null or unregistered chip yields 0, the same as the first
        // chip.
        return chip?.let { chipsByIndex.filterValues { it == chip }.keys.firstOrNull() } ?: 0
    }

    fun hideChipToolbar() {
        // The container is emptied before the toolbar is set to gone.
        rootLayout?.findViewById<View?>(R.id.chipFloatingToolbar)?.let { toolbar ->
            toolbar.findViewById<ViewGroup?>(R.id.chipFloatingToolbarContainer)?.removeAllViews()
            toolbar.visibility = View.GONE
        }
    }

    private fun hasLineBreakBetween(start: Int, end: Int): Boolean {
        // Checks chip ids from start up to end - 1 for a line separator.
        return (start until end).any { findViewById<CustomChip>(it)?.text?.contains(System.lineSeparator()) == true }
    }

    private fun separatorBetween(start: Int, end: Int): String {
        return if (hasLineBreakBetween(start, end)) {
            System.lineSeparator()
        } else " "
    }

    /**
     * Treats consecutive view ids as neighbouring chips. Example ids 3, 4, 7: 4 follows 3
     * directly, while 7 gets a separator first, a newline if chip 5 or 6 holds a line separator,
     * else a space.
     */
    private fun textOfChips(chipIds: List<Int>): MutableList<String> {
        val words = mutableListOf<String>()
        // Starting at 0 means a first id of 1 counts as adjacent.
        var previousId = 0

        for (id in chipIds) {
            val currentChip = findViewById<CustomChip>(id)
            // A chip with null text is skipped and does not advance previousId.
            if (currentChip.text == null) {
                continue
            }

            if (id - previousId == 1) {
                words.add(currentChip.text.toString())
                previousId = id
                continue
            }

            val previousChip = findViewById<CustomChip?>(previousId)
            // With no chip found for the previous id, or a break on either side, the text is added
            // with no separator.
            if (previousChip != null && !containsLineBreak(previousChip.text.toString()) && !containsLineBreak(
                    currentChip.text.toString()
                )
            ) {
                words.add(separatorBetween(previousId, id))
                words.add(currentChip.text.toString())
            } else {
                words.add(currentChip.text.toString())
            }
            previousId = id
        }
        return words
    }

    fun addChip(chip: CustomChip) {
        // The index is the current map size, so keys stay contiguous in call order; the chip is
        // not added as a child here.
        val index = chipsByIndex.size
        // Every check change of the chip re-evaluates the toolbar.
        chip.setCheckedListeners(fingerLiftUpCallback) {
            updateChipToolbar(it)
        }
        chipsByIndex[index] = chip
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Always intercepting routes every event to this group's onTouchEvent, never to the chips.
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                resetTouchState()
                downX = event.x
                downY = event.y
                downTime = System.currentTimeMillis()
                currentTouchChip = findChipAtTouch(event)
                // A down outside every chip is consumed without reaching onTouchEvent.
                if (currentTouchChip == null) {
                    return true
                }
                super.dispatchTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Blocked on each move first; updateSwipeState may hand the gesture back.
                parent.requestDisallowInterceptTouchEvent(true)
                updateSwipeState(event)
                if (isTouchFiltered(event)) {
                    Logger.debug(TAG, "event filtered")
                    return true
                }
                super.dispatchTouchEvent(event)
            }

            MotionEvent.ACTION_UP -> {
                // Cleared so the next gesture starts with no chip to filter against.
                currentTouchChip = null
                super.dispatchTouchEvent(event)
            }

            else -> super.dispatchTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val chip = findChipAtTouch(event) ?: return true
                touchStartChip = chip
                selectionStack.push(chip)
                // The pressed chip is not changed at down; its new state is applied when the
                // finger leaves it or lifts on it.
                targetChecked = !chip.isChecked
                if (targetChecked) {
                    // Only checking taps feed index tracking; an unchecking tap clears it.
                    notifyChipEventListener(chip)
                } else {
                    resetIndexTracking()
                }
                pressedChip = chip
            }

            MotionEvent.ACTION_MOVE -> {
                val chip: CustomChip = findChipAtTouch(event) ?: return true
                // A gesture that began off chips, or whose state updateSwipeState cleared, starts
                // at the first chip reached.
                if (touchStartChip == null) {
                    touchStartChip = chip
                    selectionStack.push(chip)
                    targetChecked = !chip.isChecked
                }

                if (selectionStack.isEmpty()) {
                    Logger.warn(TAG, "stack is Empty, do not proceed")
                    return true
                }

                // Coming back to the start chip reverts every chip above it in the stack.
                if (chip == touchStartChip) {
                    while (selectionStack.peek() != chip) {
                        selectionStack.pop()?.setCheckedAnimated(!targetChecked, false)
                    }
                }

                setDirection(chip)
                if (!isDirectionReversed) {
                    extendSelection(chip)
                } else {
                    deselectBetween(chip)
                }

                // Announces the joined selected text only while something is checked.
                if (checkedChipIds.size > 0) {
                    announceForAccessibility(
                        TextFormatter().joinWords(getSelectText().toMutableList()) + resources.getString(R.string.object_selected)
                    )
                }

                if (pressedChip != chip) {
                    pressedChip = null
                    hideChipToolbar()
                }
            }

            MotionEvent.ACTION_UP -> {
                val chip = findChipAtTouch(event)
                // A tap, or a lift back on the start chip, applies targetChecked to it.
                if (chip == touchStartChip && chip != null) {
                    chip.setCheckedAnimated(targetChecked, true)
                }

                // Runs on a lift off all chips or over a chip flagged isNeedShowOnPanel.
                if (chip == null || chip.isNeedShowOnPanel) {
                    fingerLiftUpCallback?.invoke()
                }

                // The toolbar is updated only when the lift is over the chip pressed at down.
                if (pressedChip == chip) {
                    updateChipToolbar(chip)
                } else {
                    hideChipToolbar()
                }

                resetTouchState()
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return true
    }

    companion object {
        private const val TAG: String = "CustomChipGroup"
    }

    // Splits the chips into groups of at most 200.
    private fun chunkChips(chips: List<CustomChip>): MutableList<MutableList<CustomChip>> {
        val result: MutableList<MutableList<CustomChip>> = ArrayList<MutableList<CustomChip>>()
        var currentGroup = ArrayList<CustomChip>()
        for (chip in chips) {
            // The size check runs before adding, so a group closes at 200 only when another chip
            // needs room, leaving no empty trailing group.
            if (currentGroup.size >= 200) {
                result.add(currentGroup)
                currentGroup = ArrayList<CustomChip>()
            }
            currentGroup.add(chip)
        }
        if (!currentGroup.isEmpty()) {
            result.add(currentGroup)
        }

        return result
    }
}
