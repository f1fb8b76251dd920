package app.language

/**
 * The text translation's origin and target languages: the default lists.
 */
class LanguageSettings : SupportLanguage by DefaultSupportLanguage()
