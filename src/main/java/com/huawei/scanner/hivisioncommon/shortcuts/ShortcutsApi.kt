/*
 * Lets callers hand an Intent to the implementing shortcut component.
 */
package com.huawei.scanner.hivisioncommon.shortcuts

import android.content.Intent

interface ShortcutsApi {
    fun setActionIntent(intent: Intent)
}
