/*
 * Turns a location card's phone and place data into action URIs and hands each one to the injected
 * NativeJumpActivityStrategy, which opens it after the keyguard step. dial, openMap and takeTaxi
 * each build one URI and make one jump. The two private builders supply the encoded destination
 * query shared by the map and taxi routes, and dial and takeTaxi also report through
 * NativeCardReporter before jumping.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation

import android.content.Context
import android.net.Uri
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationCardController : KoinComponent {
    private val jumpStrategy: NativeJumpActivityStrategy by inject()
    private val cardReporter: NativeCardReporter by inject()

    fun dial(context: Context, phoneNumber: String, cardType: String) {
        Logger.info(TAG, "dial")
        // Numbers may be joined by commas or semicolons, and only the first piece is dialled, so
        // "123,456;789" calls "123".
        val phoneNumList = phoneNumber.split("[,;]".toRegex())
        cardReporter.reportCardType(cardType)
        if (phoneNumList.isNotEmpty()) {
            // Both the number and the card type are URL-encoded so that separators such as &
            // inside either cannot split the query.
            val phoneUri = "ixbeto://com.huawei.ixbeto/tel?numbers=${Uri.encode(phoneNumList[0])}" +
                    "&type=${Uri.encode(cardType)}"
            jumpStrategy.jumpWithAction(context, phoneUri)
        }
    }

    /**
     * Starts with the bare encoded name because callers append the result right after
     * destination_name=, then adds address, longitude and latitude as further query pairs.
     */
    private fun buildAddressParams(locationData: LocationData): String {
        return Uri.encode("${locationData.addressName}") +
                "&destination_address=${Uri.encode("${locationData.address}")}" +
                "&destination_lng=${Uri.encode("${locationData.lng}")}" +
                "&destination_lat=${Uri.encode("${locationData.lat}")}"
    }

    /**
     * Same layout as buildAddressParams, but the name also fills destination_address; only
     * openMap's "map" case uses it.
     */
    private fun buildAddressNameParams(locationData: LocationData): String {
        return Uri.encode("${locationData.addressName}") +
                "&destination_address=${Uri.encode("${locationData.addressName}")}" +
                "&destination_lng=${Uri.encode("${locationData.lng}")}" +
                "&destination_lat=${Uri.encode("${locationData.lat}")}"
    }

    fun openMap(context: Context, locationData: LocationData) {
        Logger.info(TAG, "openMap")
        // Exactly "map" selects the name-only destination with action_type=1, and any other card
        // type sends the full address with action_type=2; destination_city is left empty in both.
        val mapUri = if (locationData.cardType == "map"){
            "hiaction://com.huawei.hiaction/gotomap?destination_name=${buildAddressNameParams(locationData)}" +
                    "&destination_city=&maptype=1&route_type=1&action_type=1"
        }else {
            "hiaction://com.huawei.hiaction/gotomap?destination_name=${buildAddressParams(locationData)}" +
                    "&destination_city=&maptype=1&route_type=1&action_type=2"
        }

        jumpStrategy.jumpWithAction(context, mapUri)
    }

    fun takeTaxi(context: Context, locationData: LocationData) {
        cardReporter.reportCardMode(locationData.cardType, "open")
        Logger.info(TAG, "takeTaxi")
        val taxiUri = "hiaction://com.huawei.hiaction/gototaxi?destination_name=${buildAddressParams(locationData)}" +
                "&destination_city=&maptype=1&biz=1"
        jumpStrategy.jumpWithAction(context, taxiUri)
    }

    companion object {
        private const val TAG = "LocationCardController"
    }
}
