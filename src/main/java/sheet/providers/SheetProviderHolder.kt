/*
 * Holds one instance of each of the five provider filters, created with the holder and shared by
 * every caller, and hands them out through getters; selectProviders picks between the text and
 * limited filters based on a display mode.
 */
package sheet.providers

import com.huawei.ixbeto.sheetuikit.viewmodel.DisplayMode
import drawing.dynamic.DynamicDrawingFilter

class SheetProviderHolder {
    @JvmField
    val minimalProviders = MinimalSheetProviders()
    @JvmField
    val textProviders = TextSheetProviders()
    @JvmField
    val otherProviders = OtherSheetProviders()
    @JvmField
    val imageProviders = ImageSheetProviders()
    @JvmField
    val limitedProviders = LimitedSheetProviders()
    fun getTextProviders(): DynamicDrawingFilter {
        return textProviders
    }

    fun getLimitedProviders(): DynamicDrawingFilter {
        return limitedProviders
    }

    fun getImageProviders(): DynamicDrawingFilter {
        return imageProviders
    }

    /**
     * A null or DEFAULT mode yields the text filter, and every other mode yields the limited
     * filter.
     */
    fun selectProviders(displayMode: DisplayMode?): DynamicDrawingFilter {
        if (displayMode == null || displayMode == DisplayMode.DEFAULT) {
            return getTextProviders()
        }
        return getLimitedProviders()
    }

    fun getMinimalProviders(): DynamicDrawingFilter {
        return minimalProviders
    }

}
