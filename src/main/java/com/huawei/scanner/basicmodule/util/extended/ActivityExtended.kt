/*
 * Exposes the activity's Boolean and counting idling resources as read-write extension properties
 * that forward directly to its own fields.
 */
package com.huawei.scanner.basicmodule.util.extended

import com.huawei.scanner.basicmodule.idlingresources.HiVisionBooleanIdlingResource
import com.huawei.scanner.basicmodule.idlingresources.HiVisionCountingIdlingResource
import com.huawei.scanner.basicmodule.idlingresources.IdlingResourceActivity

/**
 * Reads and writes pass straight through, and a null value is stored as is.
 */
var IdlingResourceActivity.testBooleanIdlingResource: HiVisionBooleanIdlingResource?
    get() = hiVisionBooleanIdlingResource
    set(value) {
        hiVisionBooleanIdlingResource = value
    }

var IdlingResourceActivity.testCountingIdlingResource: HiVisionCountingIdlingResource?
    get() = hiVisionCountingIdlingResource
    set(value) {
        hiVisionCountingIdlingResource = value
    }
