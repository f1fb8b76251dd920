package app.textselect

/**
 * A word's place in the OCR result: the index of its line and of the word within that line.
 * (-1, -1) stands for no position.
 */
data class TextPosition(var line: Int, var word: Int) {
    fun updatePosition(line: Int, word: Int) {
        this.line = line
        this.word = word
    }

    fun isValid(): Boolean = line >= 0 && word >= 0
}
