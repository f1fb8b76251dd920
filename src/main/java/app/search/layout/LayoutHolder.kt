package app.search.layout

import android.widget.FrameLayout
import android.widget.RelativeLayout
import org.koin.core.component.KoinComponent

// Abstract Class: Holds
// sheet
// layouts
// and
// views
abstract class LayoutHolder : LayoutControl, KoinComponent {
    // RelativeLayout containing the sheet
    lateinit var relativeLayout: RelativeLayout

    // FrameLayout for sheet content
    lateinit var frameLayout: FrameLayout
}
