/*
 * Lists two display modes, EXCLUDE and DEFAULT, carrying no data.
 */
package com.huawei.ixbeto.sheetuikit.viewmodel

enum class DisplayMode {
    EXCLUDE,

    DEFAULT;
}
