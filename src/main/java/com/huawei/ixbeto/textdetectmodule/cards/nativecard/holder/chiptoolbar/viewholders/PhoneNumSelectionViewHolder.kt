/*
 * Builds a floating toolbar of phone-number actions for a chip and runs the matching contact
 * action on the chip's text when a button is tapped. The lazy view fills the shared container in
 * rootLayout, createLayout hands it to the base class, and updateContent attaches a click handler
 * to each button it finds. The add-to-contact button is shown only if READ_CONTACTS is granted and
 * no saved contact matches the number; dial and SMS are always shown. Each action reports the same
 * event id, and a type string tells the actions apart.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.ContactActions
import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import androidx.core.content.ContextCompat
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneNumSelectionViewHolder(private val context: Context, private val rootLayout: ViewGroup,
                                  private val chip: CustomChip) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {
    private val reporter by inject<ChipToolbarReporter>()
    /**
     * Evaluated once on first access, so the contacts check uses the chip text from that moment. A
     * later change to the text, or a newly granted permission, does not rebuild the buttons.
     */
    private val view by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()

        // All three views are created, but the add-to-contact view is never attached when the
        // contacts check fails.
        val addPhoneNumToContacts = createSelectionView(R.string.toolbar_selection_phone_num_add_to_contact, R.id.toolbarSelectionPhoneNumAddToContact)
        val dialView = createSelectionView(R.string.toolbar_selection_phone_num_dial, R.id.toolbarSelectionPhoneNumDial)
        val smsView = createSelectionView(R.string.toolbar_selection_phone_num_mms, R.id.toolbarSelectionPhoneNumMms)

        // Offer adding to contacts only when no saved contact matches the number
        if (hasContactsPermission() && PhoneNumberUtils.queryContactsByPhoneNumber(context, chip.text.toString()).isEmpty()) {
            // The && short-circuits, so the contacts query only runs once the permission check has
            // passed.
            layout?.addView(addPhoneNumToContacts)
        }
        layout?.addView(dialView)
        layout?.addView(smsView)
        layout
    }

    override fun getLogTag(): String =
        "PhoneNumSelectionViewHolder"

    override fun getType(): String =
        "phoneNum"

    override fun createLayout(): LinearLayout {
        return view
    }

    override fun updateContent() {
        // This lookup returns null when the add-to-contact view was left out, and the safe call
        // then skips the listener.
        view?.findViewById<View?>(R.id.toolbarSelectionPhoneNumAddToContact)?.also {
            it.setOnClickAndInterceptQuickClick { view -> onAddToContactClick(view) }
        }

        view?.findViewById<View?>(R.id.toolbarSelectionPhoneNumDial)?.also {
            it.setOnClickAndInterceptQuickClick { view -> onDialClick(view) }
        }

        view?.findViewById<View?>(R.id.toolbarSelectionPhoneNumMms)?.also {
            it.setOnClickAndInterceptQuickClick { view -> onSendSmsClick(view) }
        }
    }

    /**
     * Compares the result of ContextCompat.checkSelfPermission with PERMISSION_GRANTED, so only an
     * explicit grant counts as true.
     */
    private fun hasContactsPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS).let {
            it == PackageManager.PERMISSION_GRANTED
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAddToContactClick(view: View) {
        ContactActions.addContact(chip.text.toString(), "", null)
        reportAction("new_contacts")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDialClick(view: View) {
        ContactActions.dial(context, chip.text.toString())
        reportAction("call")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSendSmsClick(view: View) {
        ContactActions.sendSms(context, chip.text.toString())
        reportAction("send_sms")
    }

    /**
     * For example, a dial tap reports event 348 with the type "call".
     */
    private fun reportAction(type: String) {
        reporter.reportEvent(348, type)
    }
}
