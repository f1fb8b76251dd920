package com.huawei.hitouch.hitouchsupport.setting.introduction

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Cancelling the half-screen consent dialog closes this screen once, so the screen below it stays
 * on the activity manager's stack.
 */
@RunWith(RobolectricTestRunner::class)
class IxbeToStartHalfActivityTest {
    @After
    fun tearDown() {
        IxbeToActivityManager.popActivity()
        stopKoin()
    }

    @Test
    fun cancelPopsOnlyThisScreen() {
        val below = Robolectric.buildActivity(Activity::class.java).setup().get()
        IxbeToActivityManager.pushActivity(below)
        val half = Robolectric.buildActivity(IxbeToStartHalfActivity::class.java).setup().get()
        half.dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(below, IxbeToActivityManager.getTopActivity())
    }
}
