/*
 * Connects the sheet's host activity to the pages in its inner container, routing calls keyed by
 * page index to the fragment there or to its controller. It resolves a content view, a coordinator
 * presenter and a mask presenter from the Koin scope, and it wires controller hooks back to the
 * coordinator and the mask. updateContent is the main path: it shows the page, replays the stored
 * layer and offset, and hands the controller its handler and update. It then installs mask, action
 * and depth hooks. Most queries give a neutral answer (true, null, false or an empty presenter)
 * when the view, fragment or controller is missing or not a Page.
 */
package com.huawei.ixbeto.sheetuikit.content

import android.app.Activity
import android.graphics.Rect
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.huawei.ixbeto.sheetuikit.CoordinatorPresenter
import com.huawei.ixbeto.sheetuikit.footer.EmptyFooterAdapter
import com.huawei.ixbeto.sheetuikit.footer.FooterAdapter
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskPresenterImpl
import com.huawei.scanner.basicmodule.bean.SharedData
import app.ixbeto.sheet.Refreshable
import app.ixbeto.sheet.SheetController
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.SheetPresenter
import app.ocr.result.ActionListener
import app.ocr.result.ActiveObserver
import app.ocr.result.Callback
import app.ocr.result.Controller
import app.ocr.result.GestureListener
import app.ocr.result.Marker
import app.common.hitouch.sheet.fragment.api.MaskWrapper
import app.ocr.result.Observer
import app.ocr.result.Page
import app.ocr.result.SelectionListener
import d.d.k.x0.fragment.model.PageItem
import app.ocr.selection.OcrSelection
import app.search.overlay.OverlayCallback
import app.search.overlay.OverlayView
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * 管理底部内容视图.
 *
 */
