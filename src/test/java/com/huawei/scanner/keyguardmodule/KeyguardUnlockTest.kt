package com.huawei.scanner.keyguardmodule

import android.app.KeyguardManager
import android.content.Context
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlock_Factory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The keyguard helper on the started application: KeyguardUnlock, as Hilt's factory builds it, over
 * the KeyguardEngine of the application's Koin waits while the device keyguard is locked and goes on
 * once it is dismissed; the Koin graph's own listener (keyguardModuleInIxbeto) goes on at once.
 */
@RunWith(RobolectricTestRunner::class)
class KeyguardUnlockTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun continuesOnlyOnceTheKeyguardIsDismissed() {
        val controller = Robolectric.buildActivity(ContainerActivity::class.java).setup()
        val activity = controller.get()
        val keyguard = shadowOf(activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        val unlock = KeyguardUnlock_Factory.create().get()
        var continued = 0
        val listener = object : KeyguardContinueListener {
            override fun onContinue() {
                continued++
            }
        }

        keyguard.setKeyguardLocked(true)
        unlock.unlockScreenKeyguard(activity, listener)
        assertEquals(0, continued)
        GlobalContext.get().get<KeyguardUnlockListener>().unlockScreenKeyguard(activity, listener)
        assertEquals(1, continued)
        keyguard.setKeyguardLocked(false)
        assertEquals(2, continued)

        unlock.unlockScreenKeyguard(activity, listener)
        assertEquals(3, continued)
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
