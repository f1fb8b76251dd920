/*
 * SheetState subclass holding a mutable DisplayMode, which starts at DisplayMode.DEFAULT.
 */
package app.ixbeto.sheet.state

import com.huawei.ixbeto.sheetuikit.viewmodel.DisplayMode

class DisplayModeState : SheetState() {
    var displayMode: DisplayMode = DisplayMode.DEFAULT
}
