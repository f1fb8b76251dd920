/*
 * Holds the drawer module's shared UI state as LiveData fields that callers observe and update
 * through small setter methods. Private MutableLiveData fields change only through the update
 * methods and reset and are read through their LiveData views, while the public mutable fields can
 * also be written from outside. Heights start at 0, the top offset at -1 and both state fields at
 * 6. The update methods use setValue, so they must run on the main thread. reset restores only
 * part of this state, so callers must call it when their scope ends.
 */
package com.huawei.scanner.drawerlayoutmodule.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 用于推断当前的DrawerLayoutModule状态。注意，此VM有初始状态，在作用域消亡后必须调用[reset]方法
 *
 */
class DrawerState : ViewModel() {

    /**
     * 设置DrawerFragment内部内容全展示时高度
     */
    val innerContentFullShowHeightObservable: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    /**
     * 设置DrawerFragment内部内容中间状态时高度
     */
    val innerContentCenterShowHeightObservable: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    /**
     * 当前DrawerFragment所需的高度
     */
    val innerContentCurrentHeightObservable: MutableLiveData<Int> by lazy { MutableLiveData(0) }

    /**
     * 用于参考标注的全高度
     */
    val innerContentAllHeightObservable: MutableLiveData<Int?> by lazy { MutableLiveData(null) }

    /**
     * DrawerFragment变化监听的LiveData对象
     */
    val drawerStateObservable: MutableLiveData<Int> = MutableLiveData(6)

    /**
     * 当前内部Drawer是否可拖拽
     */
    val canDrawerMoveObservable: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * 内部TextTranslateFragment内部支持滑动滚动的剩余整个高度
     */
    private val textTranslateContentHeight: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Read-only view; outside code changes the value only through updateTextTranslateContentHeight
     * or reset.
     */
    val textTranslateContentHeightObservable: LiveData<Int> = textTranslateContentHeight

    /**
     * 当前DrawerFragment的头部偏移
     */
    private val innerCurrentTopOffset: MutableLiveData<Int> = MutableLiveData(-1)
    val innerCurrentTopOffsetObservable: LiveData<Int> = innerCurrentTopOffset

    /**
     * 通过功能性代码实现的Drawer状态获取能力
     */
    private val bottomSheetState: MutableLiveData<Int> = MutableLiveData(6)
    /**
     * Separate from drawerStateObservable, which callers may write directly; this value changes
     * only through updateBottomSheetState and reset.
     */
    val bottomSheetStateObservable: LiveData<Int> = bottomSheetState

    /**
     * DrawerLayout当前是否为全局转换态
     */
    val isNowGlobalChanging: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 额外底部高度
     */
    private val extraBottomHeight: MutableLiveData<Int> = MutableLiveData(0)
    val extraBottomHeightObservable: LiveData<Int> = extraBottomHeight

    /**
     * 是否正在闭合DrawerFragment
     */
    var isFinishingPanel = false

    /**
     * 传入结果时，需要传入的底部高度
     */
    var bottomHeightWithResult = 0

    /**
     * 调用以改变当前全局变化布尔值
     */
    fun onGlobalChange() {
        // Only sets the flag to true; nothing in this class sets it back, and reset leaves it
        // unchanged.
        isNowGlobalChanging.value = true
    }

    /**
     * 更新DrawerState
     */
    fun updateDrawerState(state: Int) {
        drawerStateObservable.value = state
    }

    /**
     * 更新DrawerInnerContent全显示时高度
     */
    fun updateDrawerInnerContentFullShowHeight(height: Int) {
        // setValue dispatches to active observers even when the height equals the current value.
        innerContentFullShowHeightObservable.value = height
    }

    /**
     * 更新DrawerInnerContent全部高度
     */
    fun updateInnerContentAllHeight(height: Int) {
        innerContentAllHeightObservable.value = height
    }

    /**
     * 更新当前DrawerInnerContent当前高度
     */
    fun updateDrawerInnerContentCurrentHeight(height: Int) {
        innerContentCurrentHeightObservable.value = height
    }

    /**
     * 更新DrawerInnerContent中间高度
     */
    fun updateDrawerInnerContentCenterShowHeight(height: Int) {
        innerContentCenterShowHeightObservable.value = height
    }

    /**
     * 更新当前DrawerInnerHeight中TextTranslateFragment的高度
     */
    fun updateTextTranslateContentHeight(height: Int) {
        // Observers of textTranslateContentHeightObservable are notified at once, on the main
        // thread.
        textTranslateContentHeight.value = height
    }

    /**
     * 更新innerHeaderTop当前偏移
     */
    fun updateCurrentTopOffset(offset: Int) {
        innerCurrentTopOffset.value = offset
    }

    /**
     * 重置状态数据
     */
    fun reset() {
        // Restored to null, its initial value, while the full, center and current heights,
        // drawerStateObservable, canDrawerMoveObservable and isNowGlobalChanging keep whatever
        // they hold.
        innerContentAllHeightObservable.value = null
        // Back to -1, the same initial value the field is created with.
        innerCurrentTopOffset.value = -1
        extraBottomHeight.value = 0
        textTranslateContentHeight.value = 0
        isFinishingPanel = false
        bottomHeightWithResult = 0
        // Back to 6, the same initial value as drawerStateObservable, which reset does not touch.
        bottomSheetState.value = 6
    }

    /**
     * 保存当前BottomSheet的状态
     */
    fun updateBottomSheetState(state: Int) {
        bottomSheetState.value = state
    }

    /**
     * 更新当前Drawer是否可拖拽
     *
     * @param canMove 是否可拖拽
     */
    fun updateCanDrawerMove(canMove: Boolean) {
        // Writes the public field directly; reset does not restore it to true.
        canDrawerMoveObservable.value = canMove
    }

    /**
     * 更新额外底部高度
     *
     * @param height 额外底部高度
     */
    fun updateExtraBottomHeight(height: Int) {
        // Observers read the new value through extraBottomHeightObservable; reset sets it back to
        // 0.
        extraBottomHeight.value = height
    }
}
