/*
 * Sends timing and error-code records for named business abilities through
 * BasicReporterUtil.reportCommon, under event ids 2998 and 2999. Each method first returns unless
 * the running package is com.huawei.scanner and the Chinese zone is active. It then builds a
 * two-field JSON object whose businessAbilityName takes the given type, matching the form of the
 * companion's string constants. Because reportCommon itself ignores region, these early returns
 * are what restrict sending.
 */
package com.huawei.scanner.basicmodule.util.report

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

import app.util.PackageUtil

import org.json.JSONObject
import org.koin.core.component.KoinComponent

class OperationReporter: KoinComponent {
    companion object {
        // 国内基础能力运营数据
        // 分类场景耗时
        const val OPERATION_TIME_REQUIRED = 2998
        // 分类场景错误码
        const val OPERATION_ERROR_CODE = 2999

        const val REPORT_NLU_SDK = "nlu_sdk"
        const val REPORT_NLU_CLOUD = "nlu_cloud"
        const val REPORT_TEXT_SERVICE_CARD = "text_service_card"
        const val REPORT_QR_CODE_RULE = "qr_code_rule"
        const val REPORT_QR_CODE_EXPRESS = "qr_code_express"
        const val REPORT_QR_CODE_SHOPPING = "qr_code_shopping"
        const val REPORT_YOU_DAO_KEY = "you_dao_key"
        const val REPORT_DOCUMENT_LOCAL = "document_local"
        const val REPORT_DOCUMENT_CLOUD = "document_cloud"
        const val REPORT_DOCUMENT_REFINE = "document_refine"

        const val REPORT_GET_GRS_URL = "get_grs_url"
        const val REPORT_LEVEL_1_CLASSIFY = "level_1_classify"
        const val REPORT_LEVEL_2_CLASSIFY = "level_2_classify"
        const val REPORT_SHOPPING_CONFIG = "shopping_config"
        const val REPORT_SHOPPING_RESULT = "shopping_result"
        const val REPORT_HMS_ACCOUNT_SIGN = "hms_account_sign"
        const val REPORT_OCR_DETECT_WITH_CLOUD = "ocr_detect_with_cloud"
        const val REPORT_MULTI_OBJECT_DETECT = "multi_object_detect"
        const val REPORT_PIC_TRANSLATE = "pic_translate"
        const val REPORT_PIC_TRANSLATE_SCREEN_FULL = "pic_translate_screen_full"
        const val REPORT_AR_TRANSLATE = "ar_translate"
    }

    // 上报错误码
    fun reportHttpOrSdkErrorCode(type : String, errorCode : String) {
        val context = BaseAppUtil.getContext()
        // The package check runs first, so a different host package returns before the region
        // lookup and before any JSON is built.
        if (!PackageUtil.isCurrentPackage(context, "com.huawei.scanner")) {
            return
        }

        if (!CustomConfigurationUtil.isChineseZone()) {
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("businessAbilityName", type)
        // The error code is sent exactly as given, with no parsing or validation of its form.
        jsonObject.put("errorCode", errorCode)
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), OPERATION_ERROR_CODE, jsonObject)
    }

    // 上报调用时间
    fun reportStepTimeRequired(type : String, time : Long) {
        val context = BaseAppUtil.getContext()
        if (!PackageUtil.isCurrentPackage(context, "com.huawei.scanner")) {
            return
        }

        if (!CustomConfigurationUtil.isChineseZone()) {
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("businessAbilityName", type)
        // The duration goes out as text, for example 350L becomes "350"; its unit is whatever the
        // caller measured.
        jsonObject.put("businessTime", time.toString())
        // Same event path as the error report, differing only in the id and the second field's
        // name, so one ability can have both records.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), OPERATION_TIME_REQUIRED, jsonObject)
    }
}
