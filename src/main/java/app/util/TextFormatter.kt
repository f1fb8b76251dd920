/*
 * Joins tokens into one string, putting single spaces around alphabetic words. Other tokens are
 * appended as they are, except a lone space token that would follow an existing space.
 */
package app.util

import java.util.regex.Pattern

class TextFormatter {
    fun joinWords(words: MutableList<String>): String {
        //判断是否是字母单词（可含一个撇号）
        val pattern =
            Pattern.compile("^[A-Za-z]+[']?[A-Za-z]*$")
        val result = StringBuilder()
        // This leading space lets the last-character checks work before the first word, and the
        // final trim removes it.
        result.append(" ")
        words.forEach { word ->
            if (pattern.matcher(word).matches()) {
                if (result[result.length - 1].toString() != " ") {
                    result.append(" ")
                }

                result.append(word)
                result.append(" ")
            } else {
                if (word == " " && result[result.length - 1].toString() == " ") {
                    //跳过
                } else {
                    result.append(word)
                }
            }
        }
        return result.toString().trim()
    }
}
