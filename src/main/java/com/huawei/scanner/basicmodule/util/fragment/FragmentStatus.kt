package com.huawei.scanner.basicmodule.util.fragment

import androidx.fragment.app.Fragment

/**
 * The fragment's state for a log line: added, removing, detached, hidden, visible, resumed.
 */
fun Fragment.getStatusToString(): String =
    "isAdded=$isAdded, isRemoving=$isRemoving, isDetached=$isDetached, isHidden=$isHidden, " +
        "isVisible=$isVisible, isResumed=$isResumed"
