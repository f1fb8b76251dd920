/*
 * Hosts an object-shopping sheet. When the view is created it checks connectivity, re-emits the
 * constructor's selected bitmap, starts observers, and asks the shared view model for a loading
 * strategy while a cancelable dialog is shown. On success the strategy goes to a compound child
 * fragment, which is then rendered into the drawer container; on failure a toast is shown, the
 * content selection is updated and the selection is reclassified. Later selections from the shared
 * ContentSelectionState are debounced and pushed to the child, keeping one update job at a time.
 */
package com.huawei.ixbeto.objectshoppingcompoundsheetcontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.result.DataResult as Result
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import app.selection.event.updateContentSelection
import app.ixbeto.sheet.state.SelectState
import app.log.Logger.logDebug
import app.log.Logger.logError
import app.log.Logger.logInfo
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.WebViewDisableInvalidException
import com.huawei.ixbeto.objectsheetcontent.model.FragmentObserver
import com.huawei.ixbeto.objectshoppingcompoundsheetcontent.viewmodel.ObjectShoppingViewModel
import com.huawei.ixbeto.objectshoppingcompoundsheetcontent.viewmodel.ObjectShoppingViewModel.LoadingFinishAndSuccessStatus
import com.huawei.ixbeto.objectshoppingcompoundsheetcontentt.R
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState
import com.huawei.ixbeto.sheetuikit.viewmodel.ContentSelectionState
import com.huawei.scanner.basicmodule.util.basic.EventBusObserver
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.drawerlayoutmodule.api.DrawerFactory
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import com.huawei.scanner.hivisioncommon.factorys.AlertDialogFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class ObjectShoppingNewFragment
constructor(
  private val selectedData: PageItem? = null
) : Fragment() {
  private lateinit var rootView: View
  // Created on first access and stays null if no activity is attached then, so every use goes
  // through ?.; cancelling the dialog calls backToMainFragment.
  private val loadingAlert by lazy {
    this.activity?.let { AlertDialogFactory.createCancelableDetectingDialog(it, this::backToMainFragment) }
  }
  private val viewModel: ObjectShoppingViewModel by activityViewModels()
  private val serviceUpdateState: ServiceUpdateState by activityViewModels()
  private val contentSelectionState: ContentSelectionState by activityViewModels()
  private val drawerState: DrawerState by activityViewModels()
  // Latest child content update; cancelled before each new update and when the bottom sheet
  // reports state 6, so at most one runs.
  private var dataJob: Job? = null
  // Built once per fragment with the same selection; requestData gives it the loading strategy
  // before rendering it.
  private val compoundFragment = ObjectShoppingCompoundFragment(selectedData)
  
  // Observes with viewLifecycleOwner, so it must run after the view exists. Each of the three
  // handled statuses ends by resetting the status to LOADING_START.
  private fun showLoading() {
    logInfo(TAG, "show loading")
    loadingAlert?.show()
    viewModel.loadingStatus.observe(viewLifecycleOwner, EventBusObserver<LoadingFinishAndSuccessStatus> {
      logInfo(TAG, "isLoadingFinished enter isLoadingFinished:$it")
      if (it == LoadingFinishAndSuccessStatus.LOADING_SUCCESS) {
        logInfo(TAG, "loading success dismiss")
        loadingAlert?.dismiss()
        viewModel.notifyLoadingFinished(LoadingFinishAndSuccessStatus.LOADING_START)
      } else if (it == LoadingFinishAndSuccessStatus.LOADING_FAIL) {
        if (loadingAlert?.isShowing == true) {
          loadingAlert?.dismiss()
        }
        viewModel.notifyLoadingFinished(LoadingFinishAndSuccessStatus.LOADING_START)
      } else if (it == LoadingFinishAndSuccessStatus.LOADING_WEB_VIEW_FAIL) {
        if (loadingAlert?.isShowing == true) {
          handleError(WebViewDisableInvalidException())
        }
        viewModel.notifyLoadingFinished(LoadingFinishAndSuccessStatus.LOADING_START)
      }
    })
  }
  
  // activity?.apply only gates the update on the fragment being attached; its receiver is not
  // used.
  private fun backToMainFragment() {
    activity?.apply {
      serviceUpdateState.updateContentSelection()
    }
  }
  
  // Uses viewLifecycleOwner, so it is only valid while the fragment's view exists.
  fun initObserver() {
    lifecycle.addObserver(FragmentObserver())
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      // debounce(1000) waits for one second without a new selection, so a burst of quick changes
      // yields one update with the last item.
      contentSelectionState.selectedData.debounce(1000).collect {
        if (it is BitmapItem) {
          //刷新数据时保持用户选择的数据不丢失
          it.apply {
            // Copies the flags from the constructor's selection; a null or non-bitmap selection
            // gives false for both.
            isEditable = (selectedData as? BitmapItem)?.isEditable ?: false
            isFlipped = (selectedData as? BitmapItem)?.isFlipped ?: false
          }
          dataJob?.cancel()
          dataJob = compoundFragment.updateContent(it)
        } else {
          logError(TAG, "select data wrong type")
        }
      }
    }
    drawerState.bottomSheetStateObservable.observe(viewLifecycleOwner) { newState ->
      logDebug(TAG, "bottom sheet state changed: $newState")
      newState?.let {
        // state 6 stops the pending content update
        if (it == 6) {
          dataJob?.cancel()
        }
      }
    }
  }
  
  // Each error path ends alike: the matching toast, the dialog dismissed and a content-selection
  // update on the shared ServiceUpdateState.
  private fun handleError(e: Exception) {
    when (e) {
      is NetworkInvalidException -> {
        ToastUtil.showToastOverlayWindows(context, R.string.network_error_check_setting,
          false)
      }
      is WebViewDisableInvalidException -> {
        ToastUtil.showToastOverlayWindows(context, R.string.web_view_disable_check_setting,
          false)
      }
      else -> {
        ToastUtil.showToastOverlayWindows(context, R.string.connect_service_error,
          false)
      }
    }
    loadingAlert?.dismiss()
    serviceUpdateState.updateContentSelection()
  }
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
    logInfo(TAG, "onCreateView $this")
    rootView = inflater.inflate(R.layout.fragment_object_shopping_new, container, false)
    
    // Without a network only the bare layout is returned, with the network toast, and no observers
    // or request are started.
    if (!NetworkUtil.isNetworkConnected()) {
      handleError(NetworkInvalidException())
      return rootView
    }
    
    // Only a bitmap selection is emitted into the shared selection state.
    lifecycleScope.launch(Dispatchers.Main) {
      if (selectedData is BitmapItem) {
        contentSelectionState.emitContent(SelectState(selectedData))
      }
    }
    
    initObserver()
    requestData()
    return rootView
  }
  
  override fun onDestroy() {
    if (loadingAlert?.isShowing == true) {
      loadingAlert?.dismiss()
    }
    super.onDestroy()
  }
  
  // Only Success, carrying the strategy in payload, and Failure are acted on; any other result
  // type is just logged.
  private fun requestData() = lifecycleScope.launch(Dispatchers.Main) {
    showLoading()
    val loadingResult = viewModel.requestLoadingStrategy(selectedData, activity)
    when (loadingResult) {
      is Result.Success -> {
        logInfo(TAG, "requestData success")
        compoundFragment.setLoadingStrategy(loadingResult.payload)
        // Rendering follows setLoadingStrategy, so the child has its strategy when it is attached.
        DrawerFactory(childFragmentManager).render(
          compoundFragment, R.id.drawer_container)
      }
      else -> {
        logInfo(TAG, "requestData failed")
        if (loadingResult is Result.Failure) {
          handleError(loadingResult.exception)
          // Runs after the error toast and selection update, with the constructor's selection.
          viewModel.classifySelection(selectedData)
        }
      }
    }
  }
  
  companion object {
    private const val TAG = "ObjectShoppingNewFragment"
  }
}
