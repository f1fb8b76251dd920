/*
 * Declares an empty utility class that has no members or state.
 */
package app.elravik.lifecycle

class LifecycleUtils {
}
