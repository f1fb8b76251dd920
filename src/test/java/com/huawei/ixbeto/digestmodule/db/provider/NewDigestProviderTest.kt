package com.huawei.ixbeto.digestmodule.db.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NewDigestProviderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val uri = Uri.parse("content://com.huawei.ixbeto.NewDigestProvider")

    @After
    fun dropStore() {
        context.deleteDatabase("digest_room_db")
    }

    // A provider's call runs on a binder thread on a device; the store refuses the main thread.
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

    private fun callAs(caller: String, method: String, extras: Bundle? = null): Bundle? {
        context.contentResolver.acquireContentProviderClient(uri)!!.use {
            Shadow.extract<ShadowContentProvider>(it.localContentProvider!!).setCallingPackage(caller)
        }
        return off { context.contentResolver.call(uri, method, null, extras) }
    }

    @Test
    fun savedDigestsAreHandedToTheNotepadAndDeletedByIdOtherCallersAreRefused() {
        val page = File(context.filesDir, "page.html")
        off {
            DigestDatabase.getDigestDao().insert(ContentEntity().apply {
                uniqueId = "a"; title = "Saved page"; createdTime = "1000"; htmlPath = page.path
            })
        }

        assertNull(callAs("com.example.reader", "retrieve_all"))
        val all = callAs("com.huawei.notepad", "retrieve_all")!!.getStringArray("bundle_key_result")!!
        val digest = JSONObject(all.single())
        assertEquals("Saved page", digest.getString("title"))
        assertEquals("page.html", digest.getString("htmlFileName"))
        assertEquals(1, callAs(context.packageName, "current_size")!!.getInt("bundle_key_result"))

        callAs("com.huawei.notepad", "delete_digest", Bundle().apply {
            putStringArrayList("bundle_key_request", arrayListOf("a"))
        })
        assertEquals(0, callAs("com.huawei.notepad", "current_size")!!.getInt("bundle_key_result"))
    }
}
