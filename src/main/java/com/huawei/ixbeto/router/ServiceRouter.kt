/*
 * Routes service requests that arrive on a shared selection event to fragments inside the host
 * activity. prepareService must be called first, because it subscribes to both the request stream
 * and the drawer state. For each request, the fragment of the service stored as current in
 * MainActivityViewModel is removed. The new service's fragment is then shown if one tagged with
 * its type exists, or otherwise created and added. The request is then stored back as current.
 * When the drawer reaches its hidden state, a content-selection request is posted, which routes
 * the flow back to the selection screen and the shortcut bar.
 */
package com.huawei.ixbeto.router

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.huawei.hag.abilitykit.proguard.EmptyServiceData
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SelectionHost
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import com.huawei.ixbeto.codescanbottomsheet.QrCodeNewFragment
import com.huawei.ixbeto.immersive.fragment.ContentSelectionFragment
import com.huawei.ixbeto.R
import com.huawei.ixbeto.objectshoppingcompoundsheetcontent.ObjectShoppingNewFragment
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.shortcut.ShortcutBarFragment
import com.huawei.ixbeto.texttranslate.sheetuikit.TextTranslateNewFragment
import com.huawei.ixbeto.translatemodule.fullscreentranslate.FullScreenTranslateNewFragment
import com.huawei.ixbeto.ui.MainActivityViewModel
import com.huawei.scanner.basicmodule.util.basic.EventBusObserver
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import d.d.k.x0.fragment.model.PageItem
import javax.inject.Inject

class ServiceRouter @Inject constructor(private val activity: FragmentActivity) {
    /**
     * All three view models come from the activity's ViewModelProvider, so the router reads and
     * writes the same instances as other components that ask this activity for them.
     */
    private val contentSelectionEvent = ViewModelProvider(activity).get(ContentSelectionEvent::class.java)
    private val fragmentManager = activity.supportFragmentManager
    private val drawerState = ViewModelProvider(activity).get(DrawerState::class.java)
    private val mainActivityViewModel = ViewModelProvider(activity).get(MainActivityViewModel::class.java)

    /**
     * create service fragment
     */
    private fun createFragment(serviceRequest: ServiceRequest): Fragment? {
        val serviceData = serviceRequest.serviceData
        val serviceType = serviceRequest.serviceType
        var targetFragment: Fragment? = null
        // Only these four types build a fragment; any other type returns null, and loadService
        // then adds nothing for that request.
        when (serviceType) {
            ServiceType.TEXT_SELECTION_TRANSLATION -> {
                Logger.info(TAG, "new text translation service created")
                targetFragment = TextTranslateNewFragment(serviceData)
            }
            ServiceType.RECOGNITION -> {
                Logger.info(TAG, "new object recognition service created")
                // A serviceData that is not a PageItem is passed on as null instead of failing the
                // cast.
                targetFragment = ObjectShoppingNewFragment(serviceData as? PageItem)
            }
            ServiceType.CODE_SCAN -> {
                Logger.info(TAG, "new code scan service created")
                targetFragment = QrCodeNewFragment(serviceData as? PageItem)
            }
            ServiceType.FULL_SCREEN_TRANSLATION -> {
                Logger.info(TAG, "new full screen translation service created")
                targetFragment = FullScreenTranslateNewFragment(serviceData)
            }
            else -> return targetFragment
        }
        return targetFragment
    }

