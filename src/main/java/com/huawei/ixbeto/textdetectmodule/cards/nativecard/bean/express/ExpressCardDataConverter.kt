/*
 * Turns a cloud JSON object for a parcel into native express card data.
 * convertCloudDataToNativeData parses the JSON with an injected Gson, then convertToNativeData
 * copies the top-level fields and hands the nested response to convertResponseInfo. That method
 * builds its parts through convertDetailInfo, convertExtrasInfo and convertFaLinkInfo. Along the
 * way, absent strings become empty, absent numbers become -1 and absent arrays become empty. The
 * card is returned in a one-element list only when its isValid check passes.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToExpressCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardCloudData.DetailInfo
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardCloudData.ExtrasInfo
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardCloudData.FaLinkInfo
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardCloudData.ResponseInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExpressCardDataConverter : NativeCardDataConverter, KoinComponent {

    companion object {
        private const val TAG = "ExpressCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        // The Koin delegate resolves Gson lazily, on first use in the next line, not when the
        // converter is created.
        val gson: Gson by inject()
        val cloudWholeData = gson.convertJsonToExpressCardData(cloudData)
        // When parsing yields null, a default card is built and still goes through the same
        // isValid check below.
        val nativeData = if (cloudWholeData == null) {
            ExpressNativeCardData()
        } else {
            convertToNativeData(cloudWholeData)
        }
        // Invalid data gives an empty list, never null, so callers can iterate without checks.
        return if (nativeData.isValid()) listOf(nativeData) else emptyList()
    }

    /**
     * A null entry or null fields become empty strings, so a DetailInfo is always produced;
     * convertResponseInfo drops the ones failing isValid.
     */
    @VisibleForTesting
    internal fun convertDetailInfo(cloudDetailInfo: DetailInfo?): ExpressNativeCardData.DetailInfo = ExpressNativeCardData.DetailInfo(
            time = cloudDetailInfo?.time.orEmpty(),
            context = cloudDetailInfo?.context.orEmpty(),
            state = cloudDetailInfo?.state.orEmpty())

    @VisibleForTesting
    internal fun convertExtrasInfo(cloudExtrasInfo: ExtrasInfo?):ExpressNativeCardData.ExtrasInfo {
        // Null elements inside productLinks are removed, and a missing faLink array becomes an
        // empty list, so no field is left null.
        return ExpressNativeCardData.ExtrasInfo(
                planTime = cloudExtrasInfo?.planTime.orEmpty(),
                viewLink = cloudExtrasInfo?.viewLink.orEmpty(),
                logisticsLink = cloudExtrasInfo?.logisticsLink.orEmpty(),
                productLinks = cloudExtrasInfo?.productLinks?.filterNotNull()?.toTypedArray() ?: emptyArray(),
                openLink = cloudExtrasInfo?.openLink.orEmpty(),
                scheduleDeliveryLink = cloudExtrasInfo?.scheduleDeliveryLink.orEmpty(),
                expressManMobile = cloudExtrasInfo?.expressManMobile.orEmpty(),
                pkgName = cloudExtrasInfo?.pkgName.orEmpty(),
                appBrandLink = cloudExtrasInfo?.appBrandLink.orEmpty(),
                faLink = convertFaLinkInfo(cloudExtrasInfo?.faLink).orEmpty()
        )
    }

    /**
     * Returns null only when the array itself is null; a null element still maps to a FaLinkInfo
     * with empty fields instead of being skipped, and faParams is stored as its toString text.
     */
    @VisibleForTesting
    internal fun convertFaLinkInfo(cloudFaLinkInfo: Array<out FaLinkInfo?>?): List<ExpressNativeCardData.FaLinkInfo>? = cloudFaLinkInfo?.map {
        ExpressNativeCardData.FaLinkInfo(
                packageName = it?.packageName.orEmpty(),
                serviceName = it?.serviceName.orEmpty(),
                moduleName = it?.moduleName.orEmpty(),
                faParams = it?.faParams?.toString().orEmpty()
        )
    }?.toList()

    /**
     * status and state arrive as text: "3" becomes 3, while null or "abc" becomes -1.
     */
    @VisibleForTesting
    internal fun convertResponseInfo(cloudResponseInfo: ResponseInfo?): ExpressNativeCardData.ResponseInfo = ExpressNativeCardData.ResponseInfo(
            status = cloudResponseInfo?.status?.toIntOrNull() ?: -1,
            details = cloudResponseInfo?.details?.map { convertDetailInfo(it) }
                    ?.filter { it.isValid() }
                    ?.toTypedArray() ?: emptyArray(),
            msg = cloudResponseInfo?.msg.orEmpty(),
            state = cloudResponseInfo?.state?.toIntOrNull() ?: -1,
            source = cloudResponseInfo?.source.orEmpty(),
            sendTime = cloudResponseInfo?.sendTime.orEmpty(),
            signTime = cloudResponseInfo?.signTime.orEmpty(),
            extras = convertExtrasInfo(cloudResponseInfo?.extras)
    )

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: ExpressCardCloudData): ExpressNativeCardData {
        Logger.debug(TAG, "convertToNativeData enter")
        // Fields are assigned in place on a fresh instance; the response is converted fully before
        // being stored.
        val nativeExpressCardData = ExpressNativeCardData()

        nativeExpressCardData.apply {
            company = cloudData.company.orEmpty()
            number = cloudData.number.orEmpty()
            expressCode = cloudData.expressCode.orEmpty()
            response = convertResponseInfo(cloudData.response)
            appName = cloudData.appName.orEmpty()
            // With a string flag, "TRUE" becomes true and "1" becomes false; a null flag becomes
            // false.
            collectFlag = cloudData.collectFlag?.toBoolean() ?: false
            appPackage = cloudData.appPackage.orEmpty()
        }
        // Only logs validity; convertCloudDataToNativeData performs the check that decides the
        // result.
        Logger.info(TAG, "convertCloudData nativeData isValid? ${nativeExpressCardData.isValid()}")
        return nativeExpressCardData
    }
}
