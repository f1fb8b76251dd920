/*
 * Turns a selected hot-word chip into a product lookup, then tries to open that product in an
 * installed app or on a web page. showHotWordResult launches a coroutine on the injected UI scope
 * and runs queryData and openHotWordTarget on the IO dispatcher under a 10-second limit. If that
 * work returns false or runs out of time, it shows a toast tip. queryData maps the analyzer
 * response through convertToCardData, which reads only the first hot-word item and its first
 * coupon.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.helpers

import android.content.Context
import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.hag.abilitykit.proguard.CouponItem
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import com.huawei.hag.abilitykit.proguard.HotWordsAnalysisResponse
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.encodeUri
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct.HotWordsNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.taokoulingrule.analysis.TklAnalyzer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class HotWordSelectionHelperImpl(private val context: Context) : HotWordSelectionHelper, KoinComponent{
    /**
     * Work launched here belongs to this injected scope, so cancelling the scope or the returned
     * Job stops the lookup and the tip.
     */
    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val hwToast: HwToast by inject { parametersOf(context) }

    override fun showHotWordResult(chip: String): Job {
        return coroutineScope.launch {
            // Query and open the target within 10 seconds; a timeout counts as a failed jump
            val hotWordsCardData = withContext(Dispatchers.IO) {
                // A timeout yields null, which the elvis turns into false. A lookup that finds no
                // data also ends as false, so both cases show the same tip.
                withTimeoutOrNull(10000L) {
                    val data = queryData(chip)
                    openHotWordTarget(data)
                } ?: false
            }
            if (!hotWordsCardData) {
                val msg = context.getString(R.string.ixbeto_text_detect_jump_to_3rd_timeout_tip)
                hwToast.showTipDefault(msg, 0)
            }
        }
    }

   /**
    * The app route needs non-null data, a non-empty package and deep link, and an available
    * package. The deep link is URI-encoded so it fits as one query value in the launch URI. Null
    * data returns false without trying any route.
    */
   override fun openHotWordTarget(subCardData: HotWordsNativeCardData?): Boolean {
       val cardUrlResolver = get<CardUrlResolver>()
       val nativeJumpStrategy = get<NativeJumpActivityStrategy>()
       var openSuccessful = false
       if (subCardData != null && !TextUtils.isEmpty(subCardData.appPackage) && !TextUtils.isEmpty(subCardData.deepLinkUrl)
           && PackageManagerUtil.isAppAvailable(context, subCardData.appPackage)) {
           val hiAction =
               "hiaction://com.huawei.hiaction/launchapp?pkg=${subCardData.appPackage}&url=${subCardData.deepLinkUrl.encodeUri()}"
           openSuccessful = nativeJumpStrategy.jumpWithAction(context, hiAction)
       }
       // Falls back to the web URL when the app route was not tried or did not succeed.
       if (subCardData != null && !openSuccessful) {
           if (!TextUtils.isEmpty(subCardData.webUrl)) {
               openSuccessful = cardUrlResolver.jumpToUrl(context, subCardData.webUrl)
           } else {
               Logger.d("HotWordSelectionViewHolder", "subCardData.webUrl is empty")
           }
       }
       return openSuccessful
   }

    override suspend fun queryData(chip: String): HotWordsNativeCardData? {
        // The analyzer is resolved lazily through a local delegate on each call, not cached in the
        // instance.
        val analyzer: TklAnalyzer by inject()
        val placeHolder = listOf(chip)
        val hotWordsAnalysisResponse = analyzer.analyze(placeHolder)
        Logger.i("HotWordSelectionViewHolder", "hotWordsResponse: $hotWordsAnalysisResponse")
        // A null response gives null data, which openHotWordTarget reports as a failed jump.
        return hotWordsAnalysisResponse?.let { convertToCardData(it) }
    }

    /**
     * A null or empty item list, or a null first item, gives a blank card. Any missing field of
     * the first item becomes an empty string. The ability ID comes from the first ability entry
     * only.
     */
    fun convertToCardData(hotWordsAnalysisResponse: HotWordsAnalysisResponse): HotWordsNativeCardData {
        val hotWordsNativeCardData = HotWordsNativeCardData()
        val tklResultList = hotWordsAnalysisResponse.result?.resultList?.hotWordItemList
        if (tklResultList == null || tklResultList.isEmpty()) {
            Logger.w("HotWordSelectionViewHolder", "tklResultList is null")
            return HotWordsNativeCardData()
        }
        val hotWordItem = tklResultList[0] ?: return HotWordsNativeCardData()
        hotWordsNativeCardData.title = hotWordItem.title ?: ""
        hotWordsNativeCardData.priceUnit = hotWordItem.priceUnit ?: ""
        hotWordsNativeCardData.appPackage = hotWordItem.product?.app?.packageName ?: ""
        hotWordsNativeCardData.deepLinkUrl = hotWordItem.product?.app?.deepLink ?: ""
        hotWordsNativeCardData.webUrl = hotWordItem.product?.webUrl ?: ""
        hotWordsNativeCardData.couponAmount = parseCouponAmount(hotWordItem.couponList)
        hotWordsNativeCardData.iconImage = hotWordItem.icon?.image?.url ?: ""
        hotWordsNativeCardData.provider = hotWordItem.provider ?: ""
        hotWordsNativeCardData.abilityId = hotWordsAnalysisResponse.result?.abilityList?.getOrNull(0)?.ability?.id ?: ""
        return hotWordsNativeCardData
    }

    /**
     * Only index 0 is read, so [null, coupon] yields "" even though a later coupon has an amount.
     */
    fun parseCouponAmount(couponList: List<CouponItem?>?): String {
        if (couponList == null || couponList.isEmpty()) {
            return ""
        }
        return couponList[0]?.amount ?: ""
    }
}
