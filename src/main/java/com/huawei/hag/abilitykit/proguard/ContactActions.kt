package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The phone card's actions: add the number to the contacts, write it a message, call it.
 */
object ContactActions {
    @JvmStatic
    fun addContact(phoneNumber: String, name: String?, email: String?): Boolean {
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
            putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
            name?.let { putExtra(ContactsContract.Intents.Insert.NAME, it) }
            email?.let { putExtra(ContactsContract.Intents.Insert.EMAIL, it) }
        }
        return start(BaseAppUtil.getContext(), intent)
    }

    @JvmStatic
    fun sendSms(context: Context, phoneNumber: String): Boolean =
        start(context, Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNumber, null)))

    @JvmStatic
    fun dial(context: Context, phoneNumber: String): Boolean =
        start(context, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))

    /**
     * Opens the page of the contact [contactId] in the address book; false when it can't be opened.
     */
    @JvmStatic
    fun openContact(contactId: String, source: String?): Boolean {
        val id = contactId.toLongOrNull() ?: return false
        return start(BaseAppUtil.getContext(), Intent(Intent.ACTION_VIEW,
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)))
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return ActivityLauncher.startActivitySafely(context, intent)
    }
}
