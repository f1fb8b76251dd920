/*
 * Abstract presenter that adds nothing to LanguageSelectorBase; subclasses must still supply
 * createLanguageHelper.
 */
package app.language.selector

import org.koin.core.component.KoinComponent

abstract class LanguageSelectorPresenter : LanguageSelectorBase(), KoinComponent
