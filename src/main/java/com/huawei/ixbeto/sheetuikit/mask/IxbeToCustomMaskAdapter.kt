/*
 * Presents one mask fragment through the FragmentHost interface. Every position maps to the same
 * fragment, which Koin resolves once from the activity scope. The load calls enter or leave the
 * mask, and the host offers no event listeners. If the scope cannot create the fragment, the
 * getters return null and the other calls do nothing.
 */
package com.huawei.ixbeto.sheetuikit.mask

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.search.view.EventListener
import app.search.view.FragmentHost
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskViewImpl
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * 自定义蒙层的代理类
 */
class IxbeToCustomMaskAdapter(
    activity: Activity,
    activityScope: Scope,
) : FragmentHost, KoinComponent {

    /**
     * SYNCHRONIZED lets callers on different threads share a single resolution, and so a single
     * fragment instance.
     */
    private val hiAiMaskView by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        activityScope.getOrNull<HiAiMaskViewImpl> {
            parametersOf(activity, activityScope)
        }
    }

    override fun getCurrentFragment(): Fragment? {
        return hiAiMaskView
    }

    /**
     * The position is ignored, so any index, even one out of range, returns the same fragment.
     */
    override fun getFragmentAt(position: Int): Fragment? {
        return hiAiMaskView
    }

    override fun getItems(): List<EventListener> {
        return emptyList()
    }

    override fun getBehavior(position: Int): CoordinatorLayout.Behavior<View>? {
        return hiAiMaskView?.getBehavior()
    }

    /**
     * Loading the fragment leaves the mask, while loadPreview enters it.
     */
    override suspend fun loadFragment(position: Int) {
        hiAiMaskView?.exitMask()
    }

    override suspend fun loadPreview(position: Int) {
        hiAiMaskView?.enterMask()
    }

    /**
     * A null bitmap is passed straight through to the mask.
     */
    override fun setPreview(bitmap: Bitmap?) {
        hiAiMaskView?.setBackground(bitmap)
    }
}
