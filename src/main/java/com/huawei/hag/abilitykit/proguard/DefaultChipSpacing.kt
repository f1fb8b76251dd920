package com.huawei.hag.abilitykit.proguard

import android.content.Context
import java.text.BreakIterator
import java.util.Locale

/**
 * The word segmenter of the segment card: splits a text into the words that become its chips,
 * with the platform's word boundaries for the locale (the device's when none is given).
 */
class DefaultChipSpacing {
    fun split(text: String, context: Context, locale: Locale?, keepBlanks: Boolean): List<String> {
        val iterator = BreakIterator.getWordInstance(locale ?: context.resources.configuration.locales[0])
        iterator.setText(text)
        val words = mutableListOf<String>()
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            val word = text.substring(start, end)
            if (keepBlanks || word.isNotBlank()) {
                words.add(word)
            }
            start = end
            end = iterator.next()
        }
        return words
    }
}
