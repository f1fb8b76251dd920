package com.huawei.scanner.keyguardmodule

import android.app.KeyguardManager
import android.content.Context
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.keyguardmodule.di.keyguardModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * KeyguardUnlock (keyguardModule) over KeyguardEngine and the device keyguard: the job waits while
 * the keyguard is locked and goes on once it is dismissed; on an unlocked device it goes on at once.
 */
@RunWith(RobolectricTestRunner::class)
class KeyguardUnlockTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun continuesOnlyOnceTheKeyguardIsDismissed() {
        loadKoinModules(keyguardModule)
        val controller = Robolectric.buildActivity(ContainerActivity::class.java).setup()
        val activity = controller.get()
        val keyguard = shadowOf(activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        val unlock = GlobalContext.get().get<KeyguardUnlockListener>()
        var continued = 0
        val listener = object : KeyguardContinueListener {
            override fun onContinue() {
                continued++
            }
        }

        keyguard.setKeyguardLocked(true)
        unlock.unlockScreenKeyguard(activity, listener)
        assertEquals(0, continued)
        keyguard.setKeyguardLocked(false)
        assertEquals(1, continued)

        unlock.unlockScreenKeyguard(activity, listener)
        assertEquals(2, continued)
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
