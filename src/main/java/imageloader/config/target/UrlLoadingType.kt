/*
 * Image source given as a URL string that can be reassigned.
 */
package imageloader.config.target

class UrlLoadingType(var url: String) : LoadingType()
