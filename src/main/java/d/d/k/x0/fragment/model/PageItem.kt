package d.d.k.x0.fragment.model

/**
 * page item
 */
sealed class PageItem
