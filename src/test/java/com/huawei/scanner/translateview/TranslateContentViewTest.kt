package com.huawei.scanner.translateview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.huawei.scanner.translateview.listener.TranslateResultSwitchListener
import com.huawei.scanner.translateview.view.TranslateContentView
import com.huawei.scanner.translateview.view.TranslateView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * The picture translation view as the program's Koin join gives it: the original picture shows
 * until the translated one comes, then the translated one; a tap switches between the two only
 * once a result is there; a reset shows the original again with no translation.
 */
@RunWith(RobolectricTestRunner::class)
class TranslateContentViewTest {
    @After
    fun tearDown() = stopKoin()

    private fun bitmapOf(view: ImageView) = (view.drawable as BitmapDrawable?)?.bitmap

    @Test
    fun showsTheOriginalThenTheTranslatedPicture() {
        val root = FrameLayout(ApplicationProvider.getApplicationContext())
        val view = GlobalContext.get().get<TranslateView> { parametersOf(root) } as TranslateContentView
        val shown = mutableListOf<String>()
        view.setSwitchListener(object : TranslateResultSwitchListener {
            override fun onOriginResultShow() { shown += "origin" }
            override fun onTranslateResultShow() { shown += "translate" }
        })
        val origin = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        val translated = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        val layer = root.getChildAt(0) as ViewGroup
        assertSame(view.originResultView, layer.getChildAt(0))
        assertSame(view.translateResultView, layer.getChildAt(1))

        view.setOriginBitmap(origin)
        view.simpleOnGestureListener.onSingleTapConfirmed(tap())
        assertSame(origin, bitmapOf(view.originResultView))
        assertEquals(emptyList<String>(), shown)

        view.setTranslateBitmap(translated)
        assertSame(translated, bitmapOf(view.translateResultView))
        assertEquals(View.VISIBLE, view.translateResultView.visibility)
        assertEquals(View.INVISIBLE, view.originResultView.visibility)

        view.simpleOnGestureListener.onSingleTapConfirmed(tap())
        assertEquals(View.VISIBLE, view.originResultView.visibility)
        assertEquals(View.INVISIBLE, view.translateResultView.visibility)
        view.simpleOnGestureListener.onSingleTapConfirmed(tap())
        assertEquals(listOf("origin", "translate"), shown)
        assertEquals(View.VISIBLE, view.translateResultView.visibility)

        view.resetTranslateView()
        assertNull(view.translateResultView.drawable)
        assertEquals(View.VISIBLE, view.originResultView.visibility)
        assertSame(origin, bitmapOf(view.originResultView))
    }

    private fun tap() = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0)
}
