/*
 * Image source that points to an Android content or file Uri.
 */
package imageloader.config.target

import android.net.Uri

class UriLoadingType(val uri: Uri) : LoadingType()
