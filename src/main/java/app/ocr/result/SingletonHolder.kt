/*
 * Holds one eagerly created shared instance, which getInstance returns.
 */
package app.ocr.result

open class SingletonHolder {
    companion object {
        private val instance = SingletonHolder()
        fun getInstance(): SingletonHolder {
            return instance
        }
    }
}
