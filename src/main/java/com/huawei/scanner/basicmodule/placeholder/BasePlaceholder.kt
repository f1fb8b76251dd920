/*
 * Base view for empty layout slots that resize themselves to fit the current screen. When the
 * configuration changes or the window becomes visible, doLayoutAdapter chooses portrait or
 * landscape handling through ScreenUtil. It then lets the subclass fill in margins and size, and
 * assigns the params back so the view lays out again.
 */
package com.huawei.scanner.basicmodule.placeholder

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 占位符基类
 *
 */
abstract class BasePlaceholder : View {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        doLayoutAdapter()
    }

    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            doLayoutAdapter()
        }
    }

    /**
     * Params that are not margin params, including null before the view has a parent, are replaced
     * by a zero-size MarginLayoutParams, so subclasses always get a non-null object that supports
     * margins.
     */
    private fun doLayoutAdapter() {
        var layoutParams = this.layoutParams
        if (layoutParams !is MarginLayoutParams) {
            layoutParams = MarginLayoutParams(0, 0)
        }

        // Only portrait on a screen that is not the Dxd main screen takes the portrait path; every
        // other case, including landscape, goes to adapterLandLayoutParams.
        if (ScreenUtil.isPortraitAndNotDxdMainScreen()) {
            adapterLayoutParams(layoutParams)
        } else {
            adapterLandLayoutParams(layoutParams)
        }
        // Reassigning the params requests a new layout; edits made in place by the subclass would
        // not be applied without it.
        this.layoutParams = layoutParams
    }

    abstract fun adapterLayoutParams(layoutParams: MarginLayoutParams)

    abstract fun adapterLandLayoutParams(layoutParams: MarginLayoutParams)
}
