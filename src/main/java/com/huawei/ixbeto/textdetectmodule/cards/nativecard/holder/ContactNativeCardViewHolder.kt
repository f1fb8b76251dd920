/*
 * Builds and fills the contact card view: a lazily inflated layout shows an avatar, a name or a
 * formatted phone number, and buttons to open details, send a message and dial. bindData fills the
 * shared container from ContactNativeCardData and rewires all three click listeners. Each listener
 * reports a click through the Koin-resolved NativeCardReporter before acting on the phone number
 * or the detail callback. reportExposure reports a card view tagged with the launching intent's
 * source key.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardViewHolder
import com.huawei.hag.abilitykit.proguard.ContactActions
import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactOneself
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.drawable.ContactAvatarDrawable
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@SuppressLint("InflateParams")
class ContactNativeCardViewHolder(private val context: Context) : CardViewHolder, KoinComponent {
    /**
     * Inflated once, on the first getView or bindData call, and reused by every later bind. The
     * title, icon and fonts set here stay fixed; bindData only changes the avatar, texts and
     * listeners.
     */
    private val container: ViewGroup by lazy {
        (LayoutInflater.from(context).inflate(
            R.layout.view_contact_native_card, null, false
        ) as ViewGroup)
        .apply {
            // The stub's layoutResource must be set before inflate(). Inflating swaps the stub for
            // the contact content layout, so the avatar and text views that bindData looks up
            // exist in the container.
            val contentView = findViewById<ViewStub>(R.id.doc_card_content)
            contentView.layoutResource = R.layout.view_contact_native_content
            contentView.inflate()

            val icon: ImageView = findViewById(R.id.doc_card_icon)
            icon.setImageResource(R.drawable.ic_card_contact)

            (findViewById<View>(R.id.doc_card_title) as TextView).apply {
                text = this@ContactNativeCardViewHolder.context.resources.getString(R.string.chinese_only_contact)
                HwSdkResourceUtil.setTextSize(this, "androidhwext:attr/textSizeBody3")
                HwSdkResourceUtil.setTextStyle(
                    this,
                    "androidhwext:attr/textFontFamilyRegular"
                )
            }

            // The placeholder views get their text size and font only here, once; the primary and
            // secondary content views get theirs again on every bind.
            findViewById<TextView>(R.id.place_holder_text_view_1).apply {
                HwSdkResourceUtil.setTextSize(this, "androidhwext:attr/textSizeBody1")
                HwSdkResourceUtil.setTextStyle(
                    this,
                    "androidhwext:attr/textFontFamilyRegular"
                )
            }
            findViewById<TextView>(R.id.place_holder_text_view_2).apply {
                HwSdkResourceUtil.setTextSize(this, "androidhwext:attr/textSizeBody2")
                HwSdkResourceUtil.setTextStyle(
                    this,
                    "androidhwext:attr/textFontFamilyRegular"
                )
            }
        }
    }

    override fun getView(): View = container

    override fun getCardType(): String = "contacts"

    /**
     * Data that is not ContactNativeCardData leaves the view unchanged. The avatar's cast to
     * ContactOneself requires the data to be that type as well, or it throws.
     */
    override fun bindData(data: BaseNativeCardData) {
        if (data !is ContactNativeCardData) {
            return
        }
        container.findViewById<ImageView>(R.id.doc_card_avatar)
            .setImageDrawable(ContactAvatarDrawable.createDrawable(context, data as ContactOneself))
        val primaryTextView = container.findViewById<TextView>(R.id.doc_card_content_primary_text)
        HwSdkResourceUtil.setTextSize(primaryTextView, "androidhwext:attr/textSizeBody1")
        HwSdkResourceUtil.setTextStyle(
            primaryTextView,
            "androidhwext:attr/textFontFamilyRegular"
        )
        val secondaryTextView =
            container.findViewById<TextView>(R.id.doc_card_content_secondary_text)
        HwSdkResourceUtil.setTextSize(secondaryTextView, "androidhwext:attr/textSizeBody2")
        HwSdkResourceUtil.setTextStyle(
            secondaryTextView,
            "androidhwext:attr/textFontFamilyRegular"
        )
        // Wrap the number in left-to-right override marks so it always renders left to right
        val formatNumber = "\u202d${PhoneNumberUtils.formatPhoneNumber(data.tel)}\u202c"
        // With a name, the name goes on the first line and the number on the second; without one,
        // the number takes the first line and the second is hidden. Both branches set visibility
        // because the container is reused, so an earlier nameless bind would otherwise leave the
        // second line gone.
        data.name?.let {
            primaryTextView.text = it
            secondaryTextView.text = formatNumber
            secondaryTextView.visibility = View.VISIBLE
        } ?: let {
            primaryTextView.text = formatNumber
            secondaryTextView.visibility = View.GONE
        }

        // Listeners are replaced on every bind, so each click acts on the most recently bound
        // data.
        container.findViewById<View>(R.id.content)
            .setOnClickListener { v -> onContentClick(data, v) }
        container.findViewById<View>(R.id.doc_card_mms)
            .setOnClickListener { v -> onSmsClick(data, v) }
        container.findViewById<View>(R.id.doc_card_dial)
            .setOnClickListener { v -> onDialClick(data, v) }
    }

    /**
     * Reports the open click, then runs the data's detail callback if there is one; with a null
     * callback the tap only reports.
     */
    private fun onContentClick(data: BaseNativeCardData, v: View) {
        get<NativeCardReporter>().reportTypeWithPackageClick(REPORT_TYPE_OPEN)
        (data as ContactNativeCardData).showDetailFunction?.invoke()
    }

    private fun onSmsClick(data: BaseNativeCardData, v: View) {
        get<NativeCardReporter>().reportTypeWithPackageClick(REPORT_TYPE_SEND_SMS)
        ContactActions.sendSms(context, (data as ContactNativeCardData).tel)
    }

    private fun onDialClick(data: BaseNativeCardData, v: View) {
        // Dialing is the only click that also calls reportCardType, ahead of the call click
        // report.
        get<NativeCardReporter>().reportCardType("contacts")
        get<NativeCardReporter>().reportTypeWithPackageClick(REPORT_TYPE_CALL)
        ContactActions.dial(context, (data as ContactNativeCardData).tel)
    }

    /**
     * The source key is read from the 'source_key' extra of the launching Activity's intent. If
     * the context is not an Activity or the extra is null, 'NORMAL' is reported. The data argument
     * is unused.
     */
    override fun reportExposure(data: BaseNativeCardData?) {
        var sourceKey: String? = "NORMAL"
        if (context is Activity) {
            sourceKey = IntentExtraUtil.getStringExtra(context.intent, "source_key")
        }
        (sourceKey ?: "NORMAL").let {
            get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, it, null)
        }
    }

    /**
     * Values passed to reportTypeWithPackageClick that tell the three click targets apart.
     */
    companion object{
        private const val REPORT_TYPE_SEND_SMS = "send_sms"

        private const val REPORT_TYPE_CALL = "call"

        private const val REPORT_TYPE_OPEN = "card"
    }
}
