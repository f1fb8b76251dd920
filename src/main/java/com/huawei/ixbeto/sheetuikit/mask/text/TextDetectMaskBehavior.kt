/*
 * Sizes a mask view in a CoordinatorLayout so it covers everything above one chosen dependency
 * view, and shows or hides an AnimationControl by where that view's top sits. setDependencyView
 * must run first, or layoutDependsOn matches nothing and onDependentViewChanged is never called.
 */
package com.huawei.ixbeto.sheetuikit.mask.text

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.log.Logger
import app.search.animation.AnimationControl
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class TextDetectMaskBehavior : CoordinatorLayout.Behavior<View>() {
    private var dependentView: View? = null
    private var listener: AnimationControl? = null

    fun setDependencyView(dependency: View) {
        dependentView = dependency
    }

    fun setMaskListener(listener: AnimationControl) {
        this.listener = listener
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency == this.dependentView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        Logger.logInfo(TAG, "onDependentViewChanged: parent ${parent.height}, child ${child.y}, dependency ${dependency.top}")
        val middleHeight = BaseAppUtil.getRealScreenHeight() / 2
        // The real screen height is halved with integer division: on a 2400-pixel screen a top of
        // 1200 hides and 1201 shows.
        if (dependency.top <= middleHeight) {
            listener?.hide()
        } else {
            listener?.show()
        }
        // The mask fills the space above the dependency.
        child.y = 0.toFloat()
        val params = child.layoutParams as CoordinatorLayout.LayoutParams
        // Returning true tells the CoordinatorLayout that the child's size changed, so the new
        // height is applied on layout.
        params.height = dependency.top
        params.topMargin = 0
        return true
    }

    companion object {
        private const val TAG = "TextDetectMaskBehavior"
    }
}
