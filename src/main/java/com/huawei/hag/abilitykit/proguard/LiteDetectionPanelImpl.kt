package com.huawei.hag.abilitykit.proguard

/**
 * The result panel of the lite detection screen: the screen hides it while it shows its result
 * sheet and shows it again when the user leaves with Home or Recents.
 */
class LiteDetectionPanelImpl : LiteDetectionPanel, LiteDetectionPresenter {
    private var panelVisible = true

    override fun setPanelVisible(visible: Boolean) {
        panelVisible = visible
    }
}
