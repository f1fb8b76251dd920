package com.huawei.ixbeto.receiver

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import com.huawei.scanner.basicmodule.util.basic.ShortcutUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The system's LOCALE_CHANGED broadcast, as the start host's `broadcast -a` sends it, reaches the
 * manifest's receiver, which posts the Read later shortcut's intent anew (entrance 4).
 */
@RunWith(RobolectricTestRunner::class)
class LocaleChangeReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun localeChangePostsTheReadLaterIntent() {
        ShortcutUtil.createShortCut(app, "ReadLaterShortcut", Intent(app, ReadLaterCardActivity::class.java).setAction(Intent.ACTION_MAIN))
        localeChanged()
        val shortcut = pinned().single { it.id == "ReadLaterShortcut" }
        val intent = shortcut.intent!!
        assertEquals("com.huawei.ixbeto.READ_LATER_CARD_ACTION", intent.action)
        assertEquals(ReadLaterCardActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getIntExtra("entrance", 0))
    }

    private fun localeChanged() {
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        ShadowLooper.idleMainLooper()
    }

    private fun pinned() = (app.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager).pinnedShortcuts
}
