/*
 * Builds a floating toolbar for a phone-number chip with dial and SMS actions, plus an
 * add-to-contact action when contacts can be read and none of them match the number. createToolbar
 * decides which menu views go into the container. bindClickListeners then looks up each action by
 * id in the inflated view, and because an action that was not added is not found, the safe call
 * skips its listener. Each click handler passes the chip text to ContactActions, reports a named
 * action and calls onDone.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.hag.abilitykit.proguard.ContactActions
import androidx.core.content.ContextCompat
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneNumDataSelectionViewFetcher(private val onDone: (() -> Unit)?) : BaseDataSelectionViewHolder(), KoinComponent {

    public override fun createToolbar(context: Context, chip: CustomChip): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.chip_floating_toolbar, null as ViewGroup?)
        val chipToolbarContainer = view.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        val menuAddToContact = createSelectionView(R.string.toolbar_selection_phone_num_add_to_contact, R.id.toolbarSelectionPhoneNumAddToContact, context)
        val menuDial = createSelectionView(R.string.toolbar_selection_phone_num_dial, R.id.toolbarSelectionPhoneNumDial, context)
        val menuSendSms = createSelectionView(R.string.toolbar_selection_phone_num_mms, R.id.toolbarSelectionPhoneNumMms, context)
        // Offer "add to contact" only when the number matches no existing contact
        if (hasContactsPermission(context) && PhoneNumberUtils.queryContactsByPhoneNumber(context, chip.text.toString()).isEmpty()) {
            chipToolbarContainer?.addView(menuAddToContact)
        }
        // Dial and SMS are always added after the optional add entry, so the order is add, dial,
        // send.
        chipToolbarContainer?.addView(menuDial)
        chipToolbarContainer?.addView(menuSendSms)
        bindClickListeners(view, chip, context)
        return view
    }

    private fun hasContactsPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    private fun bindClickListeners(view: View, chip: CustomChip, context: Context) {
        // This lookup returns null when createToolbar left out the add entry, and the safe call
        // then binds nothing.
        view.findViewById<View>(R.id.toolbarSelectionPhoneNumAddToContact)
                ?.setOnClickAndInterceptQuickClick { onAddToContactClicked(chip, it) }
        view.findViewById<View>(R.id.toolbarSelectionPhoneNumDial)
                ?.setOnClickAndInterceptQuickClick { onDialClicked(context, chip, it) }
        view.findViewById<View>(R.id.toolbarSelectionPhoneNumMms)
                ?.setOnClickAndInterceptQuickClick { onSendSmsClicked(context, chip, it) }
    }

    private fun onAddToContactClicked(chip: CustomChip, view: View) {
        // The chip text is the only non-empty value passed here; the other two arguments are an
        // empty string and null.
        ContactActions.addContact(chip.text.toString(), "", null)
        reportAction("new_contacts")
        onDone?.invoke()
    }

    private fun onDialClicked(context: Context, chip: CustomChip, view: View) {
        ContactActions.dial(context, chip.text.toString())
        reportAction("call")
        onDone?.invoke()
    }

    private fun onSendSmsClicked(context: Context, chip: CustomChip, view: View) {
        ContactActions.sendSms(context, chip.text.toString())
        reportAction("send_sms")
        onDone?.invoke()
    }

    /**
     * All three actions share one event id and differ only in the action string. For example, a
     * dial tap reports 348 with "call".
     */
    private fun reportAction(action: String) {
        reporter.reportEvent(348, action)
    }
}
