/*
 * Common parent type for the different kinds of image source.
 */
package imageloader.config.target

sealed class LoadingType
