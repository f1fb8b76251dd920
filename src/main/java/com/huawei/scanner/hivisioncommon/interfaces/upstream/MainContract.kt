/*
 * Pairs the camera home page's View and Presenter contracts: View extends BaseView<Presenter>, so
 * it receives its Presenter through setPresenter, and Presenter extends MainPresenter and through
 * it BasePresenter. The View side covers the preview texture's size, transform and bitmap, the
 * bottom bar and result fragments, mode-switch animation and dialogs. The Presenter side covers
 * full-screen fragments, top tips, gesture forwarding, the new-user guide and a link to a
 * NewMainContract.Presenter. Some calls, such as getRootInvisibleHeight and showThirdPartyDialog,
 * appear with the same signature on both sides.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.hivisioncommon.dialog.ThirdPartyDialogListener
import com.huawei.scanner.hivisioncommon.preview.SurfaceController
import java.util.Optional

/**
 * Holds no members of its own; it only groups View and Presenter under one name.
 */
interface MainContract {

    /**
     * 主页View,需要实现的接口,提供Presenter调用,实现View的更新
     */
    interface View : BaseView<Presenter> {

        /**
         * 设置预览SurfaceTexture宽高
         */
        fun setTextureViewDefaultSize(width: Int, height: Int)

        /**
         * 设置预览图像矩阵变换
         */
        fun setTextureViewTransform(matrix: Matrix?)

        /**
         * 执行UI更新操作
         */
        fun updateUi(modeInfo: ModeInfo)

        /**
         * 设置底部Bar的Fragment
         */
        fun setBottomBarFragment(fragment: Fragment)

        /**
         * 设置底部Bar的Fragment
         */
        fun setBottomBarFragment(fragment: Fragment, tipKey: String)

        /**
         * 显示结果页面
         */
        fun showResultView(fragment: Fragment)

        /**
         * Counterpart of setBottomBarFragment without a tip key; the overload below matches the
         * two-argument setter.
         */
        fun disShowBottomBarFragment()

        fun disShowBottomBarFragment(tipKey: String)

        /**
         * Nullable, so callers must handle a missing preview texture; getTextureBitmap below is
         * nullable too.
         */
        fun getSurfaceTexture(): SurfaceTexture?

        fun getTextureBitmap(): Bitmap?

        fun getTextureViewSize(): Optional<Size>

        /**
         * May return null; ScanFrame exposes visibility and animation calls for the scan frame.
         */
        fun getScanFrame(): ScanFrame?

        /**
         * 模式切换时, 通知UI的处理
         */
        fun onModeChanged(modeName: String?)

        /**
         * 取消权限申请对话框
         */
        fun cancelDialog(fragmentManager: FragmentManager?, permissions: List<String>?)

        /**
         * 初始化相机界面
         */
        fun initCameraUi()

        fun switchTextureViewToArTranslate()

        fun startTranslateSecAnimation()

        fun handleTranslateMode(mode: String?)

        /**
         * Presenter declares the same signature.
         */
        fun getRootInvisibleHeight(): Int

        fun onArTranslateBackPressed(): Boolean

        /**
         * 初始化主页页面资源
         */
        fun initMainView()

        /**
         * 隐藏主页资源
         */
        fun hideMainView()

        /**
         * 显示主页即相机页资源
         */
        fun showMainView()

        /**
         * 释放主页面资源
         */
        fun releaseMainView()

        /**
         * 分发Touch事件状态
         */
        fun dispatchTouchEvent(): Boolean

        /**
         * 设置进度窗口可见性
         */
        fun setProgressViewVisible(isVisible: Boolean)

        /**
         * Both names are non-null here, while startSwitchModeAnimation accepts a null next mode.
         */
        fun updateModeName(currentModeName: String, nextModeName: String)

        fun startSwitchModeAnimation(currentModeName: String, nextModeName: String?)

        fun setChangeModeAvailable(isAvailable: Boolean)

        /**
         * Visibility arrives as an Int named scaleX; Presenter.setScanFrameVisibility and
         * ScanFrame.setViewVisibility also take an Int.
         */
        fun setTextureViewVisibility(scaleX: Int)

        fun isSwitchModeAnimating(): Boolean

        fun showUpdateFastEngineDialog()

        fun dismissDialog()

        /**
         * 显示第三方自由跳转的窗口
         * @param businessPackage 业务包名
         * @param dialogListener 第三方跳转的对话框监听器
         */
        fun showThirdPartyDialog(businessPackage: String?, dialogListener: ThirdPartyDialogListener?)

