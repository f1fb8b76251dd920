/*
 * View contract for reading and setting the selected origin and target indexes.
 */
package app.language.selector

interface LanguageSelectorView {
    fun getOriginIndex(): Int

    fun getTargetIndex(): Int

    fun setSelectedIndexes(origin: Int, target: Int)
}
