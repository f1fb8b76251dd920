/*
 * Contract for a preview surface owner: a first-preview flag, a stop-event hook and texture
 * release.
 */
package com.huawei.scanner.hivisioncommon.preview

interface SurfaceController {
    var isFirstPreview: Boolean
    fun reviewStopEvent()
    fun releaseSurfaceTexture()
}
