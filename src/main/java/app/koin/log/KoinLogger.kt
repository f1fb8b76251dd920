/*
 * Offers five logging calls, verbose through error, each taking a level, an optional message and
 * an integer; every body is empty, so calls have no effect.
 */
package app.koin.log

import org.koin.core.component.KoinComponent

class KoinLogger : KoinComponent {

    fun logVerbose(level: Int, msg: String?, throwable: Int) {}

    fun logDebug(level: Int, msg: String?, throwable: Int) {}

    fun logInfo(level: Int, msg: String?, throwable: Int) {}

    fun logWarn(level: Int, msg: String?, throwable: Int) {}

    fun logError(level: Int, msg: String?, throwable: Int) {}
}
