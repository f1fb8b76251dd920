package com.huawei.ixbeto.digestmodule.db.lagecydb

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DigestProviderTest {
    private val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
    private val localDigest = Uri.parse("content://com.huawei.hiaction.DigestProvider/local_digest")

    private fun digest(title: String, comeFrom: String? = "Browser") = ContentValues().apply {
        put("Title", title)
        comeFrom?.let { put("ComeFrom", it) }
        put("PageUrl", "https://example.org/$title")
    }

    @Test
    fun aSavedDigestIsReadBackByItsUriAndDeleted() {
        val item = resolver.insert(localDigest, digest("first"))!!
        resolver.query(item, null, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("https://example.org/first", it.getString(it.getColumnIndexOrThrow("PageUrl")))
        }
        assertEquals(1, resolver.delete(localDigest, "Title = ?", arrayOf("first")))
        resolver.query(localDigest, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }

    @Test
    fun anItemUriKeepsACallersOrSelectionToThatItem() {
        resolver.insert(localDigest, digest("first"))!!
        val second = resolver.insert(localDigest, digest("second"))!!
        val either = "Title = ? or Title = ?"
        val titles = arrayOf("first", "second")
        resolver.query(second, null, either, titles, null)!!.use { assertEquals(1, it.count) }
        assertEquals(1, resolver.update(second, ContentValues().apply { put("ComeFrom", "Notes") }, either, titles))
        resolver.query(localDigest, null, "ComeFrom = ?", arrayOf("Browser"), null)!!.use { assertEquals(1, it.count) }
    }

    @Test
    fun digestsFailingTheColumnChecksAreRefused() {
        assertNull(resolver.insert(localDigest, digest("no source", comeFrom = null)))
        assertNull(resolver.insert(localDigest, digest("t".repeat(513))))
        assertNull(resolver.query(localDigest, arrayOf("Title--"), null, null, null))
        resolver.query(localDigest, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }
}
