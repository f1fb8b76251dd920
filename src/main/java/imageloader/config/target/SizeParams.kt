/*
 * Common parent type for size settings of an image request.
 */
package imageloader.config.target

sealed class SizeParams
