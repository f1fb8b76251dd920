package com.huawei.ixbeto.hitouchsupport.setting

import android.os.Looper
import android.view.View
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyNoticeNewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The first-run screen shows the introduction; its Start button opens the consent notice of the
 * device's area (the EU notice for a German device).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de-rDE")
class IxbeToStartActivityTest {
    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        stopKoin()
    }

    @Test
    fun startOpensTheConsentNotice() {
        // The introduction's image carousel animates without end: frames wait for the clock.
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(IxbeToStartActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.start)!!.performClick()
        val deadline = System.currentTimeMillis() + 5000
        var next = shadowOf(activity).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            next = shadowOf(activity).nextStartedActivity
        }
        assertEquals(PrivacyNoticeNewActivity::class.java.name, next?.component?.className)
        controller.pause().stop().destroy()
    }
}
