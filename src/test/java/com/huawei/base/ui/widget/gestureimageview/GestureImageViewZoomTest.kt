package com.huawei.base.ui.widget.gestureimageview

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.zoom.config.ZoomListener
import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import com.huawei.base.ui.widget.scalableimagecardview.DetailPagerGestureImageView
import com.huawei.scanner.translateview.di.ORIGIN_IMAGE_VIEW
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The zoomable picture as the program's Koin join gives it (the translation view's original picture):
 * fitted to the view, a double tap zooms in to twice the fitted scale and a second one back.
 */
@RunWith(RobolectricTestRunner::class)
class GestureImageViewZoomTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDoubleTapZoomsInAndASecondOneBack() {
        val view = GlobalContext.get().get<GestureImageView>(named(ORIGIN_IMAGE_VIEW)) {
            parametersOf(ApplicationProvider.getApplicationContext())
        }
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        view.measure(exactly(400), exactly(400))
        view.layout(0, 0, 400, 400)
        assertEquals(2f, view.currentZoomFactor, 0.01f)

        doubleTap(view, 200f, 200f)
        assertEquals(4f, view.currentZoomFactor, 0.01f)

        doubleTap(view, 200f, 200f)
        assertEquals(2f, view.currentZoomFactor, 0.01f)
    }

    @Test
    fun aStillPressOfHalfASecondThenASmallMoveReportsTheLongPress() {
        var resets = 0
        val view = DetailPagerGestureImageView(ApplicationProvider.getApplicationContext())
        view.longPressListener = object : ZoomListener {
            override fun onReset() {
                resets++
            }
        }
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        val start = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        Thread.sleep(600)
        view.onTouchEvent(MotionEvent.obtain(start, start + 600, MotionEvent.ACTION_MOVE, 105f, 100f, 0))
        view.onTouchEvent(MotionEvent.obtain(start, start + 650, MotionEvent.ACTION_UP, 105f, 100f, 0))

        assertEquals(1, resets)
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun doubleTap(view: View, x: Float, y: Float) {
        val start = SystemClock.uptimeMillis()
        for ((down, up) in listOf(0L to 30L, 100L to 130L)) {
            view.onTouchEvent(MotionEvent.obtain(start, start + down, MotionEvent.ACTION_DOWN, x, y, 0))
            view.onTouchEvent(MotionEvent.obtain(start, start + up, MotionEvent.ACTION_UP, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
