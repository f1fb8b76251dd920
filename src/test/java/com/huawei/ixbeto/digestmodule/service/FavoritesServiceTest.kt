package com.huawei.ixbeto.digestmodule.service

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.view.FavoritesDialogActivity
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.Executors

/**
 * Save to Favorites, as an app shares a page to the manifest's Favorites service: the first time
 * the service asks with the first-use dialog, whose OK saves the page to the Room store and shows
 * the "Read later" bubble; later pages go straight in. An app off the white list saves nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The service needs EMUI SDK 27 and the right to draw its bubble over other apps.
        System.setProperty("ro.build.hw_emui_api_level", "27")
        ShadowSettings.setCanDrawOverlays(true)
        // The settings store outlives a test: each starts before the first-use dialog.
        PreferenceUtil.writeBoolean("HAS_USE_KEY", false)
    }

    @After
    fun tearDown() {
        System.clearProperty("ro.build.hw_emui_api_level")
        app.deleteDatabase("digest_room_db")
        stopKoin()
    }

    private fun share(packageName: String, title: String) = Intent(app, FavoritesService::class.java)
        .putExtra("intention", "intentionAddFavorites")
        .putExtra("favorites", Bundle().apply {
            putString("callingPackageName", packageName)
            putString("targetTitle", title)
            putString("targetUrl", "https://example.com/page")
        })

    @Test
    fun theFirstPageIsSavedOnceTheDialogIsConfirmedThenPagesGoStraightIn() {
        Robolectric.buildService(FavoritesService::class.java, share("com.android.browser", "First page")).create().startCommand(0, 1)
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(FavoritesDialogActivity::class.java.name, asked.component!!.className)

        val controller = Robolectric.buildActivity(FavoritesDialogActivity::class.java, asked).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The bubble widget tracks its showing through the Favorites reporter.
        waitFor { savedTitles() == listOf("First page") && ShadowLog.getLogs().any { it.msg.startsWith("favorites bubble appear") } }
        assertTrue(controller.get().isFinishing)

        Robolectric.buildService(FavoritesService::class.java, share("com.android.browser", "Second page")).create().startCommand(0, 2)
        waitFor { savedTitles().contains("Second page") }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anAppOffTheWhiteListSavesNothing() {
        PreferenceUtil.writeBoolean("HAS_USE_KEY", true)
        val service = Robolectric.buildService(FavoritesService::class.java, share("com.example.other", "Page"))
            .create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(savedTitles().isEmpty())
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue(done())
    }

    private fun savedTitles(): List<String?> =
        Executors.newSingleThreadExecutor().submit<List<String?>> { DigestDatabase.getDigestDao().queryAll().map { it.title } }.get()
}
