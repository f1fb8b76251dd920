/*
 * Chooses which tab of a translation sheet to select, and supplies each tab's title, icon and mask
 * behaviour. Tab keys come from a TabConfig, and a ContentTypeProvider maps between keys, tab
 * indexes and content types. Most resolve methods scan one configured key list in order and return
 * the tab index of the first key that is also available, or 0 when none is. Display data comes
 * from an optional TabDataSource found in the given scope, with empty or zero defaults when it is
 * absent. Mask decisions depend on whether the whole MaskStatus is masked, or only its single
 * image.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.huawei.hag.abilitykit.proguard.ContentTypeProvider
import com.huawei.hag.abilitykit.proguard.EmptyMaskStatus
import com.huawei.hag.abilitykit.proguard.FeatureSwitch
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.TabConfig
import com.huawei.hag.abilitykit.proguard.TabDataSource
import com.huawei.hag.abilitykit.proguard.TabSelectAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class PageDetectTabSelectAdapter(private val scope: Scope) : TabSelectAdapter, KoinComponent {
    /**
     * Looked up in the given scope rather than the global context, and may be null. Every method
     * that reads it falls back to an empty string, zero or a blank bitmap.
     */
    private val dataSource: TabDataSource? by scope.injectOrNull()
    /**
     * These three are resolved lazily from the global Koin context on first use.
     */
    private val typeMapper: ContentTypeProvider by inject()
    private val tabConfig: TabConfig by inject()
    private val featureSwitch: FeatureSwitch by inject()

    /**
     * Example: default keys [3, 1] with available tabs {1, 2} skip 3 and return toTabIndex(1). If
     * no key is available the result is 0. The available list is fetched again for each key.
     */
    private fun resolveDefaultTab(): Int {
        for (key in tabConfig.getDefaultTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    private fun resolveSingleTab(): Int {
        for (key in tabConfig.getSingleTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    private fun resolveLongTab(): Int {
        for (key in tabConfig.getLongTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    override fun getTabTitle(index: Int): String {
        return dataSource?.getTitle(index) ?: ""
    }

    override fun getTabDescription(index: Int): String {
        return dataSource?.getDescription(index) ?: ""
    }

    /**
     * Always returns a new size-by-size ARGB bitmap, so size must be positive for createBitmap to
     * accept it. The bitmap stays transparent when there is no data source or no icon. Otherwise
     * the icon is tinted with color and drawn stretched over the whole bitmap.
     */
    override fun createTabIcon(index: Int, size: Int, color: Int, isSelected: Boolean): Bitmap {
        val innerIconBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val icon: Drawable? = dataSource?.getIcon(index, isSelected)
        if (icon != null) {
            val canvas = Canvas(innerIconBitmap)
            icon.setTint(color)
            icon.setBounds(0, 0, size, size)
            icon.draw(canvas)
        }
        return innerIconBitmap
    }

    override fun getCount(): Int {
        return dataSource?.getCount() ?: 0
    }

    /**
     * Example: 5 tabs with 2 hidden gives 3. With no data source both counts are 0, giving 0.
     */
    override fun getRemainingCount(): Int {
        val count = getCount()
        return count - (dataSource?.getHiddenCount() ?: 0)
    }

    override fun isTextTab(index: Int): Boolean {
        return typeMapper.getContentType(index) == 5
    }

    /**
     * An empty or fully masked status goes to the long tab. Otherwise the single tab is chosen
     * when only the single image is masked, and the default tab in every other case.
     */
    override fun resolveTab(activity: Activity, maskStatus: MaskStatus): Int {
        if (maskStatus is EmptyMaskStatus) {
            return resolveLongTab()
        }
        if (maskStatus.isMasked()) {
            return resolveLongTab()
        }
        return if (isMaskedSingle(maskStatus)) resolveSingleTab() else resolveDefaultTab()
    }

    /**
     * Checks run in order and the first match wins. An unsupported tab under a masked status shows
     * the mask only when allImages is non-empty, and on the single tab only if some image in it is
     * masked. Next, a non-single tab shows it when only the single image is masked, and the single
     * tab shows it when any image is masked. Any remaining tab shows it only if its type is
     * supported and the status is unmasked.
     */
    override fun shouldShowMask(index: Int, maskStatus: MaskStatus): Boolean {
        if (!isSupportedType(index) && maskStatus.isMasked()) {
            if (maskStatus.allImages != null && maskStatus.allImages.isNotEmpty()) {
                return if (isSingleTabItem(index)) hasAnyMaskedImage(maskStatus) else true
            }
            return false
        }
        if (!isSingleTab(index) && isMaskedSingle(maskStatus)) {
            return true
        }
        if (isSingleTab(index) && !isMaskedSingle(maskStatus)) {
            return hasAnyMaskedImage(maskStatus)
        }
        return isSupportedType(index) && !maskStatus.isMasked()
    }

    override fun resolveFallbackTab(): Int {
        for (key in tabConfig.getFallbackTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    override fun resolveFirstTab(): Int {
        for (key in tabConfig.getFirstTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    /**
     * Follows the same branches as resolveTab, with one exception: for an unmasked status whose
     * single image is not masked, it can return -2. That happens when the feature switch is on and
     * the first default key is 3. Since -2 is not a tab index, it needs separate handling before
     * it is used as one.
     */
    override fun resolveMaskedTab(activity: Activity, maskStatus: MaskStatus): Int {
        if (maskStatus is EmptyMaskStatus) {
            return resolveLongTab()
        }
        val tab: Int
        if (maskStatus.isMasked()) {
            tab = resolveLongTab()
        } else if (isMaskedSingle(maskStatus)) {
            tab = resolveSingleTab()
        } else {
            val defaultTabs = tabConfig.getDefaultTabs()
            // firstOrNull keeps an empty default list from throwing; null never equals 3, so that
            // case falls through to resolveDefaultTab.
            if (featureSwitch.isEnabled() && defaultTabs.firstOrNull() == 3) {
                return -2
            }
            tab = resolveDefaultTab()
        }
        return tab
    }

    /**
     * There is no long-tab branch here, so a fully masked status gets the default tab.
     */
    override fun resolveMaskTab(maskStatus: MaskStatus): Int {
        return if (isMaskedSingle(maskStatus)) resolveSingleTab() else resolveDefaultTab()
    }

    override fun resolveTextTab(): Int {
        for (key in tabConfig.getTextTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    override fun resolveShoppingTab(): Int {
        for (key in tabConfig.getShoppingTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    /**
     * Checks only the fixed key 2 instead of a configured list, returning 0 when that key is
     * unavailable.
     */
    override fun resolveSecondTab(): Int {
        return if (tabConfig.getAvailableTabs().contains(2)) typeMapper.toTabIndex(2) else 0
    }

    override fun resolveSecondaryTab(): Int {
        for (key in tabConfig.getSecondaryTabs()) {
            if (tabConfig.getAvailableTabs().contains(key)) {
                return typeMapper.toTabIndex(key)
            }
        }
        return 0
    }

    /**
     * Uses the same order of checks as shouldShowMask, but the first three cases return true
     * outright without looking at allImages.
     */
    override fun needsRefresh(index: Int, maskStatus: MaskStatus): Boolean {
        if (!isSupportedType(index) && maskStatus.isMasked()) {
            return true
        }
        if (!isSingleTab(index) && isMaskedSingle(maskStatus)) {
            return true
        }
        if (isSingleTab(index) && !isMaskedSingle(maskStatus)) {
            return true
        }
        return isSupportedType(index) && !maskStatus.isMasked()
    }

    /**
     * Returns one of two string resources looked up by numeric id, or an empty string. An empty
     * status gives the first string unless the content type is 5. Otherwise, a missing text block
     * or one with no lines gives the second string. After that, the first string is returned only
     * when allImages is null or empty.
     */
    override fun getEmptyHint(index: Int, maskStatus: MaskStatus): String {
        if (maskStatus is EmptyMaskStatus) {
            return if (typeMapper.getContentType(index) != 5) {
                BaseAppUtil.getContext().getString(2131886302)
            } else {
                ""
            }
        }
        if (maskStatus.getTextBlock() == null || maskStatus.getTextBlock().getLines().isEmpty()) {
            return BaseAppUtil.getContext().getString(2131886300)
        }
        return if (maskStatus.allImages.isNullOrEmpty()) {
            BaseAppUtil.getContext().getString(2131886302)
        } else {
            ""
        }
    }

    /**
     * Maps the tab index to its content type and checks that type against the configured supported
     * types.
     */
    override fun isSupportedType(index: Int): Boolean {
        val contentType = typeMapper.getContentType(index)
        return tabConfig.getSupportedTypes().contains(contentType)
    }

    override fun getLongTab(): Int {
        return resolveLongTab()
    }

    override fun isDisabled(index: Int): Boolean {
        return false
    }

    /**
     * The activity is ignored; the answer depends only on content type 3 and the feature switch.
     */
    override fun shouldShowTab(activity: Activity, index: Int): Boolean {
        return typeMapper.getContentType(index) == 3 && featureSwitch.isEnabled()
    }

    override fun isTextItem(position: Int): Boolean {
        return typeMapper.getContentType(position) == 5
    }

    override fun isTextPage(position: Int): Boolean {
        return typeMapper.getContentType(position) == 5
    }

    /**
     * Both indexes are recomputed on each call. Because each resolver falls back to 0, position 0
     * matches whenever either list has no available key.
     */
    override fun isDefaultOrLongTab(position: Int): Boolean {
        return position == resolveLongTab() || position == resolveSecondaryTab()
    }

    /**
     * A null allImages counts as having no masked image.
     */
    private fun hasAnyMaskedImage(maskStatus: MaskStatus): Boolean {
        val allImages = maskStatus.allImages
        return allImages?.any { it.isMasked() } == true
    }

    /**
     * True only when the overall status is unmasked but its single image is masked; a null single
     * image gives false.
     */
    private fun isMaskedSingle(maskStatus: MaskStatus): Boolean {
        return !maskStatus.isMasked() && maskStatus.getSingleImage()?.isMasked() == true
    }

    /**
     * Rescans the single-tab list on every call and gives the same answer as isSingleTabItem.
     */
    private fun isSingleTab(index: Int): Boolean {
        return index == resolveSingleTab()
    }

    override fun isSingleTabItem(index: Int): Boolean {
        return index == resolveSingleTab()
    }
}
