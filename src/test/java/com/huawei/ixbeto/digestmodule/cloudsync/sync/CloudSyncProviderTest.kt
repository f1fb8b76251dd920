package com.huawei.ixbeto.digestmodule.cloudsync.sync

import android.net.Uri
import android.os.Bundle
import com.huawei.android.hicloud.sync.bean.QueryResult
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/**
 * The sync provider (com.huawei.ixbeto.cloudSync) serves only the phone's cloud app with its sync
 * switch on: with no cloud app on the device, the saved digests are not handed out and no sync
 * starts.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSyncProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        app.deleteDatabase("digest_room_db")
        stopKoin()
    }

    @Test
    fun withoutTheCloudAppNothingIsHandedOut() {
        Executors.newSingleThreadExecutor().submit {
            DigestDatabase.getDigestDao().insert(ContentEntity().apply { uniqueId = "saved"; title = "A saved page" })
        }.get()
        val authority = Uri.parse("content://com.huawei.ixbeto.cloudSync")
        assertNull(app.contentResolver.query(Uri.withAppendedPath(authority, "query_local_data"), null, null, null, null))
        val scene = Bundle().apply { putString("syncType", "huaweiaireader"); putInt("syncScene", 1) }
        assertNull(app.contentResolver.call(authority, "sync_scene_change", null, scene))
    }

    /** The cloud asks for rows by id: one deleted here meanwhile is skipped, the next still goes up with its cloud file id. */
    @Test
    fun anIdDeletedLocallyLeavesTheNextToUpload() {
        val results = Executors.newSingleThreadExecutor().submit<List<QueryResult>> {
            DigestDatabase.getDigestDao().insert(ContentEntity().apply {
                uniqueId = "saved"; title = "A saved page"; mhtPath = "saved.mht"; unStructUuid = "cloud-file-1"
            })
            CloudSyncCallback(app, null, false).dataQueryByID("readlater", mutableListOf("deleted", "saved"))
        }.get()
        assertEquals(listOf("saved"), results.map { it.id })
        assertEquals("cloud-file-1", results[0].fileList[0].unstruct_uuid)
    }
}
