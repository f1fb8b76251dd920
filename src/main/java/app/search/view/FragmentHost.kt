package app.search.view

import android.graphics.Bitmap
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

// Interface: Manages
// fragments
interface FragmentHost {
    // Returns the current Fragment instance
    fun getCurrentFragment(): Fragment?

    // Loads a Fragment at the given index
    suspend fun loadFragment(index: Int)

    // Returns the Fragment at the specified index
    fun getFragmentAt(index: Int): Fragment?

    // Returns the event listeners
    fun getItems(): List<EventListener>

    // Returns the behavior for the specified index
    fun getBehavior(index: Int): CoordinatorLayout.Behavior<View>?

    // Sets the preview image
    fun setPreview(preview: Bitmap?)

    // Loads a preview at the specified index
    suspend fun loadPreview(index: Int)
}
