package com.huawei.ixbeto.hiactionability.action.service

import android.content.Intent
import com.huawei.hag.abilitykit.proguard.DigestUris
import com.huawei.hiaction.outer.IMessageInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The system action app binds the message service (found through the manifest by its action) and
 * sends on the message pipe: the action adapter has handed the digest ability its pipe, so an
 * article pushed to "com.huawei.hiaction.digest" makes the saved-page lists reload; a push without
 * an article id, or to another destination, does not.
 */
@RunWith(RobolectricTestRunner::class)
class MessageServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun pipe(destination: String, message: String) =
        """{"destaction":"$destination","message":${org.json.JSONObject.quote(message)}}"""

    @Test
    fun anArticlePushedOnTheDigestPipeReloadsTheSavedPages() {
        val intent = Intent("com.huawei.ixbeto.message").setPackage(app.packageName)
        val found = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        val service = Robolectric.buildService(
            Class.forName(found).asSubclass(android.app.Service::class.java), intent).create().get()
        val binder = service.onBind(intent) as IMessageInterface
        val notified = { shadowOf(app.contentResolver).notifiedUris.count { it.uri == DigestUris.CONTENT_URI } }

        binder.sendMessage(3, pipe("com.huawei.hiaction.digest", """{"title":"no id"}"""))
        binder.sendMessage(3, pipe("com.huawei.hiaction.other", """{"articleId":"a-1"}"""))
        assertEquals(0, notified())

        binder.sendMessage(3, pipe("com.huawei.hiaction.digest", """{"articleId":"a-1"}"""))
        assertEquals(1, notified())
    }
}
