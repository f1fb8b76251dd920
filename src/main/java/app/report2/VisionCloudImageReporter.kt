/*
 * Sends image reports only when the device is in the Chinese zone, the improvement switch is on,
 * and child mode is off. postImage runs these gates first and then rejects empty report text or an
 * empty bitmap. The inputs are wrapped in HuashanReportData with the bitmap encoded as base64.
 * buildBodyMap then turns that into the request map, which is passed to the injected request
 * object. Every rejection returns silently after logging, so callers get no failure signal.
 */
package app.report2

import android.graphics.Bitmap
import android.text.TextUtils
import app.log.Logger
import app.util.PackageUtil
import com.huawei.common.photoadd.VisionCloudImageReporterRequest
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ChildModeUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.picture.toBase64
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import javax.inject.Inject
import org.koin.core.component.KoinComponent

/**
 * 在地区、改进计划开关和儿童模式条件允许时上报图片数据
 */
class VisionCloudImageReporter @Inject constructor(
        private val request: VisionCloudImageReporterRequest) : KoinComponent, ImageReporter {

    override fun postImage(reportData: String, bitmap: Bitmap?) {
        Logger.logInfo(TAG, "postImage")
        // The permission gates come before the input checks, so an upload that is not allowed
        // never reaches the report-data or bitmap validation.
        if (!isUploadAllowed()) {
            return
        }
        if (TextUtils.isEmpty(reportData)) {
            Logger.error(TAG, "reportData is null!")
            return
        }
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.error(TAG, "bitmap is null!")
            return
        }

        // Content data is always empty here, so buildBodyMap leaves out contentDataStr. A null
        // bitmap would give an empty photo string through the elvis fallback.
        val reportBodyData = HuashanReportData(reportData, "", bitmap?.toBase64() ?: "")

        request.doHttpRequest(buildBodyMap(reportBodyData))
    }

    private fun buildBodyMap(reportData: HuashanReportData): HashMap<String, Any> {
        // The map starts from the factory's common fields, keyed by the device UUID. The entries
        // added next overwrite any of those fields that share a key.
        val bodyMap: HashMap<String, Any> = ReportBodyFactory.create(OsInfoUtil.getUuid())
        bodyMap["category"] = "userDataAdd"
        bodyMap["photo"] = reportData.photo
        bodyMap["serviceDataStr"] = reportData.serviceData
        // The key is added only for non-empty content, so the server never receives an empty
        // contentDataStr.
        if (reportData.contentData.isNotEmpty()) {
            bodyMap["contentDataStr"] = reportData.contentData
        }
        bodyMap["appVersion"] = OsInfoUtil.getAppVersionName()
        // For example, a tablet reports "hd" and a phone reports "phone".
        bodyMap["clientType"] = ScreenUtil.isPad().let {
            if (it) {
                "hd"
            } else {
                "phone"
            }
        }

        return bodyMap
    }

    private fun isUploadAllowed(): Boolean {
        // The gates run in order: region, then context, then improvement switch, then child mode.
        // The first one that fails decides the result.
        if (!CustomConfigurationUtil.isChineseZone()) {
            Logger.error(TAG, "postImage not allowed oversea!")
            return false
        }
        // Without an application context nothing can be checked, so uploading is refused.
        val context = BaseAppUtil.getContext() ?: return false

        // The IxbeTo package keeps its switch under a separate key. Both keys default to off.
        val uploadSetting = if (PackageUtil.isCurrentPackage(context, "com.huawei.ixbeto")) {
            PreferenceUtil.readBoolean("ixbeto_improvement", false)
        } else {
            PreferenceUtil.readBoolean("checkbox_preference", false)
        }
        if (!uploadSetting) {
            Logger.error(TAG, "Improvement switch not allow upload")
            return false
        }

        // Child mode blocks uploads even when the user has turned the improvement switch on.
        if (ChildModeUtil.isChildMode(context)) {
            Logger.error(TAG, "isChildMode")
            return false
        }

        return true
    }

    companion object {
        private const val TAG = "VisionCloudImageReporter"
    }
}
