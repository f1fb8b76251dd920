package com.huawei.scanner.drawerlayoutmodule

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.api.DrawerFactory
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The bottom-sheet drawer as its callers render it: DrawerFactory adds a DrawerFragment (its
 * behavior and interpolators from the program's drawer Koin module) that shows the content's
 * title and fragment; rendering the same content again gives the drawer already shown; the arrow
 * asks the activity's drawer state to half-open the sheet, the close button to hide it.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerFactoryTest {
    class Page : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(inflater.context).apply { text = "translated text" }
    }

    private class Content : DrawerContent {
        val page = Page()

        override fun getFragment(): Fragment = page

        override fun getDrawerInitialConfig() = DrawerConfig(100, 600, 1200, "Translation", null)

        override fun onNavigationBarShownChange() = Unit

        override fun getTAG() = "translate"
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun renderShowsTheContentInTheDrawer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val content = Content()

        val drawer = DrawerFactory(activity.supportFragmentManager).render(content, container.id)!!
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(drawer, activity.supportFragmentManager.findFragmentByTag("DrawerFragment_translate"))
        assertSame(content.page, drawer.innerContent)
        val root = drawer.fragment.requireView()
        assertEquals("Translation", root.findViewById<TextView>(R.id.emotion_title).text.toString())
        assertSame(root.findViewById<View>(R.id.inner_sheet_container), content.page.requireView().parent)
        assertSame(drawer, DrawerFactory(activity.supportFragmentManager).render(Content(), container.id))

        val state = ViewModelProvider(activity).get(DrawerState::class.java)
        root.findViewById<View>(R.id.shopping_arrow).performClick()
        assertEquals(4, state.bottomSheetStateObservable.value)
        root.findViewById<View>(R.id.close_btn).performClick()
        assertEquals(6, state.bottomSheetStateObservable.value)
        assertEquals(true, state.isFinishingPanel)
    }
}
