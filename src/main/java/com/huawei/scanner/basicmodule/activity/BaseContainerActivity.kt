package com.huawei.scanner.basicmodule.activity

import android.os.Bundle
import com.huawei.android.view.WindowManagerEx
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Base of the activities that ActivityContainer tracks; each sets how its window uses the curved
 * side region of the screen.
 */
abstract class BaseContainerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityContainer.getInstance().addActivity(this)
        if (BaseAppUtil.isQVersion()) {
            val layoutParams = window.attributes
            WindowManagerEx.LayoutParamsEx(layoutParams).setDisplaySideMode(getDisplaySideMode())
            window.attributes = layoutParams
        }
    }

    override fun onDestroy() {
        ActivityContainer.getInstance().removeActivity(this)
        super.onDestroy()
    }

    /**
     * The window's side display mode: 0 none, 1 content into the side region, 2 side region black.
     */
    abstract fun getDisplaySideMode(): Int
}
