/*
 * Base for language selectors. Subclasses supply the index helper, which is built once on the
 * first getLanguageHelper call. The lateinit view throws if it is read before it is assigned.
 */
package app.language.selector

import app.language.LanguageIndexHelper
import org.koin.core.component.KoinComponent

abstract class LanguageSelectorBase : KoinComponent {

    /**
     * The lazy delegate defers the abstract call until first use, so a subclass's construction has
     * finished before createLanguageHelper runs.
     */
    private val helper: Lazy<LanguageIndexHelper> = lazy { createLanguageHelper() }

    abstract fun createLanguageHelper(): LanguageIndexHelper

    lateinit var view: LanguageSelectorView

    fun getLanguageHelper(): LanguageIndexHelper {
        return helper.value
    }

    private fun applyOriginLanguage() {
        val id = getLanguageHelper().getOriginIndex("zh")
        view.setSelectedIndexes(id, view.getOriginIndex())
    }

    private fun applyTargetLanguage() {
        val id = getLanguageHelper().getTargetIndex("zh")
        view.setSelectedIndexes(view.getTargetIndex(), id)
    }
}
