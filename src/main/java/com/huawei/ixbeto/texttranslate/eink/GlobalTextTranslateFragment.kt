/*
 * Shows the text translation result for the global e-ink translate screen and ties the reporter's
 * lifecycle to the fragment. onCreateView makes sure a session ID exists and then reports entry.
 * onResume and onPause bracket a visit and report how long it lasted. onDestroy closes the
 * translate scope and clears the session ID, so the next creation starts a new session. Page state
 * and container height are read from and written to drawerState for the result view holder.
 */
package com.huawei.ixbeto.texttranslate.eink

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.CustomActionParams
import com.huawei.hag.abilitykit.proguard.CustomActionView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MainResultViewHolder
import com.huawei.hag.abilitykit.proguard.ParentHolder as TextTranslateCallback
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.hitouchcommon.common.reporter.IxbetoLaunchAndExitReporter
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.sheetuikit.BaseTextTranslateFragment
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import java.util.UUID

/**
 * 全局翻译，副屏翻译内容
 */
public class GlobalTextTranslateFragment : BaseTextTranslateFragment(), TextTranslateCallback, KoinComponent {
  override fun getLayoutResId(): Int = R.layout.eink_global_text_translate

  /**
   * The reporter comes from Koin. This fragment writes its from and startTime fields before using
   * them.
   */
  private val einkReporter: EinkTranslateReporter by lazy { get<EinkTranslateReporter>() }

  val launchAndExitReporter: IxbetoLaunchAndExitReporter by lazy { get<IxbetoLaunchAndExitReporter>() }

  /**
   * Built on first access, through sheetPresenter. It needs the root layout and
   * textTranslateScope, and it gets this fragment as its callback for page state and height.
   */
  private val mainResultViewHolder: GlobalTextTranslateMainResultViewHolder by
      lazy {
        GlobalTextTranslateMainResultViewHolder(
            getRootLayout(), this, textTranslateScope)
      }

  override val sheetPresenter: MainResultViewHolder
    get() = mainResultViewHolder

  /**
   * The drawer's bottom sheet state, 6 (hidden) until the drawer tells one.
   */
  override fun getPageState(): Int = drawerState.bottomSheetStateObservable.value ?: 6

  /**
   * The sheet's center show height, which the result display grows to fit its text.
   */
  override fun getContainerHeight(): Int = drawerState.innerContentCenterShowHeightObservable.value ?: 0

  /**
   * getContainerHeight reads this value back from the same drawerState observable.
   */
  override fun setContainerHeight(height: Int) {
    drawerState.updateDrawerInnerContentCenterShowHeight(height)
  }

  /**
   * 创建废墨屏功能栏数据源
   */
  fun createFooterList(): List<BaseCustomActionViewHolder> {
    // An empty list means the footer is set up with no actions.
    return emptyList()
  }

  /**
   * 底部功能栏区域初始化
   */
  override fun initFooter() {
    val factorys = createFooterList()
    // Order matters here: params are built from the list, then the view is built with those
    // params, then bound to them. Only after that is the footer handed to the presenter.
    val params = get<CustomActionParams> { parametersOf(factorys) }
    params.bind(get<CustomActionView> { parametersOf(getActivity(), params) })
    attachActionForUi(factorys)
    textTranslatePresenter.setFooterPresenter(params)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    Logger.info(TAG, "onCreateView")
    super.onCreateView(inflater, container, savedInstanceState)
    // Set before reportEnter, so the enter event carries "2".
    einkReporter.from = "2"
    // Creates a random session ID only when none exists, so the events of a session share one ID.
    if (TextUtils.isEmpty(TraceManager.getSessionId())) {
      TraceManager.setSessionId(UUID.randomUUID().toString())
    }
    einkReporter.reportEnter()
    if (ProductUtils.isEinkProduct()) {
      launchAndExitReporter.reportLaunchIxbeto("", launchAndExitReporter.SOURCE_EINK)
    }
    return getRootLayout()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Closed after super.onDestroy, which ends work launched in this scope.
    textTranslateScope.close()
    // Clearing the ID lets the next onCreateView generate a fresh one.
    TraceManager.setSessionId("")
  }

  override fun onResume() {
    super.onResume()
    // Reset on every resume, so each visit is timed on its own.
    einkReporter.startTime = System.currentTimeMillis()
  }

  override fun onPause() {
    super.onPause()
    // For example, a resume at 1000 ms and a pause at 4500 ms give 3500, which is sent as "3500".
    // The exit report gets the same Long value.
    val residenceTime = System.currentTimeMillis() - einkReporter.startTime
    einkReporter.reportResidenceTime(residenceTime.toString())
    if (ProductUtils.isEinkProduct()) {
      launchAndExitReporter.reportExitIxbeto(residenceTime, launchAndExitReporter.SOURCE_EINK)
    }
  }

  public companion object {
    private const val TAG = "GlobalTextTranslateFragment"
  }
}
