package com.huawei.ixbeto

import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IxbeToMainActivityTest {
    private var controller: ActivityController<IxbeToMainActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        stopKoin()
    }

    private fun startMainScreen(): IxbeToMainActivity =
        Robolectric.buildActivity(IxbeToMainActivity::class.java).also { controller = it }.setup().get()

    @Test
    fun homeKeyFinishesTheMainScreenAfterTheLauncherDelay() {
        val activity = startMainScreen()
        activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        val delay = CommonUtils.getSelfFinishDelayTime().toLong()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitBroadcastFinishesTheMainScreen() {
        val activity = startMainScreen()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.huawei.ixbeto.auto.exit"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingSoonAfterTheStartCountsOneQuickExitForTheAdaptiveTrigger() {
        val prefs = DefaultSharedPreferencesManager.instance
        prefs.setIxbeToTriggerTimeAdaptionCount(0)
        prefs.setIxbeToLastQuickExit(0L)
        val activity = startMainScreen()
        activity.finish()
        controller?.pause()?.stop()?.destroy()
        controller = null
        // Released twice, the second quick exit would lengthen the trigger time and reset the count.
        assertEquals(-1, prefs.getIxbeToTriggerTimeAdaptionCount(0))
    }
}
