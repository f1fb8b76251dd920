package com.huawei.ixbeto.sheetuikit

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import app.screenshot.ScreenshotManager
import com.huawei.ixbeto.IxbeToMainActivity
import com.huawei.ixbeto.R
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingFragment
import com.huawei.ixbeto.sheetuikit.tabselector.widget.TabSelectorExpandableView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The result sheet as the main screen lays it out over the screen picture that the trigger's
 * capture leaves: the tab selector in the header, and the shopping page (ShoppingFragment with the
 * presenter its Koin scope binds) as the content.
 */
@RunWith(RobolectricTestRunner::class)
class ResultSheetTest {
    private var controller: ActivityController<IxbeToMainActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        ScreenshotManager.getInstance().release()
        stopKoin()
    }

    @Test
    fun theSheetShowsTheShoppingPageForTheStartingSelection() {
        val screen = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        ScreenshotManager.getInstance().setHiVisionBitmap(screen)

        val activity = Robolectric.buildActivity(IxbeToMainActivity::class.java).also { controller = it }.setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertNotNull(activity.findViewById<TabSelectorExpandableView>(R.id.tab_selector_container))
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ShoppingFragment>().single()
        // The sheet starts with no area selected, so the shopping search has nothing to look for.
        val tip = page.requireView().findViewById<android.view.View>(R.id.sheet_content_unrecognized_layout)
            .findViewById<TextView>(R.id.big_text)
        assertEquals(activity.getString(R.string.unreconize_object), tip.text.toString())
    }

}
