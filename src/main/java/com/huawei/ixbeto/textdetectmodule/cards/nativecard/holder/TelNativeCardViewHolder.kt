/*
 * Builds and binds a contact-style card for a detected phone number. The layout is inflated lazily
 * on the first getView or getRootView call. bindData then picks the number and an optional name
 * from the data and fills the avatar, the text rows and the click handlers. Every bind method
 * looks up views on that single shared root, so a later bind overwrites what an earlier one set.
 * Clicks and exposure are reported through a NativeCardReporter resolved from Koin at the moment
 * each event happens.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.ContactActions
import com.huawei.hag.abilitykit.proguard.NativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactRelationNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.TelNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.drawable.ContactAvatarDrawable
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TelNativeCardViewHolder(private val context: Context) : NativeCardViewHolder, KoinComponent {

    /**
     * The lazy block runs once per holder, which matches the single inflation a ViewStub allows;
     * the content views under the stub exist only after the inflate call below.
     */
    private val rootViewLazy: Lazy<ViewGroup> = lazy {
        val contentView =  LayoutInflater.from(context)
                .inflate(R.layout.view_contact_native_card, null, false) as ViewGroup
        val contentStubBody: ViewStub = contentView.findViewById(R.id.doc_card_content)
        contentStubBody.layoutResource = R.layout.view_contact_native_content
        contentStubBody.inflate()

        val titleIcon = contentView.findViewById<ImageView>(R.id.doc_card_icon)
        titleIcon.setImageResource(R.drawable.ic_card_contact)
        val title = contentView.findViewById<TextView>(R.id.doc_card_title)
        title.text = context.resources.getString(R.string.chinese_only_contact)
        HwSdkResourceUtil.setTextSize(title, "androidhwext:attr/textSizeBody3")
        HwSdkResourceUtil.setTextStyle(title, "androidhwext:attr/textFontFamilyRegular")

        // The placeholder rows get the same font family as the real text rows. Their sizes, Body1
        // and Body2, match the primary and secondary rows that bindTexts styles.
        contentView.findViewById<TextView>(R.id.place_holder_text_view_1).apply {
            HwSdkResourceUtil.setTextSize(this, "androidhwext:attr/textSizeBody1")
            HwSdkResourceUtil.setTextStyle(this, "androidhwext:attr/textFontFamilyRegular")
        }
        contentView.findViewById<TextView>(R.id.place_holder_text_view_2).apply {
            HwSdkResourceUtil.setTextSize(this, "androidhwext:attr/textSizeBody2")
            HwSdkResourceUtil.setTextStyle(this, "androidhwext:attr/textFontFamilyRegular")
        }
        return@lazy contentView
    }

    /**
     * The card data is not read. The entrance type comes from the hosting Activity's "source_key"
     * intent extra, and it falls back to "NORMAL" when the context is not an Activity or the
     * lookup yields null.
     */
    override fun reportExposure(data: BaseNativeCardData?) {
        val entranceType = (context as? Activity)?.let { IntentExtraUtil.getStringExtra(it.intent, "source_key") }
                ?: "NORMAL"
        get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, entranceType, null)
    }

    /**
     * Only the two phone data types are bound: a bare number has no name, while a contact relation
     * carries both a number and a name. Any other type returns before a view is touched, so the
     * previous binding stays on screen.
     */
    override fun bindData(data: BaseNativeCardData) {
        lateinit var phoneNumber: String
        val name: String?
        when (data) {
             is TelNativeCardData -> {
                phoneNumber = data.tel
                 name = null
            }
            is ContactRelationNativeCardData -> {
                phoneNumber = data.tel
                name = data.name
            }
            else -> {
                return
            }
        }
        // Each of these calls forces the lazy root to inflate if getView has not run yet.
        bindAvatar(phoneNumber)
        bindTexts(phoneNumber, name = name)
        bindButtons(phoneNumber, name)
    }

    override fun getCardType(): String {
        return "phoneNum"
    }

    override fun getView(): View {
        return getRootView()
    }

    /**
     * This accessor is shared by getView and every bind method, and its first call performs the
     * inflation and styling in the lazy block.
     */
    fun getRootView(): ViewGroup {
        return rootViewLazy.value
    }

    fun bindAvatar(phoneNumber: String) {
        val avatarImageView = getRootView().findViewById<ImageView>(R.id.doc_card_avatar)
        avatarImageView.setImageDrawable(ContactAvatarDrawable.createDrawable(context, phoneNumber))
    }

    fun bindTexts(phoneNumber: String, name: String?) {
        val primaryTv = getRootView().findViewById<TextView>(R.id.doc_card_content_primary_text)
        val secondaryTv = getRootView().findViewById<TextView>(R.id.doc_card_content_secondary_text)
        HwSdkResourceUtil.setTextSize(primaryTv, "androidhwext:attr/textSizeBody1")
        HwSdkResourceUtil.setTextStyle(primaryTv, "androidhwext:attr/textFontFamilyRegular")
        HwSdkResourceUtil.setTextSize(secondaryTv, "androidhwext:attr/textSizeBody2")
        HwSdkResourceUtil.setTextStyle(secondaryTv, "androidhwext:attr/textFontFamilyRegular")

        // Left-to-right override marks keep the number in order inside right-to-left text.
        val formattedPhoneNumber = "\u202D${PhoneNumberUtils.formatPhoneNumber(phoneNumber)}\u202C"
        // For example, the name "Alice" shows Alice above the formatted number. A null or empty
        // name puts the number in the primary row and hides the secondary row.
        when {
            name.isNullOrEmpty() -> {
                primaryTv.text = formattedPhoneNumber
                secondaryTv.visibility = View.GONE
            }
            else -> {
                primaryTv.text = name
                secondaryTv.text = formattedPhoneNumber
                // Visibility is set explicitly because an earlier bind without a name may have
                // left this row GONE.
                secondaryTv.visibility = View.VISIBLE
            }
        }
    }

    fun bindButtons(phoneNumber: String, name: String?) {
        val type = "phoneNum"
        val addContactButton = getRootView().findViewById<TextView>(R.id.doc_card_add_contact)
        // The listeners capture this bind's number and name, and each bind replaces the listeners
        // set by the previous one.
        addContactButton.setOnClickListener {
            get<NativeCardReporter>().reportTypeWithPackageHide("new_contacts")
            ContactActions.addContact(phoneNumber, name, null)
        }
        HwSdkResourceUtil.setTextStyle(addContactButton, "androidhwext:attr/textFontFamilyMedium")
        getRootView().findViewById<View>(R.id.doc_card_add_contact_layout).visibility = View.VISIBLE

        // Tapping the card body reports a "card" event and a "new_contacts" event, then opens the
        // same add-contact flow as the button.
        getRootView().findViewById<View>(R.id.content).setOnClickListener {
            get<NativeCardReporter>().reportTypeWithPackageHide("card")
            get<NativeCardReporter>().reportTypeWithPackageHide("new_contacts")
            ContactActions.addContact(phoneNumber, name, null)
        }
        getRootView().findViewById<View>(R.id.doc_card_mms).setOnClickListener {
            get<NativeCardReporter>().reportTypeWithPackageHide("send_sms")
            ContactActions.sendSms(context, phoneNumber)
        }
        // Dialing is the only action that also reports the card type, using the local "phoneNum"
        // value, which equals getCardType.
        getRootView().findViewById<View>(R.id.doc_card_dial).setOnClickListener {
            get<NativeCardReporter>().reportTypeWithPackageHide("call")
            get<NativeCardReporter>().reportCardType(type)
            ContactActions.dial(context, phoneNumber)
        }
    }

}
