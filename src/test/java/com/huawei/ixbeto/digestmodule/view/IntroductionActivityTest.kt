package com.huawei.ixbeto.digestmodule.view

import android.widget.TextView
import com.huawei.ixbeto.digestmodule.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntroductionActivityTest {
    @Test
    fun stepsAreNumberedInOrderAndBackCloses() {
        Robolectric.buildActivity(IntroductionActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val third = activity.findViewById<TextView>(R.id.read_later_introduction_p3_title).text.toString()
            assertTrue(third, third.startsWith("3."))
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
