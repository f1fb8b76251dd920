/*
 * Exposes a tab's selection state to accessibility services and links accessibility focus to the
 * presenter's timer. Gaining focus cancels the timer, clearing focus starts it, and then the event
 * is dispatched as usual.
 */
package com.huawei.ixbeto.sheetuikit.tabselector

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Tab AccessibilityDelegate
 */
class AccessibilityStateDelegate(
  private val isSelected: Boolean,
  private val bottomSheetHeaderTabSelectorView: BottomSheetHeaderTabSelectorView
) : View.AccessibilityDelegate() {

  /**
   * A selected tab is reported as not clickable and loses its click action, so services offer
   * activation only on unselected tabs.
   */
  override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
    super.onInitializeAccessibilityNodeInfo(host, info)
    info.setSelected(isSelected)
    info.setClickable(!isSelected)
    if (isSelected) {
      info.removeAction(AccessibilityNodeInfo.ACTION_CLICK)
    } else {
      info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
    }
  }

  override fun sendAccessibilityEventUnchecked(host: View?, event: AccessibilityEvent?) {
    if (event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
      bottomSheetHeaderTabSelectorView.presenter?.startTimer()
    }
    if (event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
      bottomSheetHeaderTabSelectorView.presenter?.cancelTimer()
    }
    super.sendAccessibilityEventUnchecked(host, event)
  }
}
