/*
 * Builds the native card that shows detected email addresses, inflating one layout lazily and
 * reusing it for both getView and bindData. bindData turns the content stub into the email list,
 * sets the icon and title, and fills a ListView through EmailListAdapter. When two or more
 * addresses are present, it shows a button that reports an expose event and then hands every
 * address to EmailUtil, with a toast if the send callback reports failure. Exposure reporting
 * reads the source from the hosting activity's intent, and NativeCardReporter is fetched from Koin
 * on each use.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.huawei.hag.abilitykit.proguard.CardViewHolder
import com.huawei.hag.abilitykit.proguard.EmailUtil
import com.huawei.hitouch.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.bean.EmailListAdapter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.EmailNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.huawei.ixbeto.cardprocessmodule.R as CardProcessR

/**
 * Email package native card.
 * @param context  Context.
 */
class EmailNativeCardViewHolder(private val context: Context) : CardViewHolder, KoinComponent {
    /**
     * Inflated with no parent on first access, so getView and bindData always work on this same
     * view tree.
     */
    private val contentView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.view_contact_native_card, null, false) as ViewGroup
    }

    override fun bindData(data: BaseNativeCardData) {
        // Any other card data is ignored, which leaves the card unfilled.
        if (data !is EmailNativeCardData) {
            return
        }
        // A ViewStub replaces itself with the email item layout when inflated and then leaves the
        // hierarchy, so this lookup finds a stub only on the first bindData for a holder.
        contentView.findViewById<ViewStub>(R.id.doc_card_content).also {
            it.layoutResource = R.layout.doc_list_item_email_card_layout
        }.inflate()
        contentView.findViewById<ImageView>(R.id.doc_card_icon).also {
            it.setImageResource(R.drawable.ic_card_email)
        }
        contentView.findViewById<TextView>(R.id.doc_card_title).also {
            it.text = context.resources.getString(R.string.chinese_only_doc_type_email)
            HwSdkResourceUtil.setTextSize(it, "androidhwext:attr/textSizeBody3")
            HwSdkResourceUtil.setTextStyle(it, "androidhwext:attr/textFontFamilyRegular")
        }
        // The multi-send button receives only the address strings, while the list adapter below
        // receives the full email entries.
        val emails = data.emails.map { it.address }
        initEmailMultipleButton(emails, contentView)
        contentView.findViewById<ListView>(R.id.doc_card_email_list).also {
            // A divider height of zero, together with no overscroll, keeps the list visually flush
            // inside the card.
            it.dividerHeight = 0
            it.adapter = EmailListAdapter(context, data.emails)
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    private fun initEmailMultipleButton(emails: List<String>, rootView: View) {
        // With zero or one address, the multiple layout keeps its XML visibility and gets no
        // listener. With three addresses, it becomes visible and a click sends to all three.
        if (emails.size > 1) {
            rootView.findViewById<View>(R.id.doc_card_email_multiple_layout).let {
                it.visibility = View.VISIBLE
                val emailMultipleView = rootView.findViewById<TextView>(R.id.doc_card_email_multiple)
                HwSdkResourceUtil.setTextStyle(emailMultipleView, "androidhwext:attr/textFontFamilyMedium")
                emailMultipleView.setOnClickListener {
                    onMultipleButtonClick(emails)
                }
            }
        }
    }

    private fun onMultipleButtonClick(emails: List<String>) {
        // The expose event is reported before sending, so it is recorded whether or not the send
        // succeeds.
        get<NativeCardReporter>().reportTypeWithPackageExpose("multiple")
        EmailUtil.sendEmails(emails) { isSuccessful ->
            if (!isSuccessful) {
                Toast.makeText(
                    context, CardProcessR.string.ixbeto_missing_app_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun reportExposure(data: BaseNativeCardData?) {
        // Falls back to "NORMAL" when the launching activity carries no source.
        val source = (context as? Activity)?.let { IntentExtraUtil.getStringExtra(it.intent, "source_key") }
            ?: "NORMAL"
        // A context that is not an Activity also ends in the "NORMAL" source. The other detail
        // fields are passed as an empty string or null.
        get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, source, null)
    }

    override fun getView(): View = contentView

    override fun getCardType(): String = "email"
}
