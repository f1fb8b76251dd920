/*
 * Describes one picture to be saved as a single value: the JPEG bytes and their length, the image
 * size, orientation, capture time and location, the target title and path, MediaStore values, and
 * a PictureSavedCallback.
 */
package app.imagesave

import android.content.ContentResolver
import android.content.ContentValues
import android.location.Location

/**
 * The constructor is internal, so only this module can build a request. frameNum defaults to
 * number when it is left out. Data-class equality compares the jpeg ByteArray by reference, so two
 * requests holding equal bytes in different arrays are not equal.
 */
data class ImageSaveRequest internal constructor(
    private val number: Int,
    private val frameNum: Int = number,
    var contentResolver: ContentResolver? = null,
    var title: String? = null,
    var savePath: String? = null,
    private val isInDocRecog: String? = null,
    var date: Long = 0,
    private var location: Location? = null,
    val orientation: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    private val isAddToMediaStore: Boolean = false,
    private val isThumbnailMatchJpeg: Boolean = false,
    private val pictureSavedCallback: PictureSavedCallback? = null,
    private val specialFileType: Int = 0,
    private val jpegLength: Int = 0,
    val mediaStoreValues: ContentValues? = null,
    private val cameraLocation: Int = 0,
    private val jpeg: ByteArray? = null
)