    /**
     * add fragment to fragment manager
     */
    private fun loadService(serviceRequest: ServiceRequest?) {
        if (serviceRequest == null) {
            Logger.info(TAG, "invalid service type")
            return
        }
        val lastServiceType = serviceRequest.serviceType
        // The content-selection fragment is kept and shown again instead of being recreated, and
        // it is always paired with the shortcut bar; both changes are committed in one
        // transaction.
        if (lastServiceType == ServiceType.CONTENT_SELECTION) {
            Logger.info(TAG, "loadContentSelectionService")
            val targetFragment = findFragment(lastServiceType)
            val contentSelectionFragment = if (targetFragment is ContentSelectionFragment) targetFragment else null
            fragmentManager.beginTransaction().run {
                if (contentSelectionFragment != null) {
                    // The cover is made visible only when an existing selection fragment is shown
                    // again; a newly added one leaves the cover as it was.
                    activity.findViewById<View>(R.id.content_selection_cover).setVisibility(View.VISIBLE)
                    contentSelectionFragment.prepareToShow()
                    show(contentSelectionFragment)
                    (activity as? SelectionHost)?.onContentSelectionShown()
                } else {
                    add(R.id.content_selection_container, ContentSelectionFragment.newInstance(), lastServiceType.tag)
                }
                val shortcutService = findFragment(ServiceType.SHORT_CUT_SERVICE)
                if (shortcutService != null) {
                    show(shortcutService)
                } else {
                    add(R.id.shortcut_bar_container, ShortcutBarFragment.create(), ServiceType.SHORT_CUT_SERVICE.tag)
                }
                commit()
            }
        } else {
            Logger.debug(TAG, "load other services")
            // An existing fragment for this type is only shown; a new one is created in the bottom
            // sheet container, and only in that case is the shortcut bar hidden.
            fragmentManager.beginTransaction().run {
                val targetFragment = findFragment(serviceRequest.serviceType)
                if (targetFragment != null) {
                    Logger.info(TAG, "show exist service")
                    show(targetFragment)
                } else {
                    Logger.info(TAG, "add new service")
                    createFragment(serviceRequest)?.let {
                        add(R.id.main_bottom_sheet_container, it, serviceRequest.serviceType.tag)
                    }
                    val shortcutService = findFragment(ServiceType.SHORT_CUT_SERVICE)
                    if (shortcutService != null) {
                        hide(shortcutService)
                    }
                }
                commit()
            }
            // The cover is hidden for every non-selection service, after the transaction has been
            // committed.
            activity.findViewById<View>(R.id.content_selection_cover).visibility = View.GONE
            Logger.debug(TAG, "load other services end")
        }
        // The request is stored even for content selection, so the next handlePreviousServices
        // call sees that type and removes nothing.
        mainActivityViewModel.setCurrentService(serviceRequest)
    }

    /**
     * remove the services before new selection
     */
    private fun handlePreviousServices(lastServiceType: ServiceRequest?) {
        Logger.info(TAG, "handlePreviousServices, lastServiceType: $lastServiceType")
        // The content-selection fragment is never removed here; a null current service, such as
        // before the first request, also stops early.
        if (lastServiceType == null || lastServiceType.serviceType == ServiceType.CONTENT_SELECTION) {
            Logger.info(TAG, "current on main service, stop")
            return
        }
        Logger.info(TAG, "lastService is ${lastServiceType.serviceType.tag}")
        val targetFragment = fragmentManager.findFragmentByTag(lastServiceType.serviceType.tag)
        // The transaction is committed only when a fragment with the old tag is found; otherwise
        // it is dropped without being committed.
        fragmentManager.beginTransaction().run {
            if (targetFragment != null) {
                remove(targetFragment)
                commit()
                Logger.info(TAG, "remove old fragment, ${targetFragment.tag}")
            }
        }
        Logger.info(TAG, "handlePreviousServices end")
    }

    fun prepareService() {
        Logger.info(TAG, "prepareService")
        // The current service is read before loadService overwrites it. For example, if
        // translation is current and a code scan request arrives, the translation fragment is
        // removed, the code scan fragment is added, and code scan becomes current.
        contentSelectionEvent.getServiceEvent().observe(activity, EventBusObserver<ServiceRequest> { serviceRequest ->
            Logger.info(TAG, "new service is: ${serviceRequest.serviceType}")
            handlePreviousServices(mainActivityViewModel.getCurrentService())
            loadService(serviceRequest)
        })

        // The observer is bound to the activity's lifecycle, so drawer changes are handled only
        // while the activity is active.
        drawerState.drawerStateObservable.observe(activity) {
            onDrawerStateChanged(it)
        }
    }

    private fun onDrawerStateChanged(state: Int?) {
        // 6 is the drawer's hidden state
        if (state != null && state == 6) {
            Logger.info(TAG, "STATE_HIDE")
            contentSelectionEvent.postServiceEvent(
                ServiceRequest(
                    ServiceType.CONTENT_SELECTION, EmptyServiceData()))
        }
    }

    /**
     * Find fragment with tag
     *
     * @return fragment with the corresponding tag
     */
    private fun findFragment(serviceType: ServiceType): Fragment? {
        // The lookup depends on every add in this class using serviceType.tag as the fragment tag.
        return fragmentManager.findFragmentByTag(serviceType.tag)
    }

    companion object {
        private const val TAG = "ServiceRouter"
    }
}
