/*
 * Receives a rendered card view, or null when no view was produced.
 */
package com.huawei.scanner.hwclassify.viewholder

import android.view.View

interface RenderFinishListener {
    fun onRenderFinish(view: View?)
}
