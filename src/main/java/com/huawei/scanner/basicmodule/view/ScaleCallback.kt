/*
 * Callback pair reporting whether a finished pinch enlarged or narrowed the content.
 */
package com.huawei.scanner.basicmodule.view

interface ScaleCallback {
    fun scaleEnlarge()

    fun scaleNarrow()
}
