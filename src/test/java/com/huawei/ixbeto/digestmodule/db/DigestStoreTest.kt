package com.huawei.ixbeto.digestmodule.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.huawei.ixbeto.digestmodule.di.DigestDatabaseDefinition
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DigestStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @OptIn(KoinInternalApi::class)
    private fun open(): DigestDatabase =
        DigestDatabaseDefinition(GlobalContext.get().scopeRegistry.rootScope, parametersOf())

    @After
    fun dropStore() {
        context.deleteDatabase("digest_room_db")
    }

    @Test
    fun savedDigestsAreReadBackByTimeAndRemovedOnce() {
        // The store refuses the main thread, as on a device.
        Executors.newSingleThreadExecutor().submit { saveReopenAndRead() }.get()
    }

    private fun saveReopenAndRead() {
        val first = open()
        listOf("old" to "1000", "new" to "3000").forEach { (id, time) ->
            first.digestDao().insert(ContentEntity().apply { uniqueId = id; title = "t-$id"; createdTime = time })
        }
        first.close()

        // Reopening checks the stored schema and identity against the generated ones.
        val database = open()
        val dao = database.digestDao()
        assertEquals(listOf("new"), dao.getUnaccessedEntities(2000L).map { it.uniqueId })
        assertEquals(listOf("new", "old"), dao.getAllEntities(0L).map { it.uniqueId })
        assertEquals("t-old", dao.getEntityByUniqueId("old", 2)!!.title)
        assertTrue(dao.deleteByUniqueId("old"))
        assertFalse(dao.deleteByUniqueId("old"))
        assertNull(dao.getEntityByUniqueId("old", 2))
        assertEquals(1, dao.countEntities())
        database.close()
    }

    @Test
    fun deletedDigestsLoseTheirRowsAndSavedPages() {
        Executors.newSingleThreadExecutor().submit { deleteRowsAndPages() }.get()
    }

    // The Read later list deletes the selected digests this way: rows first, then their saved files.
    private fun deleteRowsAndPages() {
        val page = File(context.filesDir, "page.html").apply { writeText("<p>saved</p>") }
        val database = open()
        val dao = database.digestDao()
        dao.insert(ContentEntity().apply { uniqueId = "del-a"; createdTime = "1000"; htmlPath = page.path })
        dao.insert(ContentEntity().apply { uniqueId = "del-b"; createdTime = "2000" })
        val selected = dao.queryAll().filter { it.uniqueId == "del-a" }

        dao.deleteFromDatabase(selected)
        dao.deleteLocalFiles(selected)

        val left = dao.queryAll().map { it.uniqueId }
        assertTrue("del-b" in left)
        assertFalse("del-a" in left)
        assertFalse(page.exists())
        // the store may outlive this test: the other rows go too
        dao.deleteByUniqueId("del-b")
        database.close()
    }
}
