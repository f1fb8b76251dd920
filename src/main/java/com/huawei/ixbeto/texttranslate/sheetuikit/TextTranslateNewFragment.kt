/*
 * Shows a loading dialog, asks the activity-scoped repository to translate a text card, and on
 * success renders a translation fragment into the drawer container. onCreateView starts the
 * request only when the network is connected. If the network is down, or if a request fails,
 * handleException shows a toast and sends an empty content-selection request through the shared
 * event model. The drawer field stays null until a request succeeds, and getDrawer exposes it
 * through DrawerContainer.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.EmptyServiceData
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import com.huawei.hag.abilitykit.proguard.TextCardInput
import com.huawei.hag.abilitykit.proguard.RequestResult
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.repository.TextTranslateRepository
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.drawerlayoutmodule.api.Drawer
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContainer
import com.huawei.scanner.drawerlayoutmodule.api.DrawerFactory
import com.huawei.scanner.hivisioncommon.factorys.AlertDialogFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextTranslateNewFragment(private val data: CardInput? = null) : Fragment(), DrawerContainer {
    /**
     * Both view models are scoped to the activity, so the repository and the selection event are
     * shared with the activity's other fragments.
     */
    private val repository: TextTranslateRepository by activityViewModels()
    private val contentSelectionEvent: ContentSelectionEvent by activityViewModels()
    /**
     * Created on first access and then cached. If the fragment has no activity at that moment, it
     * stays null for good, which is why every use goes through a safe call.
     */
    private val loadingAlert by lazy {
        activity?.let {
            // Cancelling the dialog sends the same empty content-selection request that a failure
            // sends.
            AlertDialogFactory.createCancelableDetectingDialog(it) { backToMainFragment() }
        }
    }
    private var drawer: Drawer? = null
    lateinit var rootView: View

    fun backToMainFragment() {
        contentSelectionEvent.sendEvent(
            ServiceRequest(
                type = ServiceType.CONTENT_SELECTION,
                data = EmptyServiceData()
            )
        )
    }

    /**
     * Launched in the fragment's lifecycle scope on the main thread, so the coroutine is cancelled
     * when that lifecycle is destroyed.
     */
    private fun fetchData() = lifecycleScope.launch(Dispatchers.Main) {
        // 1. 展示加载中
        loadingAlert?.show()
        // Only a TextCardInput triggers a request. Null or any other card type closes the dialog and logs an error.
        when (val cardData = data) {
            is TextCardInput -> {
                val result = repository.requestTranslateResult(cardData.text,"", "")
                // Dismissed before branching so the dialog closes on both success and failure.
                loadingAlert?.dismiss()
                when (result) {
                    is RequestResult.Success -> {
                        val fragment = TextTranslateFragment(cardData)
                            // Storing the returned Drawer makes it available through getDrawer.
                            // This is the only place it becomes non-null.
                            drawer = DrawerFactory(childFragmentManager).render(fragment, R.id.drawer_container)
                    }
                    is RequestResult.Failure -> handleException(result)
                }
            }
            else -> {
                loadingAlert?.dismiss()
                Logger.error("TextTranslateNewFragment", "wrong data type")
            }
        }
    }

    private fun handleException(result: RequestResult.Failure) {
        Logger.info("TextTranslateNewFragment", "handleException")
        // A network exception selects the network-settings message. Any other exception selects
        // the generic service-error message.
        if (result.exception is NetworkInvalidException) {
            ToastUtil.showToastOverlayWindows(context, R.string.network_error_check_setting, false)
        } else {
            ToastUtil.showToastOverlayWindows(context, R.string.connect_service_error, false)
        }
        contentSelectionEvent.sendEvent(ServiceRequest(ServiceType.CONTENT_SELECTION, EmptyServiceData()))
    }

    override fun getDrawer(): Drawer? {
        return drawer
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info("TextTranslateNewFragment", "onCreateView $this")
        rootView = inflater.inflate(R.layout.fragment_text_translate_new, container, false)
        // When offline, no dialog is shown and no request is made. A new NetworkInvalidException
        // sends control down the network-error path in handleException.
        if (!NetworkUtil.isNetworkConnected()) {
            handleException(RequestResult.Failure(NetworkInvalidException()))
        } else {
            fetchData()
        }
        return rootView
    }
}
