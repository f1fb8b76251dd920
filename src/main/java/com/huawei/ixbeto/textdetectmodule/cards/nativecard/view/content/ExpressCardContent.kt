/*
 * Builds the express-delivery card view from an ExpressNativeCardData and decides what a tap on it
 * does. getView fills one lazily inflated layout with the tracking number, company logo, newest
 * tracking entry and a time hint, then installs the click handlers. A tap on the card runs
 * handleOnClick in an injected UI coroutine scope. That method reports the result, then either
 * unlocks the keyguard to launch an external intent or pushes a detail fragment.
 * ClickSpanTouchListener passes taps on phone-number spans in the detail text to those spans.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.CardContentSource
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NativeCardContent
import com.huawei.hag.abilitykit.proguard.QueryUtil
import com.huawei.ixbeto.appcommon.express.ExpressUtil
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.fragment.ExpressDetailFragment
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 快递卡片view
 */
class ExpressCardContent(val context: Context, private val cardData: ExpressNativeCardData) :
        NativeCardContent, KoinComponent {
    /**
     * Looked up through Koin by its qualifier name on first use, which happens only when the card
     * is clicked.
     */
    private val coroutineScope: Lazy<CoroutineScope> = inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    /**
     * Inflated once with no parent. Every lazy view below reads from this instance, so repeated
     * getView calls refill and return the same view.
     */
    private val contentLayout: Lazy<View> = lazy {
        LayoutInflater.from(context).inflate(
                R.layout.express_card_content_layout, null
        )
    }

    private val expressTitleView: Lazy<TextView> = lazy {
        contentLayout.value.findViewById(R.id.expressTitle)
    }
    private val expressHintView: Lazy<TextView> = lazy {
        contentLayout.value.findViewById(R.id.express_hint)
    }
    private val expressDetailView: Lazy<TextView> = lazy {
        contentLayout.value.findViewById(R.id.express_detail)
    }
    private val expressCompanyLogo: Lazy<ImageView> = lazy {
        contentLayout.value.findViewById(R.id.view_image_express_company_logo)
    }

    override fun getView(): View {
        expressTitleView.value.text = cardData.number
        // The logo is set only when the company code has an entry in the map; otherwise the
        // layout's default image stays.
        getExpressIconRes()?.let { expressCompanyLogo.value.setImageResource(it) }
        // details[0] is treated as the newest tracking entry. With an empty list, the detail text
        // and its touch listener are left unset.
        if (cardData.response.details.isNotEmpty()) {
            // The lambda passed here sends a "phoneNum" content-click report; ExpressUtil decides
            // when it runs.
            expressDetailView.value.text =
                    ExpressUtil.setItemPhoneNumberStyle(context, cardData.response.details[0].context, false, true) {
                        get<NativeCardReporter>().reportContentClick("phoneNum")
                    }
            expressDetailView.value.setOnTouchListener(ClickSpanTouchListener())
        }
        // Priority: a non-empty sign time wins, then the newest detail's time, and otherwise the
        // current clock time.
        expressHintView.value.text = when {
            cardData.response.signTime.isNotEmpty() -> {
                "签收时间：" + formatSignTime(cardData.response.signTime)
            }
            cardData.response.details.isNotEmpty() && cardData.response.details[0].time.isNotEmpty() -> {
                // 超过7天未更新时标红提示
                ExpressNativeCardData.stringToDate(cardData.response.details[0].time)?.let {
                    // Example: if parseMsToDays gives 8 for the age of the newest entry, the hint
                    // turns red; 7 or less keeps the layout's colour.
                    if (ExpressNativeCardData.parseMsToDays(
                                    Date().time - it.time
                            ) > 7
                    ) {
                        expressHintView.value.setTextColor(Color.rgb(255, 0, 0))
                    }
                }
                "更新于：" + formatSignTime(cardData.response.details[0].time)
            }
            else -> {
                "更新于：" + getCurrentTimeText()
            }
        }

        contentLayout.value.setOnClickListener {
            handleOnClick(context)
        }
        return contentLayout.value
    }

    /**
     * Reads both capability checks from CardContentSource inside the coroutine, then always
     * reports before navigating.
     */
    private fun handleOnClick(context: Context) {
        getCoroutineScope().launch {
            val cardContentSource = get<CardContentSource>()
            val isSupportAbilityCenter = cardContentSource.isSupportAbilityCenter()
            val isHaveFaLink = cardContentSource.isHaveFaLink(cardData)
            // Both checks must hold for the external route. The report's last argument is "1" for
            // that route and "2" for the fragment route.
            val isGoToFa = isSupportAbilityCenter && isHaveFaLink
            Logger.info(
                "ExpressCardContent",
                "isSupportAbilityCenter=$isSupportAbilityCenter isHaveFaLink=$isHaveFaLink isGoToFa=$isGoToFa"
            )
            get<NativeCardReporter>().reportExpressResult(
                cardData.response.status,
                cardData.response.source,
                cardData.company,
                cardData.response.state,
                if (isGoToFa) {
                    "1"
                } else {
                    "2"
                }
            )
            if (isGoToFa) {
                val contentIntent = cardContentSource.getFaIntent(cardData)
                Logger.info(
                    "ExpressCardContent",
                    "goToFa, packageName=${contentIntent?.component?.packageName} " +
                            "className=${contentIntent?.component?.className} "
                )
                // The intent is started only when the keyguard listener calls
                // UnlockContinueAction.onContinue. A null intent leads to no launch.
                get<KeyguardUnlockListener>().unlockScreenKeyguard(
                    UnlockContinueAction(context, contentIntent)
                )
            } else {
                Logger.info("ExpressCardContent", "goToFragment")
                val detailFragment: Fragment = ExpressDetailFragment()
                val bundle = Bundle()
                bundle.putSerializable("data", cardData)
                detailFragment.arguments = bundle
                // With any other context, the click only logs and reports; no fragment is shown.
                if (context is FragmentActivity) {
                    val mFragmentTransaction =
                        context.supportFragmentManager.beginTransaction()
                    mFragmentTransaction.replace(
                        R.id.native_card_container,
                        detailFragment
                    )
                    // The back-stack entry lets Back return from the detail fragment to the card.
                    mFragmentTransaction.addToBackStack(null)
                    mFragmentTransaction.commit()
                }
            }
        }
    }

    /**
     * Returns "" when the string can't be parsed. A time on today's date shows only "HH:mm:ss";
     * any other day also shows month and day.
     */
    private fun formatSignTime(pCreateTime: String): String {
        ExpressNativeCardData.stringToDate(pCreateTime)?.let {
            return if (Companion.isToday(it)) {
                SimpleDateFormat("HH:mm:ss").format(it)
            } else {
                SimpleDateFormat("MM月d日 HH:mm:ss").format(it)
            }
        }
        return ""
    }

    private fun getExpressIconRes(): Int? {
        // Null when expressCode has no entry in the map.
        return QueryUtil.getExpressMapR()[cardData.expressCode]
    }

    private fun getCoroutineScope(): CoroutineScope {
        return coroutineScope.value
    }

    private fun getCurrentTimeText(): String {
        return SimpleDateFormat("HH:mm:ss").format(Date())
    }

    /**
     * 将文本上的点击分发给号码点击span
     */
    inner class ClickSpanTouchListener : View.OnTouchListener {
        /**
         * Converts the touch point to text coordinates by removing padding and adding scroll. It
         * then maps that point to a line and a character offset, and returns the phone-number
         * spans covering that offset.
         */
        private fun findClickSpans(
                textView: TextView,
                event: MotionEvent
        ): Array<ExpressUtil.PhoneNumberSpan> {
            val text = textView.text
            // Only a SpannedString can carry the spans; any other text yields no match.
            if (text !is SpannedString) {
                return emptyArray()
            }
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= textView.totalPaddingLeft
            y -= textView.totalPaddingTop
            x += textView.scrollX
            y += textView.scrollY
            val layout = textView.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            return text.getSpans(off, off, ExpressUtil.PhoneNumberSpan::class.java)
        }

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Returns true for any touch on a span, which claims the gesture so onClick runs once,
            // on ACTION_UP. Touches elsewhere return false and fall through to normal handling.
            val textView = view as? TextView ?: return false
            val array = findClickSpans(textView, event)
            if (array.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    array[0].onClick(view)
                }
                return true
            }
            return false
        }
    }

    companion object {
        /**
         * Compares day of month, month and year from Date's getters, so any time on the same
         * calendar day counts as today.
         */
        private fun isToday(date: Date): Boolean {
            val nowDate = Date()
            return nowDate.date == date.date && nowDate.month == date.month && nowDate.year == date.year
        }
    }
}
