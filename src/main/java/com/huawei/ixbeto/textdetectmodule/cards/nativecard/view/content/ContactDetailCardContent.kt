/*
 * Renders a contact card with the name and avatar at the top and one list row per detail item,
 * either telephone or email. getView fills the lazily inflated layout, installs a list adapter
 * over cardData.details and wires the clicks. Tapping the name or avatar opens the contact by its
 * id. Each telephone row offers dial and SMS, and each email row offers mail. Tapping the card
 * itself only reports an event. The dial, SMS, email and card handlers resolve NativeCardReporter
 * from Koin on each click and report before acting.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.huawei.hag.abilitykit.proguard.CardContent
import com.huawei.hag.abilitykit.proguard.ContactActions
import com.huawei.hag.abilitykit.proguard.EmailUtil
import com.huawei.hag.abilitykit.proguard.BaseListAdapter
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactDetailItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactDetailNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.drawable.ContactDetailAvatarDrawable
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ContactDetailCardContent(
    val context: Context,
    private val cardData: ContactDetailNativeCardData
) : CardContent, KoinComponent {

    /**
     * The layout is inflated without a parent. The views below are looked up in it the first time
     * they are used.
     */
    private val contentLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.contact_detail_card_content_layout, null)
    }

    private val nameTextView: TextView by lazy {
        contentLayout.findViewById(R.id.text_contact_name)
    }

    private val avatarImageView: ImageView by lazy {
        contentLayout.findViewById(R.id.image_contact_avatar)
    }

    override fun getView(): View {
        nameTextView.text = cardData.name
        nameTextView.setOnClickListener(this::onNameClick)

        // The avatar drawable is built by ContactDetailAvatarDrawable from the whole card data,
        // not only from the name.
        avatarImageView.setImageDrawable(ContactDetailAvatarDrawable.createDrawable(context, cardData))
        avatarImageView.setOnClickListener(this::onAvatarClick)

        // The row builder reads cardData.details directly by position, which is the same list
        // handed to the adapter.
        contentLayout.findViewById<ListView>(R.id.list_contact_detail).adapter =
            object : BaseListAdapter<ContactDetailItem>(context, cardData.details) {

                // A fresh row is inflated on every call and contentView is ignored, so rows are
                // never recycled. Which layout is used depends on the item's subclass.
                override fun getView(position: Int, contentView: View?, parent: ViewGroup?): View {
                    Logger.debug("ContactDetailCardContent", "getView, position is $position")
                    val detail = cardData.details[position]
                    return when (detail) {
                        is ContactDetailItem.TelItem -> {
                            LayoutInflater.from(context)
                                .inflate(R.layout.list_item_contact_tel, null)
                                .apply {
                                    findViewById<TextView>(R.id.text_contact_detail_number).text =
                                        detail.number
                                    findViewById<TextView>(R.id.text_contact_detail_type).text =
                                        detail.type

                                    // Each listener captures its own row view and item. The
                                    // TelItem casts in onDialClick and onSmsClick therefore match
                                    // the telephone row the listener was set on.
                                    findViewById<View>(R.id.button_dial).setOnClickListener {
                                        onDialClick(this, detail, it)
                                    }
                                    findViewById<View>(R.id.button_send_sms).setOnClickListener {
                                        onSmsClick(this, detail, it)
                                    }
                                }
                        }
                        is ContactDetailItem.EmailItem -> {
                            LayoutInflater.from(context)
                                .inflate(R.layout.list_item_contact_email, null)
                                .apply {
                                    findViewById<TextView>(R.id.text_contact_detail_number).text =
                                        detail.email
                                    findViewById<TextView>(R.id.text_contact_detail_type).text =
                                        "\u90ae\u7bb1"

                                    // This listener captures the email item of its row, so the
                                    // EmailItem cast in onEmailClick matches the row it was set
                                    // on.
                                    findViewById<View>(R.id.button_send_email).setOnClickListener {
                                        onEmailClick(this, detail, it)
                                    }
                                }
                        }

                        else -> throw Exception("this exception could never reach due to the ContactDetailItem has only to type")
                    }
                }

                private fun onDialClick(view: View, detail: ContactDetailItem, clickedView: View) {
                    // Dialing reports two events, the click type and the card type, before
                    // starting the call. SMS and email report only the click type.
                    get<NativeCardReporter>().reportTypeWithPackageClick("call")
                    get<NativeCardReporter>().reportCardType("contacts")
                    ContactActions.dial(
                        view.context,
                        (detail as ContactDetailItem.TelItem).number
                    )
                }

                private fun onSmsClick(view: View, detail: ContactDetailItem, clickedView: View) {
                    get<NativeCardReporter>().reportTypeWithPackageClick("send_sms")
                    ContactActions.sendSms(
                        view.context,
                        (detail as ContactDetailItem.TelItem).number
                    )
                }

                private fun onEmailClick(view: View, detail: ContactDetailItem, clickedView: View) {
                    get<NativeCardReporter>().reportTypeWithPackageClick("send_mail")
                    // The callback receives whether sending succeeded. Only on failure does it
                    // show a short toast with the missing-app string from the card-process
                    // module's resources.
                    EmailUtil.sendEmail((detail as ContactDetailItem.EmailItem).email) { isSuccess ->
                        if (!isSuccess) {
                            Toast
                                .makeText(
                                    view.context,
                                    com.huawei.ixbeto.cardprocessmodule.R.string.ixbeto_missing_app_toast,
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                        }
                    }
                }
            }

        // This listener is set on the whole layout. A tap here reports a card click and starts no
        // other action.
        contentLayout.setOnClickListener(this::onCardClick)

        return contentLayout
    }

    /**
     * Name and avatar taps share openContactDetail and report no event.
     */
    private fun onNameClick(view: View) {
        openContactDetail()
    }

    private fun onAvatarClick(view: View) {
        openContactDetail()
    }

    private fun onCardClick(view: View) {
        get<NativeCardReporter>().reportTypeWithPackageClick("card")
    }

    private fun openContactDetail() {
        // Only the contact id from the card data is used to open the contact.
        ContactActions.openContact(cardData.contactId, null)
    }
}
