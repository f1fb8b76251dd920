/*
 * Marker type with no members; LanguageIndexHelper receives one in its constructor.
 */
package app.language

interface LanguagePref
