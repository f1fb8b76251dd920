/*
 * Keeps a CoordinatorLayout child's top edge at the top of one chosen view. setDependentView picks
 * that view, and the layout then calls onDependentViewChanged whenever that view moves.
 */
package com.huawei.ixbeto.sheetuikit.banner

import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.log.Logger

class FloatBannerBehavior : CoordinatorLayout.Behavior<View>() {
    private var dependentView: View? = null

    fun setDependentView(dependentView: View) {
        this.dependentView = dependentView
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Until setDependentView is called, dependentView is null and no view matches, so the
        // child never follows anything.
        return dependency == dependentView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.y = dependency.top.toFloat()
        Logger.logInfo(TAG, "onDependentViewChanged dependency: ${dependency.top}, child: ${child.y}")
        // Returning true tells CoordinatorLayout that the child's position was changed.
        return true
    }

    companion object {
        private const val TAG = "FloatBannerBehavior"
    }
}
