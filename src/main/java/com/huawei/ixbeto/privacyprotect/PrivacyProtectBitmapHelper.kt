/*
 * Chooses the bitmap that the privacy-protect flow masks, based on the intent that launched it.
 * The source may be an image file path, the current screenshot loaded through an injected
 * BitmapSource, or an image shared from the system share panel. For shared images the bitmap is
 * decoded and rotated, and its source path is labelled as a known chat package or "common". That
 * label is written back into the caller's intent. Coroutine work runs on the injected scope named
 * by CURRENT_COROUTINE_SCOPE_WORK.
 */
package com.huawei.ixbeto.privacyprotect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyMosaicDetector
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.CoroutineScope
import ocr.source.BitmapSource
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PrivacyProtectBitmapHelper : KoinComponent {
    /**
     * The detector is created lazily on first use, with the application context as its Koin
     * parameter.
     */
    private val privacyMosaicDetector: PrivacyMosaicDetector by inject { parametersOf(BaseAppUtil.getContext()) }

    private val coroutineScope: CoroutineScope by inject(named(CURRENT_COROUTINE_SCOPE_WORK))

    /**
     * Returns a package constant only when the path contains one of chatPackages and the detector
     * sees a chat view in the bitmap; every other case gives CHAT_APP_COMMON.
     */
    private suspend fun getChatAppPackage(packageName: String?, bitmap: Bitmap): String {
        if (packageName == null) {
            return CHAT_APP_COMMON
        }
        if (chatPackages.none { packageName.contains(it) }) {
            Logger.info(TAG, "not chat package")
            return CHAT_APP_COMMON
        }
        // The detector runs only after the substring check passes, so paths from other apps skip
        // detection.
        if (!privacyMosaicDetector.detect(bitmap)) {
            Logger.info(TAG, "not chat view")
            return CHAT_APP_COMMON
        }
        // A path containing WECHAT_PACKAGE and no other package string returns CHAT_APP_WECHAT,
        // because the earlier branches do not match it.
        return when {
            packageName.contains(MEET_IME_PACKAGE) -> {
                CHAT_APP_MEETI_ME
            }

            packageName.contains(QQ_PACKAGE) -> {
                CHAT_APP_QQ
            }

            packageName.contains(WECHAT_PACKAGE) -> {
                CHAT_APP_WECHAT
            }

            else -> {
                CHAT_APP_COMMON
            }
        }
    }

    suspend fun getDefaultScreenshotBitmap(): Bitmap? {
        // The BitmapSource is resolved through Koin on each call, and the caller suspends until
        // the load on the injected scope finishes.
        val bitmapCapture: BitmapSource by inject()
        return coroutineScope.async {
            bitmapCapture.loadBitmap()
        }.await()
    }

    suspend fun getPrivacyProtectBitmap(intent: Intent): Bitmap? {
        // A missing source_key reads as "", which falls through to the else branch.
        val intentAction = IntentExtraUtil.getStringExtra(intent, SOURCE_KEY, "")
        Logger.info(TAG, "getPrivacyProtectBitmap $intentAction")
        return when (intentAction) {
            SCREENSHOT_MOSAIC -> {
                val imgPath = intent.getStringExtra(IMAGE_URI)
                // BitmapFactory.decodeFile returns null for a null or undecodable path, so this
                // branch may yield null.
                BitmapFactory.decodeFile(imgPath)
            }

            TEXT_MOSAIC -> {
                getDefaultScreenshotBitmap()
            }

            DEEP_LINK_TEXT -> {
                getDefaultScreenshotBitmap()
            }

            else -> when {
                // Intents with no recognised source are checked for a share-panel origin before
                // falling back to the screenshot.
                isFromSystemSharePanel(intent) -> {
                    getSystemSharePanelBitmap(intent)
                }

                else -> {
                    Logger.info(TAG, "other case")
                    getDefaultScreenshotBitmap()
                }
            }
        }
    }

    suspend fun getSystemSharePanelBitmap(intent: Intent): Bitmap? {
        var realPath: String?
        val uri: Uri = getImageUri(intent) ?: run {
            Logger.info(TAG, "uri: true")
            return null
        }
        Logger.info(TAG, "uri: false")
        val degree = BitmapUtil.getRotateDegree(uri)
        Logger.info(TAG, "degree:$degree")
        // Rotation is applied before the empty check, so the chat detector and the size test both
        // see the upright image.
        val bitmap = BitmapUtil.rotateBitmap(BitmapUtil.decodeFile(uri), degree)
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.info(TAG, "bitmap is null or recycled")
            return null
        }
        // The file path is resolved here; inside the coroutine an empty result is replaced by the
        // uri text, so the package substring test still has input.
        realPath = BitmapUtil.getPathBitmapFromUri(uri)
        val activityInfo =
            coroutineScope.async {
                // Fall back to the uri text when no file path can be resolved
                if (TextUtils.isEmpty(realPath)) {
                    realPath = uri.toString()
                }
                getChatAppPackage(realPath, bitmap)
            }.await()
        Logger.info(TAG, "activityInfo:$activityInfo")
        // The label is written back into the caller's intent under the "activity" key.
        IntentExtraUtil.putStringExtra(intent, ACTIVITY_NAME, activityInfo)
        // Only common images smaller than the screen on either side are resized; for example,
        // 720x1600 on a 1080x2340 screen gives a resized mutable copy. Chat-labelled bitmaps are
        // returned as decoded.
        return if (activityInfo == CHAT_APP_COMMON && bitmap.width < ScreenUtil.getScreenWidth(BaseAppUtil.getContext()) ||
            activityInfo == CHAT_APP_COMMON && bitmap.height < ScreenUtil.getScreenHeight(BaseAppUtil.getContext())
        ) {
            BitmapUtil.resizeDownBySideLength(
                bitmap.copy(bitmap.config, true),
                BaseAppUtil.getRealScreenWidth(),
                BaseAppUtil.getRealScreenHeight(),
                true
            )
        } else {
            bitmap
        }
    }

    private fun getImageUri(intent: Intent): Uri? {
        // A non-empty IMAGE_URI string takes priority over EXTRA_STREAM.
        val imageUri = IntentExtraUtil.getStringExtra(intent, IMAGE_URI, "")
        if (!TextUtils.isEmpty(imageUri)) {
            return Uri.parse(imageUri)
        }
        // The safe cast turns a parcelable that is not a Uri into null.
        val uriData = IntentExtraUtil.getParcelableExtra<Parcelable>(intent, Intent.EXTRA_STREAM) as? Uri
        if (uriData == null) {
            Logger.info(TAG, "uriData is not Uri")
            return null
        }
        return uriData
    }

    fun isFromSystemSharePanel(intent: Intent): Boolean {
        Logger.info(TAG, "isFromSystemSharePanel")
        // An explicit SHARE_MOSAIC source counts as a share-panel origin whatever the action or
        // type.
        if (SHARE_MOSAIC == IntentExtraUtil.getStringExtra(intent, SOURCE_KEY, "")) {
            return true
        }
        val intentType = intent.type ?: return false
        val intentTypeStartsWith = intentType.startsWith("image/")
        Logger.info(TAG, "isStartWithImage: $intentTypeStartsWith")
        return Intent.ACTION_SEND == intent.action && intentTypeStartsWith
    }

    companion object {
        private const val TAG = "PrivacyProtectBitmapHelper"
        private const val MEET_IME_PACKAGE = "com.huawei.meetime"
        private const val QQ_PACKAGE = "com.tencent.mobileqq"
        private const val WECHAT_PACKAGE = "com.tencent.mm"

        /**
         * Each chat label equals its package string, so the label stored in the intent is the
         * matched package name.
         */
        private const val CHAT_APP_COMMON = "common"
        private const val CHAT_APP_MEETI_ME = MEET_IME_PACKAGE
        private const val CHAT_APP_QQ = QQ_PACKAGE
        private const val CHAT_APP_WECHAT = WECHAT_PACKAGE

        private const val CURRENT_COROUTINE_SCOPE_WORK = "Coroutine_Scope_Work"
        private const val SOURCE_KEY = "source_key"
        private const val IMAGE_URI = "image_uri"
        private const val ACTIVITY_NAME = "activity"
        private const val SCREENSHOT_MOSAIC = "SCREENSHOT_MOSAIC"
        private const val TEXT_MOSAIC = "TEXT_MOSAIC"
        private const val DEEP_LINK_TEXT = "DEEP_LINK_TEXT"
        private const val SHARE_MOSAIC = "SHARE_MOSAIC"

        /**
         * These entries are matched as substrings of the path, not compared as whole strings.
         */
        private val chatPackages = setOf(MEET_IME_PACKAGE, QQ_PACKAGE, WECHAT_PACKAGE)
    }
}
