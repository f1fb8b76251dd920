package com.huawei.scanner.codescanmodule.utils

import android.provider.ContactsContract

/**
 * The extra keys of the insert-contact intent that a scanned contact's emails and phones fill, in
 * the order of the contact's first, second and third entry.
 */
object CodeScanConstantValue {
    @JvmField
    val EMAIL_KEYS = arrayOf<String?>(ContactsContract.Intents.Insert.EMAIL,
        ContactsContract.Intents.Insert.SECONDARY_EMAIL, ContactsContract.Intents.Insert.TERTIARY_EMAIL)

    @JvmField
    val EMAIL_TYPE_KEYS = arrayOf<String?>(ContactsContract.Intents.Insert.EMAIL_TYPE,
        ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE)

    @JvmField
    val PHONE_KEYS = arrayOf<String?>(ContactsContract.Intents.Insert.PHONE,
        ContactsContract.Intents.Insert.SECONDARY_PHONE, ContactsContract.Intents.Insert.TERTIARY_PHONE)

    @JvmField
    val PHONE_TYPE_KEYS = arrayOf<String?>(ContactsContract.Intents.Insert.PHONE_TYPE,
        ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE)
}
