/*
 * Image source that points to an Android resource id.
 */
package imageloader.config.target

class ResourceLoadingType(val resId: Int) : LoadingType()
