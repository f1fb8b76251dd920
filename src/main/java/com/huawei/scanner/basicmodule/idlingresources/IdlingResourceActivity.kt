/*
 * Base activity exposing optional idling hooks for tests; both stay null unless assigned, so
 * callers must null-check.
 */
package com.huawei.scanner.basicmodule.idlingresources

import androidx.fragment.app.FragmentActivity

/**
 * Activity,用于处理Idlingresource
 */
open class IdlingResourceActivity : FragmentActivity() {

    var hiVisionCountingIdlingResource: HiVisionCountingIdlingResource? = null

    var hiVisionBooleanIdlingResource: HiVisionBooleanIdlingResource? = null
}
