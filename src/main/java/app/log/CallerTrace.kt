/*
 * Turns the current thread's stack trace into text, so that log lines can show the call path that
 * led to them.
 */
package app.log

/**
 * Get [StackTraceElement]s to locate the caller
 */
object CallerTrace {
    /**
     * Joins the first level frames with newlines and puts no newline after the last one. A level
     * of zero or less runs no loop and returns an empty string.
     */
    fun captureStack(level: Int): String {
        val stackTrace = Thread.currentThread().stackTrace
        if (stackTrace.size < level) {
            return "level too big requested  is $level"
        }
        val sb = StringBuilder()
        for (i in 0 until level) {
            sb.append(stackTrace[i])
            if (i < level - 1) { sb.append("\n") }
        }
        return sb.toString()
    }
}
