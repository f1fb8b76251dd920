package com.huawei.hag.abilitykit.proguard

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.util.Base64
import app.log.Logger
import com.huawei.ixbeto.hitouchsdk.bean.ContactInfo
import com.huawei.ixbeto.hitouchsdk.bean.ContactPhoneInfo
import com.huawei.ixbeto.hitouchsdk.bean.YellowData

/**
 * Phone number helpers of the text cards.
 */
object PhoneNumberUtils {
    private val COUNTRY_PREFIX = Regex("^(\\+86|0086)")

    /**
     * The number as its digits alone, without the country code, so that "+86 138-0013-8000" and
     * "13800138000" compare equal.
     */
    @JvmStatic
    fun getStandardPhoneNum(number: String?): String {
        val compact = number.orEmpty().filter { it.isDigit() || it == '+' }
        return compact.replace(COUNTRY_PREFIX, "").filter { it.isDigit() }
    }

    /**
     * The number as the phone shows it, grouped the way the country writes numbers; the number
     * itself when it can't be grouped.
     */
    @JvmStatic
    fun formatPhoneNumber(number: String): String =
        android.telephony.PhoneNumberUtils.formatNumber(number, "CN") ?: number

    /**
     * The names of famous people that the text names, to be kept out of the contact cards; the
     * device holds no list of them, so none are found.
     */
    @JvmStatic
    fun extractFamous(text: String?): List<String> = emptyList()

    /**
     * The contacts of the address book that hold the number; none when the contacts can't be read.
     */
    @JvmStatic
    fun queryContactsByPhoneNumber(context: Context, number: String): List<ContactInfo> {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return queryContacts(context, uri, ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, null, null)
    }

    /**
     * Adds the contacts named [name], with their numbers and e-mail addresses, to [contacts] and
     * gives it back.
     */
    @JvmStatic
    fun queryContactsByName(context: Context, name: String, contacts: MutableList<ContactInfo>): MutableList<ContactInfo> {
        val found = queryContacts(
            context, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME, "${ContactsContract.Contacts.DISPLAY_NAME} = ?", arrayOf(name)
        )
        found.forEach { contact ->
            queryColumn(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact.contactId,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.LABEL)) { cursor ->
                val label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                    context.resources, cursor.getInt(1), cursor.getString(2)).toString()
                contact.phoneNumbers.add(ContactPhoneInfo(label, cursor.getString(0).orEmpty()))
            }
            queryColumn(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI, contact.contactId,
                arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS)) { cursor ->
                cursor.getString(0)?.let { contact.emails.add(it) }
            }
        }
        contacts.addAll(found)
        return contacts
    }

    /**
     * The yellow-page entry of the number, from the phone's yellow-page service; this device has
     * none, so there is no entry.
     */
    @JvmStatic
    fun getYellowPageData(context: Context, number: String): YellowData? = null

    private fun queryContacts(
        context: Context, uri: Uri, idColumn: String, nameColumn: String, selection: String?, args: Array<String>?
    ): List<ContactInfo> {
        val contacts = mutableListOf<ContactInfo>()
        try {
            context.contentResolver.query(uri, arrayOf(idColumn, nameColumn), selection, args, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    contacts.add(ContactInfo(id.toString(), cursor.getString(1), readPhoto(context, id)))
                }
            }
        } catch (e: SecurityException) {
            Logger.e(TAG, "queryContacts: no contacts permission")
        }
        return contacts
    }

    private fun queryColumn(
        context: Context, uri: Uri, contactId: String, columns: Array<String>, onRow: (android.database.Cursor) -> Unit
    ) {
        try {
            context.contentResolver.query(
                uri, columns, "${ContactsContract.Data.CONTACT_ID} = ?", arrayOf(contactId), null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    onRow(cursor)
                }
            }
        } catch (e: SecurityException) {
            Logger.e(TAG, "queryColumn: no contacts permission")
        }
    }

    private fun readPhoto(context: Context, contactId: Long): String? {
        val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        return try {
            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri)
                ?.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
        } catch (e: SecurityException) {
            null
        }
    }

    private const val TAG = "PhoneNumberUtils"
}
