package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.converter.EmailNativeCardDataFactory
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The e-mail addresses of the text's NLP result become one e-mail card; with the contacts
 * permission each address carries the name of the contact that holds it.
 */
@RunWith(RobolectricTestRunner::class)
class EmailCardsFromNlpTest {
    private val nlp = Gson().fromJson(
        """{"ENTITY":{"EMAIL":[{"email":"lilei@example.com"},{"email":"info@example.org"},{"email":"lilei@example.com"}]}}""",
        NlpResultJsonObject::class.java
    )

    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { if (args?.get(0) == "lilei@example.com") addRow(arrayOf("Li Lei")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        BaseAppUtil.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun addressesBecomeOneCardNamedFromContactsWhenAllowed() {
        val plain = EmailNativeCardDataFactory().createParser().parse(nlp)
        assertEquals(
            listOf(EmailNativeCardData(listOf(
                EmailNativeCardData.Email("lilei@example.com", null), EmailNativeCardData.Email("info@example.org", null)))),
            plain
        )

        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val named = EmailNativeCardDataFactory().createParser().parse(nlp)
        assertEquals(
            listOf(EmailNativeCardData(listOf(
                EmailNativeCardData.Email("lilei@example.com", "Li Lei"), EmailNativeCardData.Email("info@example.org", "")))),
            named
        )
    }
}
