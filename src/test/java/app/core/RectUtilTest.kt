package app.core

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RectUtilTest {
    @Test
    fun intersectKeepsTheOverlapAndUnionGrowsTheBase() {
        assertEquals(Rect(5, 5, 10, 10), RectUtil.intersect(Rect(0, 0, 10, 10), Rect(5, 5, 20, 20)))
        val base = Rect(0, 0, 10, 10)
        assertEquals(Rect(0, -5, 30, 10), RectUtil.unionInto(base, Rect(20, -5, 30, 5)))
        assertEquals(base, RectUtil.unionInto(base, null))
    }
}
