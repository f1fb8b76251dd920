/*
 * Mode names for state-change reports; the reporter writes ZOOM_ICON into its zoom-icon payload.
 */
package com.huawei.ixbeto.texttranslate.helper

enum class StateChangeEnum(val value: String) {
    SLIDE("slide"), HANDLE("handle"), ZOOM_ICON("zoom_icon")
}
