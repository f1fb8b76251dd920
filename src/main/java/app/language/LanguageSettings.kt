package app.language

/**
 * Declares no members or state of its own.
 */
class LanguageSettings
