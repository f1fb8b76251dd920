/*
 * Declares one suspending call that produces content as a String.
 */
package app.privacy.area

/**
 * 内容加载器接口
 */
interface ContentLoader {
    suspend fun loadContent(): String
}
