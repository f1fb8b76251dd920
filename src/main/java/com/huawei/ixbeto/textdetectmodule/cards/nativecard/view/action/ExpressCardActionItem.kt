/*
 * Builds the action view for an express card, a layout holding one collect button whose label,
 * alpha and click behaviour follow an integer state. Clicking in state 0 sends the parcel's data
 * as JSON through the injected ActionStatistics service, and handleReturnCode turns the returned
 * code into a new state. Clicking in state 2 reports the click and opens a link built from the
 * company and number. Some states switch onward after one second through the injected UI coroutine
 * scope, and each state change calls refreshCollectButton again.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.huawei.hag.abilitykit.proguard.ActionStatistics
import com.huawei.hag.abilitykit.proguard.CardActionItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ExpressCardActionItem(
    val context: Context,
    private val cardData: ExpressNativeCardData
) : CardActionItem, KoinComponent {
    /**
     * Holds values 0 to 5. It picks the label in computeText and the alpha in computeAlpha, and
     * only 0 and 2 have a click action.
     */
    private var state = 0

    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * Inflated with no parent on first access, so every getView call returns the same view
     * instance.
     */
    private val actionsLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.express_action_layout, null)
    }

    private val collectButton: TextView by lazy {
        actionsLayout.findViewById(R.id.button_collect)
    }

    /**
     * Refreshes first so the button's text, alpha and listener match the current state before the
     * caller attaches the layout.
     */
    override fun getView(): View {
        refreshCollectButton()
        return actionsLayout
    }

    private var buttonVisible = false
    private val collectServer: ActionStatistics by inject { parametersOf(context) }

    companion object {
        private const val TAG = "ExpressCardActionItem"
        private const val PACKAGE_IXBETO = "com.huawei.ixbeto"

        /**
         * Any state without its own label, including 0, gets the default label.
         */
        private fun computeText(state: Int): String {
            return when (state) {
                1 -> "已加入情景智能"
                2 -> "去查看"
                3 -> "添加失败，请稍后重试"
                4 -> "该条目已存在"
                5 -> "添加数量已达上限"
                else -> "跟踪快递"
            }
        }

        /**
         * States 1, 3 and 5 are dimmed to 0.3, and collectCodeToAction gives them no click action.
         */
        private fun computeAlpha(state: Int): Float {
            return when (state) {
                1, 3, 5 -> 0.3f
                else -> 1.0f
            }
        }
    }

    /**
     * Called from the click listener with the state as it is at click time, so the action follows
     * the latest state. A null result means the click does nothing.
     */
    private fun collectCodeToAction(clickState: Int): (() -> Any)? {
        return when (clickState) {
            0 -> {
                {
                    Logger.info(TAG, "collectCodeToAction, onClick, 0")
                    collectServer.sendRequest(1, -1, toExpressJson().toString())
                    // The listener reports each returned code and then passes it to
                    // handleReturnCode, which updates the button.
                    collectServer.setResultListener { retCode, type, extra ->
                        Logger.info(TAG, "retCode=$retCode type=$type, extra=$extra")
                        get<NativeCardReporter>().reportExpressQueryResult(retCode)
                        handleReturnCode(retCode)
                    }
                }
            }
            2 -> {
                {
                    Logger.info(TAG, "collectCodeToAction, onClick, 2")
                    get<NativeCardReporter>().reportExpressType()
                    get<NativeJumpActivityStrategy>()
                        .jumpWithAction(context, jointLink(cardData.company, cardData.number))
                }
            }
            else -> null
        }
    }

    private fun jointLink(expressCompany: String, expressNumber: String): String {
        // Values are joined unencoded. For example, company "A" and number "12" give
        // "?expressCompany=A&expressNumber=12" after the base link.
        return "ixbeto://com.huawei.ixbeto/express" + "?expressCompany=" + expressCompany + "&expressNumber=" + expressNumber
    }

    private fun handleReturnCode(code: Int) {
        Logger.info(TAG, "handleReturnCode, $code")
        // Code 0 shows state 1, then state 2 after 1000 ms. Code 102 goes straight to 2, and 103
        // to 5, which stays until the state changes again. Any other code shows 3, then returns to
        // 0 after 1000 ms so the click can be repeated.
        when (code) {
            0 -> {
                state = 1
                refreshCollectButton()
                coroutineScope.launch {
                    delay(1000L)
                    state = 2
                    refreshCollectButton()
                }
            }
            102 -> {
                state = 2
                refreshCollectButton()
            }
            103 -> {
                state = 5
                refreshCollectButton()
            }
            else -> {
                state = 3
                refreshCollectButton()
                coroutineScope.launch {
                    delay(1000L)
                    state = 0
                    refreshCollectButton()
                }
            }
        }
    }

    private fun isExpired(): Boolean {
        val diffDays = cardData.getDiffDays()
        // A diff of -7 counts as expired and -6 does not. A null diff never counts as expired.
        return diffDays != null && -6 > diffDays
    }

    private fun toExpressJson(): JSONObject {
        return JSONObject().apply {
            put("expressCompany", cardData.company)
            put("expressNumber", cardData.number)
            put("state", cardData.response.state)
            put("detail", cardData.response.details)
            // Courier, sign person, flow and link fields are always sent as empty strings.
            put("courierName", "")
            put("courierPhone", "")
            put("appName", cardData.appName)
            put("dataSource", cardData.response.source)
            put("planTime", cardData.response.extras.planTime)
            put("sendTime", cardData.response.sendTime)
            put("signTime", cardData.response.signTime)
            put("signPerson", "")
            put("expressFlow", "")
            put("thirdPartyUrl", "")
        }
    }

    private fun refreshCollectButton() {
        // All four conditions must hold. state == 1 keeps the button visible even when collectFlag
        // is false, right after a successful add.
        buttonVisible = PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), PACKAGE_IXBETO) &&
                (cardData.collectFlag || state == 1) &&
                !(isExpired() && cardData.response.state == 3) &&
                !ProductUtils.isNewHonorProduct()
        if (buttonVisible) {
            collectButton.visibility = View.VISIBLE
            collectButton.text = computeText(state)
            collectButton.alpha = computeAlpha(state)
            // Each refresh sets a new listener, which replaces the previous one.
            collectButton.setOnClickListener {
                collectCodeToAction(state)?.invoke()
            }
        } else {
            // Only logs, and leaves the button's visibility, text and listener as they were.
            Logger.warn(TAG, "refreshCollectButton failed for button should not show")
        }
    }
}
