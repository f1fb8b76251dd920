/*
 * Implements LanguagePref without adding any members or behavior.
 */
package app.language.selector

import app.language.LanguagePref

class LanguagePrefImpl : LanguagePref
