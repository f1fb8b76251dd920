/*
 * Builds the action row for a location card from one lazily inflated layout: a call button appears
 * only when a telephone number exists and the device can place voice calls, and a route button
 * appears when the location is legal. Clicks go to the injected LocationCardController. Opening
 * the route also reports the card through NativeCardReporter. getView has to be called before any
 * button is visible or clickable.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardActionItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.CardTextUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.LocationCardController
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * LocationCardActionItem
 * Builds the action view of location card and handles its clicks.
 */
class LocationCardActionItem(val context: Context, private val locationData: LocationData) : CardActionItem,
        KoinComponent {
    private val controller by inject<LocationCardController>()

    /**
     * Inflated once on first access with no parent. Every child view below is looked up in this
     * same instance, so each getView call returns the same View.
     */
    private val locationActionLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.location_action_layout, null)
    }

    private val callView: TextView by lazy {
        locationActionLayout.findViewById(R.id.call)
    }

    private val takeTaxiView: TextView by lazy {
        locationActionLayout.findViewById(R.id.take_taxi)
    }

    private val locationRouteView: TextView by lazy {
        locationActionLayout.findViewById(R.id.location_route)
    }

    /**
     * A pad answers with its voice capability. Any other device counts as able to call, so only a
     * pad can hide the call button this way.
     */
    private fun isVoiceCallSupported(): Boolean {
        if (ScreenUtil.isPad()) {
            return ScreenUtil.isVoiceCapable(context)
        }
        return true
    }

    /**
     * Dials with the telephone and card type of the data passed in. getView passes the
     * constructor's data, so this is the card being shown.
     */
    private fun onCallClick(locationData: LocationData, view: View) {
        controller.dial(context, locationData.telephone, locationData.cardType)
    }

    private fun onTakeTaxiClick(view: View) {
        controller.takeTaxi(context, locationData)
    }

    /**
     * The map is opened first, and the location card is reported after that call returns.
     */
    private fun onLocationRouteClick(view: View) {
        controller.openMap(context, locationData)
        get<NativeCardReporter>().reportLocationCard(locationData)
    }

    override fun getView(): View {
        // A blank number, or a pad without voice, leaves the call view untouched and with no
        // listener. Otherwise the view is made visible, styled through
        // BaseAppUtil.setAgeLargeFontText and wired to dial.
        if (CardTextUtils.isBlank(locationData.telephone) || !isVoiceCallSupported()) {
            Logger.warn("SingleCardActionItem", "phoneNumber is empty")
        } else {
            callView.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(callView, 14)
            callView.setOnClickListener {
                onCallClick(locationData, it)
            }
        }

        // For a legal location the taxi view is set to GONE, though it still gets styling and a
        // click listener, while the route view is shown and opens the map. An illegal location
        // only logs a warning.
        if (locationData.isLocationLegal) {
            takeTaxiView.visibility = View.GONE
            BaseAppUtil.setAgeLargeFontText(takeTaxiView, 14)
            takeTaxiView.setOnClickListener { onTakeTaxiClick(it) }
            locationRouteView.visibility = View.VISIBLE
            BaseAppUtil.setAgeLargeFontText(locationRouteView, 14)
            locationRouteView.setOnClickListener { onLocationRouteClick(it) }
        } else {
            Logger.warn("SingleCardActionItem", "location is not legal")
        }
        return locationActionLayout
    }


}