internal class BottomSheetContentPresenter(
    private val activity: Activity,
    private val scope: Scope
) : KoinComponent {
    /**
     * Resolved lazily under a lock, so the scope lookup happens on first use; getOrNull leaves it
     * null when nothing is bound, and every caller then takes its fallback branch.
     */
    private val contentViewLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<BottomSheetContentView> { parametersOf(activity,
            scope) }
    }
    private val contentView by contentViewLazy

    /**
     * Also resolved lazily, with only the activity as parameter; when null, all coordinator calls
     * below become no-ops through safe calls.
     */
    private val coordinatorPresenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<CoordinatorPresenter> { parametersOf(activity) }
    }
    private val coordinatorPresenter by coordinatorPresenterLazy

    /**
     * Unlike the fields above, this is resolved eagerly at construction; it is read only by the
     * cancel and long-press callbacks set in setMaskFunction.
     */
    private val maskPresenter =
        scope.getOrNull<HiAiMaskPresenterImpl> { parametersOf(activity, scope) }

    private var cachedShareData: MutableMap<Class<*>, SharedData> = mutableMapOf()
    /**
     * These hold the last values passed to applyPendingFactor and applyPendingOffset, even when no
     * visible page took them, so reapplyPendingState can replay them on the next shown page.
     */
    private var pendingFactor = 0
    private var pendingOffset = 0

    fun updateCoordinatorPresenter(mask: MaskWrapper, callback: OverlayCallback) {
        coordinatorPresenter?.updateMask(mask, callback)
    }

    /**
     * initPresenter runs first, so a Callback controller already has the coordinator handler when
     * onUpdate arrives; the page data is not set here but deferred to FragmentObserver until the
     * fragment starts.
     */
    fun updateFragmentContent(index: Int, data: PageItem, controller: SheetController?) {
        Logger.logInfo(TAG, "updateFragmentContent $index")
        val presenter = initPresenter(index)
        if (controller != null && presenter is Observer) {
            presenter.onUpdate(controller)
        }
        val fragment = contentView?.getFragment(index) ?: return
        if (fragment is Page) {
            fragment.lifecycle.addObserver(FragmentObserver(presenter, fragment, data))
        }
    }

    /**
     * 更新页面层。
     *
     * @param factor 层值
     * @param index 页面索引
     */
    fun applyPendingFactor(factor: Int, index: Int) {
        // The value is stored before the lookup, so it survives even when the page is missing or
        // hidden.
        pendingFactor = factor
        val fragment = contentView?.getFragment(index) ?: return
        // Hidden pages are skipped; reapplyPendingState pushes the stored value once the page is
        // shown.
        if (fragment is Page && fragment.isVisible()) {
            fragment.setLayer(factor)
        }
    }

    /**
     * 更新页面offset。
     *
     * @param offset offset值
     * @param index 页面索引
     */
    fun applyPendingOffset(offset: Int, index: Int) {
        pendingOffset = offset
        val fragment = contentView?.getFragment(index) ?: return
        if (fragment is Page && fragment.isVisible()) {
            fragment.setPosition(offset)
        }
    }

    /**
     * 恢复页面状态。
     *
     * @param index 页面索引
     */
    fun reapplyPendingState(index: Int) {
        // Only positive values are replayed, offset before factor. After applyPendingOffset(120,
        // 0) and a switch to page 1, page 1 gets setPosition(120). An offset of 0 is never
        // replayed.
        if (pendingOffset > 0) {
            applyPendingOffset(pendingOffset, index)
        }
        if (pendingFactor > 0) {
            applyPendingFactor(pendingFactor, index)
        }
    }

    /**
     * A missing, non-Page or hidden fragment never blocks leaving; only a visible Page can refuse,
     * through isDismissible.
     */
    fun canLeaveFragment(index: Int): Boolean {
        val fragment = contentView?.getFragment(index) ?: return true
        return if (fragment is Page && fragment.isVisible()) {
            fragment.isDismissible()
        } else {
            true
        }
    }

    fun canDismissFragment(index: Int): Boolean {
        val fragment = contentView?.getFragment(index) ?: return true
        return if (fragment is Page && fragment.isVisible()) {
            fragment.isDismissible()
        } else {
            true
        }
    }

    /**
     * Removes every Page fragment from the activity's fragment manager in one transaction and
     * leaves other fragments alone. commitAllowingStateLoss lets this run after state is saved,
     * though the removal may be lost on restore.
     */
    fun clearBottomSheetContent() {
        if (activity !is FragmentActivity) return
        val fragmentManager = activity.supportFragmentManager
        val supportFragments = fragmentManager.fragments
        Logger.logInfo(TAG, "clearBottomSheetContent supportFragments size  ${supportFragments.size}")
        val transaction = fragmentManager.beginTransaction()
        supportFragments.forEach {
            Logger.logInfo(TAG, "clearBottomSheetContent ${it.toString()}")
            if (it is Page) {
                transaction.remove(it)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Returns the stateHolder of the page's controller, or an empty presenter when no Page is at
     * that index.
     */
    fun getContentData(index: Int): SheetPresenter {
        val fragment = contentView?.getFragment(index) ?: return EmptySheetPresenter()
        return if (fragment is Page) {
            fragment.getController().stateHolder
        } else {
            EmptySheetPresenter()
        }
    }

    /**
     * The dismiss action comes only from an ActiveObserver controller; a missing page or another
     * controller type yields null.
     */
    fun getControllableAction(index: Int): (() -> Unit)? {
        val controller = getPresenterAt(index)
        return if (controller is ActiveObserver) {
            (controller as ActiveObserver).getDismissAction()
        } else null
    }

    /**
     * A new empty footer adapter is returned for every index.
     */
    fun createFooterAdapter(index: Int): FooterAdapter {
        return EmptyFooterAdapter()
    }

    /**
     * This is the shared lookup for the controller-based methods: it is null unless the fragment
     * at the index exists and is a Page.
     */
    fun getPresenterAt(index: Int): Controller? {
        val fragment = contentView?.getFragment(index) ?: return null
        return if (fragment is Page) {
            fragment.getController()
        } else {
            null
        }
    }

    /**
     * Only Callback controllers get the coordinator's handler, and only when both coordinator and
     * handler are non-null; the controller is returned in every case.
     */
    fun initPresenter(index: Int): Controller? {
        Logger.logInfo(TAG, "initPresenter cachedShareData: ${cachedShareData.keys}")
        val controller = getPresenterAt(index)
        if (controller is Callback) {
            val handler = coordinatorPresenter?.getHandler()
            if (handler != null) (controller as Callback).onResult(handler)
        }
        return controller
    }

    /**
     * Controllers that are not ActiveObserver, null included, count as dismissible; an
     * ActiveObserver answers with isActive.
     */
    fun canDismissPresenter(index: Int): Boolean {
        val controller = getPresenterAt(index)
        return if (controller is ActiveObserver) {
            (controller as ActiveObserver).isActive
        } else {
            true
        }
    }

    /**
     * The && chain calls onBackPressed only on a visible Page; false tells the caller that the
     * page did not consume the back press.
     */
    fun handleBackPressed(index: Int): Boolean {
        Logger.logInfo(TAG, "onBackPressed")
        val fragment = contentView?.getFragment(index) ?: return false
        return fragment is Page && fragment.isVisible() && fragment.onBackPressed()
    }

    /**
     * Rects with zero width or height are ignored; others are wrapped with isEnd into an
     * OcrSelection for the coordinator. This method is the swipe callback installed in
     * setMaskFunction.
     */
    fun reSelectImageToMask(rect: Rect, isEnd: Boolean) {
        if (!rect.isEmpty) {
            val reSelectMaskStatus = OcrSelection.create(rect, isEnd)
            coordinatorPresenter?.reSelectMask(reSelectMaskStatus)
        }
    }

    /**
     * Only a SelectionListener controller receives the refreshable; other controllers are left
     * untouched.
     */
    fun bindController(index: Int, controller: Refreshable) {
        val presenter = getPresenterAt(index)
        if (presenter is SelectionListener) {
            (presenter as SelectionListener).onSelect(controller)
        }
    }

    /**
     * 设置操作更新函数。
     *
     * @param index 索引
     */
    fun setActionFunction(index: Int) {
        // The controller gets a reference to updateActionFunction, so it can make the coordinator
        // call updateAction later.
        val controller = getPresenterAt(index)
        if (controller is ActionListener) {
            (controller as ActionListener).onAction(::updateActionFunction)
        }
    }

    /**
     * 设置遮罩控制函数。
     *
     * @param index 索引
     */
    fun setMaskFunction(index: Int): Controller? {
        // Gesture hooks are installed: swipes reselect the mask region, cancel resets the mask,
        // and long press restores the selection state. The controller is returned whether or not
        // it took the hooks.
        val controller = getPresenterAt(index)
        if (controller is GestureListener) {
            (controller as GestureListener).setSwipeCallback(::reSelectImageToMask)
            (controller as GestureListener).setMarker(object : Marker {
            })
            (controller as GestureListener).setOnCancel {
                maskPresenter?.reset()
            }
            (controller as GestureListener).setOnLongPress {
                maskPresenter?.restoreSelectState()
            }
        }
        return controller
    }

    fun updateActionFunction() {
        coordinatorPresenter?.updateAction()
    }

    /**
     * 同步当前页面状态到 coordinatorPresenter。
     *
     * @param index 索引
     */
    fun syncCoordinatorState(index: Int) {
        // Pushes the page's depth to the coordinator; nothing happens for a missing or non-Page
        // fragment.
        val fragment = contentView?.getFragment(index) ?: return
        if (fragment is Page) {
            (fragment as Page)?.let {
                coordinatorPresenter?.updateDepth(it.getDepth())
            }
        }
    }

    /**
     * showFragment comes first so that the later steps, which all look the page up by index, find
     * the page now shown. The coordinator gets a fresh mask and overlay before the gesture hooks
     * that drive it are set.
     */
    fun updateContent(selectData: PageItem, index: Int, controller: SheetController?) {
        Logger.logInfo(TAG, "updateContent")
        contentView?.showFragment(index)
        reapplyPendingState(index)
        updateFragmentContent(index, selectData, controller)
        updateCoordinatorPresenter(MaskWrapper.create(), OverlayView())
        setMaskFunction(index)
        setActionFunction(index)
        syncCoordinatorState(index)
    }

    /**
     * The offset goes only to a visible page and, unlike applyPendingOffset, is not stored for
     * replay.
     */
    fun notifyFragmentScroll(offset: Int, index: Int) {
        val fragment = contentView?.getFragment(index) ?: return
        if (fragment is Page && fragment.isVisible()) {
            fragment.setOffset(offset)
        }
    }

    /**
     * 针对fragment的观察者。
     */
    class FragmentObserver(
        private val presenter: Controller?,
        private val fragment: Fragment,
        private val selectData: PageItem
    ) : LifecycleObserver {
        /**
         * 事件回调。
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // Removing itself makes this one-shot: the data is set on the first start only, not on
            // later restarts.
            Logger.logInfo(TAG, "onStart")
            presenter?.setSource(selectData)
            fragment.lifecycle.removeObserver(this)
        }
    }

    companion object {
        private const val TAG = "BottomSheetContentPresenter"
    }
}
