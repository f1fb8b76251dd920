package com.huawei.ixbeto.translatemodule.fullscreentranslate

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Full Screen Translate Mask Behavior.
 *
 */
class FullScreenTranslateMaskBehavior : CoordinatorLayout.Behavior<View>()
