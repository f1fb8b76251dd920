/*
 * Chooses which fragments show loading: before detection it reuses the selected bitmap's flags,
 * and after classification it looks the main category up in two tables, loading both object and
 * shopping when neither table gives true.
 */
package app.loadingstrategy

import d.d.k.x0.fragment.model.BitmapItem
import app.loadingstrategy.fragment.FragmentLoadingStrategy
import app.log.Logger
import com.huawei.scanner.cvclassify.bean.CvClassifyResult

class LoadingStrategyFactory {

    /**
     * The item's isFlipped and isEditable become the object and shopping flags, and the first
     * object classify is turned off.
     */
    fun createInitLoadingStrategy(selectData: BitmapItem): FragmentLoadingStrategy {
        Logger.logInfo(
            TAG,
            "createInitLoadingStrategy enter"
        )
        Logger.logInfo(TAG, "default loading")
        return FragmentLoadingStrategy(
            selectData.isFlipped,
            selectData.isEditable,
            false
        )
    }

    fun createLoadingStrategyAfterDetection(classifyResult: CvClassifyResult?): FragmentLoadingStrategy {
        Logger.logInfo(
            TAG,
            "createLoadingStrategyAfterDetection enter"
        )
        // With no result, category becomes a strategy object that is no key in either table, so
        // both lookups give false and the else branch loads both.
        val category = classifyResult?.mainCategory ?: FragmentLoadingStrategy(true, true)
        val isObjectShouldLoad = isObjectShouldLoad(category)
        val isShoppingShouldLoad = isShoppingShouldLoad(category)
        Logger.logInfo(
            TAG, "createLoadingStrategyAfterDetection, category is: " +
                    "$category isObjectShouldLoad:$isObjectShouldLoad, isShoppingShouldLoad:$isShoppingShouldLoad"
        )
        // For example, 105 gives object loading only, 1 gives both, and 3 or an unknown code gives
        // both through the else branch.
        return if (isObjectShouldLoad || isShoppingShouldLoad) {
            FragmentLoadingStrategy(
                isObjectShouldLoad,
                isShoppingShouldLoad
            )
        } else {
            Logger.logInfo(
                TAG,
                "classify result is other, load object and shopping"
            )
            FragmentLoadingStrategy(
                true,
                true
            )
        }
    }

    /**
     * Codes missing from a table count as false.
     */
    private fun isObjectShouldLoad(category: Any): Boolean {
        return objectLoadCategories[category] ?: false
    }

    private fun isShoppingShouldLoad(category: Any): Boolean {
        return shoppingLoadCategories[category] ?: false
    }

    companion object {
        private const val TAG = "LoadingStrategyFactory"
        // category code -> whether object recognition should show loading
        private val objectLoadCategories = mapOf(
            0 to true, 3 to false, 1 to true, 103 to true,
            104 to true, 105 to true, 106 to true, 110 to true,
            109 to true, 16 to true
        )
        // category code -> whether shopping should show loading
        private val shoppingLoadCategories = mapOf(
            0 to false, 3 to false, 1 to true, 103 to true,
            104 to true, 105 to false, 106 to false, 110 to true,
            109 to true, 16 to true
        )
    }
}
