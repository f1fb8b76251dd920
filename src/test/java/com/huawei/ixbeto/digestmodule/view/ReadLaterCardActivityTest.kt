package com.huawei.ixbeto.digestmodule.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.Executors

/**
 * The Read later list, started as the pinned shortcut starts it (READ_LATER_CARD_ACTION, entrance
 * 4): it first asks the start screen for the privacy consent (request 1001), and once that
 * answers "agreed" (101) the program's digest module builds its presenter and view, and the list
 * shows the digests in the store.
 */
@RunWith(RobolectricTestRunner::class)
class ReadLaterCardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<ReadLaterCardActivity>? = null

    @After
    fun tearDown() {
        // The activity leaves the program's activity container only when destroyed.
        controller?.pause()?.stop()?.destroy()
        app.deleteDatabase("digest_room_db")
        stopKoin()
    }

    @Test
    fun theShortcutOpensTheListOfSavedDigests() {
        // The store refuses the main thread, as on a device.
        Executors.newSingleThreadExecutor().submit {
            DigestDatabase.getDigestDao().insert(ContentEntity().apply { uniqueId = "saved"; title = "A saved page" })
        }.get()

        val intent = Intent("com.huawei.ixbeto.READ_LATER_CARD_ACTION").setPackage(app.packageName).putExtra("entrance", 4)
        val resolved = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(ReadLaterCardActivity::class.java.name, resolved)
        val controller = Robolectric.buildActivity(ReadLaterCardActivity::class.java, intent).setup()
        this.controller = controller
        val activity = controller.get()
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, consent.requestCode)
        assertTrue(consent.intent.getBooleanExtra("start_from_read_later", false))
        shadowOf(activity).receiveResult(consent.intent, 101, null)
        controller.pause().resume()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && texts(activity.window.decorView).none { it == "A saved page" }) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.window.decorView.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
            Thread.sleep(50)
        }
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(texts(activity.window.decorView).contains("A saved page"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
