package app.bubble

import android.view.View

/**
 * BubbleDelegateProvider - 无障碍委托提供者接口
 *
 * 用于提供气泡的无障碍委托（Accessibility Delegate）。
 * 如果不需要委托，可以返回 null。
 */
interface BubbleDelegateProvider {
    /**
     * 获取无障碍委托
     *
     * @return 无障碍委托对象，如果不需要则返回 null
     */
    val accessibilityDelegate: View.AccessibilityDelegate?
}
