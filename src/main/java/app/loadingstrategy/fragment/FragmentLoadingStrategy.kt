/*
 * Holds which recognition fragments should show loading plus whether the first object classify
 * runs, and answers combined questions over the two loading flags; the third flag defaults to
 * true.
 */
package app.loadingstrategy.fragment

data class FragmentLoadingStrategy(
    // 是否需要加载物体加载
    val isObjectRecognizeNeedLoading: Boolean,
    // 是否需要加载购物加载
    val isShoppingNeedLoading: Boolean,
    // 是否需要进行第一次物体识别
    val isNeedFirstObjectClassify: Boolean = true
) {
    fun isAnyLoadingNeeded(): Boolean {
        return isObjectRecognizeNeedLoading || isShoppingNeedLoading
    }

    fun isOnlyObjectNeedLoading(): Boolean {
        return isObjectRecognizeNeedLoading && !isShoppingNeedLoading
    }

    fun isOnlyShoppingNeedLoading(): Boolean {
        return !isObjectRecognizeNeedLoading && isShoppingNeedLoading
    }
}
