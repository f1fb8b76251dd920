package com.huawei.ixbeto.app

import com.huawei.scanner.basicmodule.activity.BaseActivity

/**
 * Base of the app's own pages (privacy, agreement, about, introduction): the common activity
 * behaviour of BaseActivity (lock-screen start, exit broadcast, screen density).
 */
open class BaseIxbeToActivity : BaseActivity() {
    /**
     * Set by a page that lays itself out instead of taking the common layout.
     */
    var isCustomLayout = false

    /**
     * Set by an agreement page that is shown full screen.
     */
    var agreedPageFullScreen = false

    /**
     * Set by a page of the settings (the introduction).
     */
    @JvmField
    var isSettingsPage = false
}
