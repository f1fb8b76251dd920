/*
 * ItemFilter whose shouldFilter returns false for every index, including negative ones.
 */
package app.ixbeto.sheet.fragment

/**
 * 默认不过滤任何项。
 */
class RejectAllFilter : ItemFilter {
    override fun shouldFilter(index: Int): Boolean = false
}
