/*
 * Turns an intent that points at a multi-screenshot image into a bitmap for the first view of
 * scroll translation. getScrollTranslateFirstShowBitmap is the entry point. On a phone it returns
 * the bitmap from the injected BitmapCache when that bitmap is not empty. Otherwise it calls
 * cropBitmapByIntent. That method checks the intent's URI host, copies the content to a temp file
 * and decodes it. It then crops the status bar and any height beyond one screen. If decoding gives
 * an empty bitmap, it falls back to the cache.
 */
package com.huawei.ixbeto.translatemodule.model

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import com.huawei.hag.abilitykit.proguard.BitmapCache
import com.huawei.hag.abilitykit.proguard.BitmapCropUtil
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

import java.io.File
import java.io.IOException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class LongScreenshotBitmapProcess : KoinComponent {
  /**
   * When non-null, cropBitmapByIntent returns this bitmap at once and skips loading and cropping.
   */
  private var lastBitmap: Bitmap? = null

  private val bitmapCache: BitmapCache by inject()

  private fun copyUriToTempFile(uri: Uri?): File? {
    return try {
      // The file name is fixed, so each call deletes and overwrites the copy from the previous
      // call.
      val tempPictureFile: File = File(BaseAppUtil.getContext().filesDir.canonicalPath, "temp.jpg")
      if (tempPictureFile.exists()) {
        Logger.i("LongScreenshotBitmapProcess", "delete tempPictureFile is succeed: " + tempPictureFile.delete())
      }
      // A result of 0 from copyUriFile counts as success, and any other value makes this method
      // return null.
      return if (FileUtil.copyUriFile(uri, tempPictureFile.canonicalPath) != 0) {
        Logger.w("LongScreenshotBitmapProcess", "getBitmapFileByUri: copyUriFile failed")
        null
      } else {
        tempPictureFile
      }
    } catch (e: IOException) {
      Logger.i("LongScreenshotBitmapProcess", "getBitmapFileByUri failed: IOException")
      null
    }
  }

  fun loadBitmapFromIntent(intent: Intent?): Bitmap? {
    // When getUriByIntent rejects the URI or the copy fails, a null path reaches getBitmapByPath.
    return BitmapUtil.getBitmapByPath(this.copyUriToTempFile(this.getUriByIntent(intent))?.canonicalPath)
  }

  private fun cropBitmapByIntent(intent: Intent?): Bitmap? {
    val currentLastBitmap: Bitmap? = this.lastBitmap
    if (currentLastBitmap != null) {
      return currentLastBitmap
    } else {
      val bitmap: Bitmap? = this.loadBitmapFromIntent(intent)
      // An empty decode result falls back to whatever the injected cache holds.
      if (BitmapUtil.isEmptyBitmap(bitmap)) {
        return this.bitmapCache.getBitmap()
      } else {
        val statusBarHeight: Int = ScreenUtil.getStatusBarHeight(BaseAppUtil.getContext())
        val cropHeight: Int = if (bitmap != null) {
          // With a bitmap height of 5000, a status bar of 80 and a screen height of 2400, the
          // value is 5000 - 80 - 2400 = 2520. A bitmap 2000 tall gives -480, which the branch
          // below turns into 0.
          bitmap.height - statusBarHeight - ScreenUtil.getScreenHeight(BaseAppUtil.getContext())
        } else {
          0
        }
        return if (cropHeight < 0) {
          BitmapCropUtil.cropBitmap(bitmap, statusBarHeight, 0)
        } else {
          BitmapCropUtil.cropBitmap(bitmap, statusBarHeight, cropHeight)
        }
      }
    }
  }

  fun getScrollTranslateFirstShowBitmap(intent: Intent?): Bitmap? {
    val cachedBitmap: Bitmap? = this.bitmapCache.getBitmap()
    // Pads always take the intent path, and phones take it only when the cached bitmap is empty.
    if (!ScreenUtil.isPad() && !BitmapUtil.isEmptyBitmap(cachedBitmap)) {
      Logger.i("LongScreenshotBitmapProcess", "getScrollTranslateFirstShowBitmap: is phone")
      return cachedBitmap
    } else {
      Logger.i("LongScreenshotBitmapProcess", "getScrollTranslateFirstShowBitmap: current devices is pad or lastBitmap is empty")
      return this.cropBitmapByIntent(intent)
    }
  }

  // Only accepts a URI whose host belongs to the multi-screenshot provider of the current product.
  private fun getUriByIntent(intent: Intent?): Uri? {
    val host: String? = intent?.getData()?.getHost()
    // This stays null when the intent, its data or its host is null, which is why the check below
    // compares with true.
    var isMultiScreenShot: Boolean? = null
    if (ProductUtils.isNewHonorSProduct()) {
      if (host != null) {
        // The host must match exactly or continue after a dot. For example,
        // "com.hihonor.HnMultiScreenShot.x" passes, but "com.hihonor.HnMultiScreenShotX" does not.
        isMultiScreenShot = host == "com.hihonor.HnMultiScreenShot" || host.startsWith("com.hihonor.HnMultiScreenShot.")
      }
    } else if (host != null) {
      isMultiScreenShot = host == "com.huawei.HwMultiScreenShot" || host.startsWith("com.huawei.HwMultiScreenShot.")
    }

    val uri: Uri?
    if (isMultiScreenShot == true) {
      uri = intent?.getData()
    } else {
      uri = null
      Logger.w("LongScreenshotBitmapProcess", "getUriByIntent failed")
    }

    return uri
  }
}
