package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.PhoneLookup
import androidx.test.core.app.ApplicationProvider
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactCardDataConverterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The phone and name cards as the address book shapes them: the converter that the program's
 * factory picks reads the contacts only when it may, a number a contact holds becomes that
 * contact's card, and a name with several numbers and a mail address its detail card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactCardsFromAddressBookTest {
    /** The phone's address book: Han Meimei (id 7), with a mobile and a work number and a mail address. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            val path = uri.toString()
            when {
                path.startsWith(PhoneLookup.CONTENT_FILTER_URI.toString()) ->
                    if (uri.lastPathSegment!!.filter(Char::isDigit).endsWith(MOBILE)) cursor.addRow(arrayOf<Any>(7L, NAME))
                uri == Contacts.CONTENT_URI -> if (args?.firstOrNull() == NAME) cursor.addRow(arrayOf<Any>(7L, NAME))
                uri == Phone.CONTENT_URI -> {
                    cursor.addRow(arrayOf<Any?>(MOBILE, Phone.TYPE_MOBILE, null))
                    cursor.addRow(arrayOf<Any?>("01065529988", Phone.TYPE_WORK, null))
                    cursor.addRow(arrayOf<Any?>("01065529989", Phone.TYPE_HOME, null))
                }
                uri == Email.CONTENT_URI -> cursor.addRow(arrayOf<Any>("meimei@example.com"))
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun contactsShapeThePhoneAndNameCardsOnlyWhenTheyMayBeRead() {
        Robolectric.setupContentProvider(AddressBook::class.java, "com.android.contacts")
        val number = NlpResultJsonObject.PhoneNumber("139 0013 9000", "")

        // Without the contacts permission the number stays a plain phone card.
        assertEquals(
            listOf(TelNativeCardData("139 0013 9000")),
            ContactCardDataConverterFactory().createConverter().getCardsDataFromPhoneNumber(number, emptyList())
        )

        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val converter = ContactCardDataConverterFactory().createConverter()
        val card = converter.getCardsDataFromPhoneNumber(number, emptyList()).single() as ContactNativeCardData
        assertEquals(listOf("139 0013 9000", NAME, "7"), listOf(card.tel, card.name, card.contactId))
        // A number no contact holds, and with no yellow-page entry, is a plain phone card again.
        assertEquals(
            listOf(TelNativeCardData("010 1234 5678")),
            converter.getCardsDataFromPhoneNumber(NlpResultJsonObject.PhoneNumber("010 1234 5678", ""), emptyList())
        )

        // With a mail address the detail card keeps two of the three numbers and the address.
        val detail = converter.getCardsDataFromName(NAME).single() as ContactDetailNativeCardData
        assertEquals(
            listOf(
                ContactDetailItem.TelItem(MOBILE, "Mobile"),
                ContactDetailItem.TelItem("01065529988", "Work"),
                ContactDetailItem.EmailItem("meimei@example.com")
            ),
            detail.details
        )
    }

    private companion object {
        const val NAME = "Han Meimei"
        const val MOBILE = "13900139000"
    }
}
