package com.huawei.hitouch.hiactionability.action.service

import android.app.Service
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import com.huawei.hiaction.outer.IHiActionInterface
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/**
 * The launcher's card host binds the action service (found through the manifest by its action) and
 * asks it for the digest cards (type 2): the action adapter dispatches each call to the digest
 * ability, which answers from the saved pages (the express cards, type 1: StartWechatArticleTest).
 */
@RunWith(RobolectricTestRunner::class)
class ActionServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        app.deleteDatabase("digest_room_db")
        stopKoin()
    }

    @Test
    fun theCardHostCountsListsShowsAndDeletesTheSavedPages() {
        val intent = Intent("com.huawei.hitouch.common").setPackage(app.packageName)
        val found = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        val service = Robolectric.buildService(Class.forName(found).asSubclass(Service::class.java), intent).create().get()
        val binder = service.onBind(intent) as IHiActionInterface
        // The calls come in on a binder thread; the store refuses the main thread.
        Executors.newSingleThreadExecutor().submit {
            KoinJavaComponent.get<SyncCursorProvider>(SyncCursorProvider::class.java).getDao().insert(ContentEntity().apply {
                uniqueId = "saved-1"; id = 7; title = "Page"; originUrl = "https://example.com/a"; createdTime = "1000"
            })

            assertEquals(1, binder.getCount(2))
            val list = JSONObject(binder.getList(2, """{"type":0}"""))
            assertEquals(1, list.getInt("count"))
            assertEquals("Page", list.getJSONArray("digests").getJSONObject(0).getString("title"))
            assertEquals("https://example.com/a", JSONObject(binder.getDetail(2, "7")).getString("url"))

            assertEquals(0, binder.deleteItem(2, "7"))
            assertEquals(0, binder.getCount(2))
            assertEquals(101, binder.deleteItem(2, "7"))
        }.get()
    }
}
