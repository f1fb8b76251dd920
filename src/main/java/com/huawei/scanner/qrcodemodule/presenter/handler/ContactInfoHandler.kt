/*
 * Turns a decoded ContactInfo into an ACTION_INSERT intent for the contacts app, so a scanned
 * contact opens a prefilled new-contact screen. handle delegates to addContact, which copies
 * single fields straight into extras and pairs phone and email lists with their per-entry extra
 * keys. It folds birthday, note, nicknames and coordinates into one notes extra through a shared
 * StringBuilder, and maps free-text type labels to ContactsContract type constants. The brand
 * check in getContactsPkgNameWithBrand picks the target package.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.provider.ContactsContract
import app.util.SdkPropertyAdapter
import com.huawei.scanner.basicmodule.util.basic.MathUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.codescanmodule.entities.ContactInfo
import java.util.Locale

/**
 * contact info handler.
 *
 */
class ContactInfoHandler(private val contactInfo: ContactInfo, rect: Rect?) : CommonHandler(rect) {
    override suspend fun handle(): Intent? {
        return addContact()
    }

    private fun addContact(): Intent {
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        intent.putExtra("QrcodeRect", mPositionRect)
        val names = contactInfo.names
        // Only the first name in the list is used; a null or empty list passes null instead.
        putExtra(intent, ContactsContract.Intents.Insert.NAME, if (names != null && names.isNotEmpty()) names[0] else null)
        putExtra(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, contactInfo.pronunciation)
        putPhoneInfo(intent)
        putEmailInfo(intent)
        putUrl(intent)
        // Each append step puts a line separator before every entry, so the text starts with one
        // stray separator that putAggregateNotes strips. The call order fixes the order in the
        // notes: birthday, note, nicknames, then coordinates.
        val builder = StringBuilder()
        appendNotes(builder)
        appendName(builder)
        appendGeo(builder)
        putAggregateNotes(intent, builder)
        putExtra(intent, ContactsContract.Intents.Insert.IM_HANDLE, contactInfo.instantMessenger)
        putExtra(intent, ContactsContract.Intents.Insert.POSTAL, contactInfo.address)
        putAddressType(intent)
        putExtra(intent, ContactsContract.Intents.Insert.COMPANY, contactInfo.org)
        putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, contactInfo.title)
        // setPackage makes the intent explicit, so only the chosen contacts package can handle it.
        intent.setPackage(getContactsPkgNameWithBrand())
        intent.putExtra("qrcodeMode", "contact")
        return intent
    }

    /**
     * Returns the Honor contacts package when ProductUtils flags a new Honor product; otherwise it
     * returns CONTACTS_PKG_NAME, which comes from a system property with a fallback default.
     */
    private fun getContactsPkgNameWithBrand(): String {
        return if (ProductUtils.isNewHonorProduct()) HONOR_CONTACTS_PKG_NAME else CONTACTS_PKG_NAME
    }

    private fun appendGeo(builder: StringBuilder) {
        val geo = contactInfo.geo
        // At least two values are needed, and only the first two are written; for example [1.5,
        // 2.5] appends a separator followed by 1.5,2.5.
        if (geo != null && geo.isNotEmpty() && geo.size >= 2) {
            builder.append(System.lineSeparator())
            builder.append(geo[0]).append(',').append(geo[1])
        }
    }

    private fun appendName(builder: StringBuilder) {
        val nicknames = contactInfo.nicknames
        if (nicknames != null) {
            for (newName in nicknames) {
                // Null or empty nicknames are skipped, so they add no blank lines to the notes.
                if (!newName.isNullOrEmpty()) {
                    builder.append(System.lineSeparator()).append(newName)
                }
            }
        }
    }

    private fun appendNotes(builder: StringBuilder) {
        // Birthday comes before the note. Only nulls are skipped, so an empty string still adds an
        // empty line.
        val notes = arrayOf(contactInfo.birthday, contactInfo.note)
        for (note in notes) {
            if (note != null) {
                builder.append(System.lineSeparator()).append(note)
            }
        }
    }

    private fun putAddressType(intent: Intent) {
        if (contactInfo.addressType != null) {
            val addressType = toAddressContractType(contactInfo.addressType)
            // A negative result (NO_TYPE) means no label matched, and then no POSTAL_TYPE extra is
            // set.
            if (addressType >= 0) {
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, addressType)
            }
        }
    }

    private fun putAggregateNotes(intent: Intent, builder: StringBuilder) {
        if (builder.isNotEmpty()) {
            // substring(1) drops the leading separator; for example, note "hi" and nickname "Bob"
            // build "\nhi\nBob", which becomes "hi\nBob".
            putExtra(intent, ContactsContract.Intents.Insert.NOTES, builder.substring(1))
        }
    }

    private fun putEmailInfo(intent: Intent) {
        val emails = contactInfo.emails
        val emailKeys = contactInfo.emailKeys
        if (emails == null || emailKeys == null) {
            return
        }
        // Only indices present in both lists are used; with 3 emails and 2 keys, the third email
        // is dropped.
        val count = MathUtil.min(emails.size, emailKeys.size)
        for (i in 0 until count) {
            putExtra(intent, emailKeys[i], emails[i])
            val emailTypes = contactInfo.emailTypes
            val emailTypeKeys = contactInfo.emailTypeKeys
            // The type extra is set only when a label exists at this index, a type key list is
            // present and the label maps to a known type.
            if (emailTypes != null && i < emailTypes.size) {
                val emailType = toEmailContractType(emailTypes[i])
                if (emailTypeKeys != null && emailType >= 0) {
                    intent.putExtra(emailTypeKeys[i], emailType)
                }
            }
        }
    }

    /**
     * Returns the value at the first index whose label appears in type as a substring, in lower
     * case or English upper case. For example, "WORK;PREF" matches "work" and yields TYPE_WORK. A
     * mixed-case label such as "Work" matches neither form, and a null type or no match gives
     * NO_TYPE. stringValues and values must line up by index.
     */
    private fun doToContractType(type: String?, stringValues: Array<String>, values: IntArray): Int {
        if (type == null) {
            return NO_TYPE
        }
        for (i in stringValues.indices) {
            if (type.contains(stringValues[i]) || type.contains(stringValues[i].uppercase(Locale.ENGLISH))) {
                return values[i]
            }
        }
        return NO_TYPE
    }

    private fun putPhoneInfo(intent: Intent) {
        val phoneNumbers = contactInfo.phoneNumbers
        val phoneKeys = contactInfo.phoneKeys
        val phoneTypeKeys = contactInfo.phoneTypeKeys
        if (phoneNumbers == null || phoneKeys == null) {
            return
        }
        // As with emails, the pairs are cut to the shorter of the number and key lists.
        val count = MathUtil.min(phoneNumbers.size, phoneKeys.size)
        for (i in 0 until count) {
            putExtra(intent, phoneKeys[i], phoneNumbers[i])
            val type = toPhoneContractType(phoneKeys[i])
            if (phoneTypeKeys != null && type >= 0) {
                intent.putExtra(phoneTypeKeys[i], type)
            }
        }
    }

    private fun putUrl(intent: Intent) {
        val urls = contactInfo.urls
        if (urls != null && urls.isNotEmpty()) {
            val url = urls[0]
            // Only the first URL is used, and only when it is non-empty; contactUrlKey supplies
            // the extra name.
            if (!url.isNullOrEmpty()) {
                putExtra(intent, contactInfo.contactUrlKey, url)
            }
        }
    }

    private fun toAddressContractType(addressType: String?): Int {
        return doToContractType(addressType, ADDRESS_TYPE_STRINGS, ADDRESS_TYPE_VALUES)
    }

    private fun toEmailContractType(typeString: String?): Int {
        return doToContractType(typeString, EMAIL_TYPE_STRINGS, EMAIL_TYPE_VALUES)
    }

    private fun toPhoneContractType(typeString: String?): Int {
        return doToContractType(typeString, PHONE_TYPE_STRINGS, PHONE_TYPE_VALUES)
    }

    companion object {
        /**
         * The contact packageName.
         */
        private val CONTACTS_PKG_NAME = SdkPropertyAdapter.getPropertyOrDefault("ro.packagename.contacts", "com.android.contacts")

        private const val HONOR_CONTACTS_PKG_NAME = "com.hihonor.contacts"

        private const val CONTACTS_PKG_NAME_OLD = "com.android.contacts"

        private const val PROP_CONTACTS_PKG_NAME = "ro.packagename.contacts"

        /**
         * Each label array pairs index by index with the value array after it. Array order decides
         * which label wins when several are contained in one type string, so "homework" maps to
         * home.
         */
        private val ADDRESS_TYPE_STRINGS = arrayOf("home", "work")
        private val ADDRESS_TYPE_VALUES = intArrayOf(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
        /**
         * "fax" maps to TYPE_FAX_WORK because of its position in the paired value array.
         */
        private val PHONE_TYPE_STRINGS = arrayOf("home", "work", "mobile", "fax", "pager", "main")
        private val PHONE_TYPE_VALUES = intArrayOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK, ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
        private val EMAIL_TYPE_STRINGS = arrayOf("home", "work", "mobile")
        private val EMAIL_TYPE_VALUES = intArrayOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME,
            ContactsContract.CommonDataKinds.Email.TYPE_WORK, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE)
        /**
         * Returned when no label matches; callers test for a value of at least zero before writing
         * a type extra.
         */
        private const val NO_TYPE = -1
        private const val TAG = "ContactInfoHandler"
    }
}
