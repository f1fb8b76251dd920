/*
 * Handles a tap on the clipboard bubble by turning the stored clip text into a ShoppingItem and
 * acting on it. The flow runs on the injected work scope. The text is parsed into marked entries,
 * and the first taokouling is analyzed, or if there is none, the first hot word, with a 10-second
 * limit. A preference flag then decides between recording the item directly and opening
 * CaDialogActivity. Exposure and click are reported last. setClipText must run before onClick for
 * analysis to happen, and the three mutable fields are shared between clicks and their coroutines.
 */
package com.huawei.ixbeto.taokouling.bubble

import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleTextHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.hag.abilitykit.proguard.ShoppingItem
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.TaokoulingHelper
import com.huawei.hag.abilitykit.proguard.TklBubbleWidgetReporter
import com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.taokoulingrule.analysis.TklAnalyzer
import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TklBubbleClickHandler: BubbleClickHandler, KoinComponent, BubbleTextHandler {
    companion object {
        private const val TAG = "TklBubbleClickHandler"
        /**
         * Timeout in milliseconds passed to withTimeout for each analyzer call, so 10000L is 10
         * seconds.
         */
        private const val DELAY_TIME = 10000L
    }

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val bubbleWidgetReporter: BubbleWidgetReporter by inject(named("Tkl_BubbleWidgetReporter"))

    /**
     * Only assigned in onClick, which always runs before processClickBubble reads it, so the
     * lateinit read is initialized on this path.
     */
    private lateinit var currentPackageAndActivityName: String
    private var clipText: String? = null
    /**
     * Holds the last analysis result and is never reset. If clipText is null on a click, the
     * previous click's item is reported and put into the dialog intent.
     */
    private var shoppingItem: ShoppingItem? = null

    override fun setClipText(text: String) {
        clipText = text
    }

    override fun onClick(context: Context, packageAndActivityName: String, clickMethod: String) {
        currentPackageAndActivityName = packageAndActivityName
        processClickBubble()
    }

    /**
     * On timeout, a one-element list holding a default ShoppingItem stands in for the analyzer
     * result, so index 0 exists on that path.
     */
    private suspend fun getHotWordsAnalysisResult(hotWords: String): ShoppingItem {
        val tklAnalyzer: TklAnalyzer by inject()

        val shoppingItems = try {
            withTimeout(DELAY_TIME) {
                tklAnalyzer.analyzeHotWords(listOf(hotWords))
            }
        } catch (e: TimeoutCancellationException) {
            Logger.warn(TAG, "requestForHotWordsAnalysisResult timeout")
            listOf(ShoppingItem())
        }

        Logger.info(TAG, "show waiting!")
        return shoppingItems[0]
    }

    /**
     * Keeps parse order, so index 0 of the result is the first hot word found in the clip text.
     */
    private fun collectHotWords(markedProductInfoList: List<MarkedProductInfo>): List<String> {
        return mutableListOf<String>().apply {
            markedProductInfoList.forEach {markedProductInfo ->
                if (markedProductInfo.isHotWord()) {
                    add(markedProductInfo.getText())
                }
            }
        }
    }

    /**
     * Taokoulings take priority regardless of position. For entries [hot word "A", taokouling
     * "B"], "B" is analyzed and "A" is ignored. Only the first match of the chosen kind is
     * analyzed, and with no matches a default ShoppingItem is returned without calling the
     * analyzer.
     */
    private suspend fun getShoppingItemForJump(clipText: String): ShoppingItem {
        val matcher: ProductInfoMatcher = get()
        val markedProductInfoList = matcher.parseClipText(clipText)
        val taokoulingList = collectTaokoulings(markedProductInfoList)
        val hotWordList = collectHotWords(markedProductInfoList)

        return if (taokoulingList.isNotEmpty()) {
            Logger.info(TAG, "recognize Taokouling")
            getTklAnalysisResult(taokoulingList[0])
        } else if (hotWordList.isNotEmpty()) {
            Logger.info(TAG, "recognize Hot words")
            getHotWordsAnalysisResult(hotWordList[0])
        } else {
            Logger.warn(TAG, "clipText has not matched any taokouling and hot words")
            ShoppingItem()
        }
    }

    /**
     * Same timeout fallback as the hot-word path, but calls analyzeTaokouling.
     */
    private suspend fun getTklAnalysisResult(taokouling: String): ShoppingItem {
        val tklAnalyzer: TklAnalyzer by inject()

        val shoppingItems = try {
            withTimeout(DELAY_TIME) {
                tklAnalyzer.analyzeTaokouling(listOf(taokouling))
            }
        } catch (e: TimeoutCancellationException) {
            Logger.warn(TAG, "requestForTklAnalysisResult timeout")
            listOf(ShoppingItem())
        }

        Logger.info(TAG, "show waiting!")
        return shoppingItems[0]
    }

    /**
     * Filters on the isTkl property, keeping parse order.
     */
    private fun collectTaokoulings(markedProductInfoList: List<MarkedProductInfo>): List<String> {
        return mutableListOf<String>().apply {
            markedProductInfoList.forEach {markedProductInfo ->
                if (markedProductInfo.isTkl) {
                    add(markedProductInfo.getText())
                }
            }
        }
    }

    private fun processClickBubble() {
        // Read once per click, before the coroutine starts, so a later click cannot affect
        // earlier work.
        val packageName = currentPackageAndActivityName
        // The report calls that follow the branch fall back to empty strings for title and id when
        // no item was resolved.
        workScope.launch {
            clipText?.let {
                shoppingItem = getShoppingItemForJump(it)
            }

            // Defaults to false, so a first-time user gets the dialog, while a user with the flag
            // set has the item recorded directly.
            if (PreferenceUtil.readBoolean("HAS_USED_TAOKOULING", false)) {
                reportShoppingItem()
            } else {
                launchCaDialog(packageName)
            }

            (bubbleWidgetReporter as? TklBubbleWidgetReporter)?.reportExposure(packageName, shoppingItem?.itemId ?: "")
            (bubbleWidgetReporter as? TklBubbleWidgetReporter)?.reportClick(packageName, shoppingItem?.itemTitle ?: "", shoppingItem?.itemId ?: "")
        }
    }

    private fun launchCaDialog(packageName: String) {
        val intent = Intent(BaseAppUtil.getContext(), CaDialogActivity::class.java)
        intent.putExtra("taokouling_deep_link", shoppingItem?.deepLink)
        intent.putExtra("taokouling_web_url", shoppingItem?.url)
        intent.putExtra("dialog_start_from", "TklBubble")
        intent.putExtra("taokouling_package_name_key", packageName)
        // Required because the activity is started from the application context rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        SystemServiceUtil.startActivity(BaseAppUtil.getContext(), intent)
    }

    private fun reportShoppingItem() {
        shoppingItem?.let {
            val taokoulingHelper: TaokoulingHelper = get()
            // Marks the item as shown, then as clicked, in that order. It does nothing when no
            // item is held.
            taokoulingHelper.recordShown(it).recordClicked(it)
        }
    }
}