        /**
         * Nullable, so callers must check before using the toast.
         */
        fun getHwToast(): HwToast?
    }

    /**
     * 主页Presenter，实现View接口
     */
    interface Presenter : MainPresenter {
        /**
         * Paired with showNormalShooting below; neither takes an argument.
         */
        fun showContinuousShooting()

        /**
         * 显示完全屏幕覆盖的fragment，进入页面会隐藏相机页面
         * @param fragmentName 显示的fragment名称
         * @param fragmentInstance 显示的fragment实例
         */
        fun showFullScreenFragment(fragmentName: String, fragmentInstance: Fragment)

        /**
         * 同showFullScreenFragment
         */
        fun hideFullScreenFragment(fragmentName: String, fragmentInstance: Fragment)

        fun setFragmentManager(manager: FragmentManager?)

        fun showNormalShooting()

        /**
         * Same signature as ModePresenter.setIsMapDialogShow.
         */
        fun setIsMapDialogShow(isMapDialogShow: Boolean)

        fun promptConnection()

        fun showTopTip()

        /**
         * Overload of showTopTip that takes nullable text.
         */
        fun showTopTip(content: String?)

        fun setLabel(label: Map<String, String>)

        fun setSurfaceController(surfaceController: SurfaceController?)

        /**
         * The parameter name starts with a capital letter, so named-argument calls must spell it
         * TopTipIndex.
         */
        fun dismissTopTip(TopTipIndex: Int)

        fun setIsAllowFlashViewShow(isAllowFlashViewShow: Boolean)

        fun setFastEngineDialogIsShow(isShow: Boolean)

        fun setModeFunctionTipsVisible(visibility: Boolean)

        fun isShowingFastViewUpdateDialog(): Boolean

        fun refreshMainMenu()

        fun onSurfaceDestroyed(): Boolean

        /**
         * Takes a non-null MotionEvent, as does onGestureDetectorTouchEvent, while
         * MainPresenter.dispatchTouchEvent accepts null.
         */
        fun onScaleGestureDetectorTouchEvent(event: MotionEvent): Boolean

        fun onGestureDetectorTouchEvent(event: MotionEvent): Boolean

        fun isGestureListenerSingleTab(): Boolean

        /**
         * Nullable Matrix; View.setTextureViewTransform also accepts null, so the result can be
         * passed on without a check.
         */
        fun getTextureUpdatedMatrix(): Matrix?

        fun releaseSurfaceTexture()

        fun initFragment()

        /**
         * Needs a non-null mode, whereas View.onModeChanged and refreshModeFragment accept null.
         */
        fun onModeChangedInResultPanel(mode: String)

        fun refreshModeFragment(newModeName: String?)

        fun setModeFunctionTips(isNeedGif: Boolean)

        /**
         * Same Int parameter name and type as ScanFrame.setViewVisibility.
         */
        fun setScanFrameVisibility(scale: Int)

        fun startRectAnimationRect()

        fun showNewGuideEntranceView()

        /**
         * No-argument stop; start comes from BasePresenter through MainPresenter.
         */
        fun stop()

        fun onShowShortcutDialog()

        /**
         * Nullable getter beside a non-null setter, so callers must handle null.
         */
        fun getNewMainPresenter(): NewMainContract.Presenter?

        fun setNewMainPresenter(newPresenter: NewMainContract.Presenter)

        /**
         * 拉起新手引导界面
         */
        fun showNewUserGuideView()

        /**
         * 当前界面是否处于新手引导界面
         */
        fun isNewUserGuideViewShowing(): Boolean

        /**
         * 隐藏新手引导入口弹窗
         */
        fun hideNewGuideEntranceView()

        /**
         * 预取新手引导界面数据
         */
        fun prefetchNewUserGuideData()

        fun backAndRestart()

        /**
         * The map tag may be null.
         */
        fun resumeMode(mapTag: String?)

        /**
         * Same signature as View.getRootInvisibleHeight.
         */
        fun getRootInvisibleHeight(): Int

        /**
         * 拉起第三方转化UI
         * @param businessPackage 拉起的第三方卡片包名
         * @param listener 第三方卡片的自由跳转监听器
         */
        fun showThirdPartyDialog(businessPackage: String?, listener: ThirdPartyDialogListener?)
    }
}
