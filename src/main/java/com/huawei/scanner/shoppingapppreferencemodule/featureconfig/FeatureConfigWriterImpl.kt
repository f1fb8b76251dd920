/*
 * Fetches the user feature configuration from the cloud, reports the outcome as an analytics
 * event, and stores the returned features in a local database. updateFeatureConfig runs these
 * steps in order: request, report, save. The report step reads the HTTP response code held by the
 * injected request object, so it must run after the request completes. Each failed insert is
 * logged and skipped, so the remaining entries are still stored.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.FenceType
import com.huawei.hag.abilitykit.proguard.FeatureConfigWriter
import com.huawei.hag.abilitykit.proguard.JsonUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureConfigBean
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureConverter
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.HistoryFeature
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database.FeatureConfigDao
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.request.FeatureConfigRequest
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 实现用户特征配置文件writer库更新接口
 */
class FeatureConfigWriterImpl : KoinComponent,
    FeatureConfigWriter {
    companion object{
        private const val TAG = "FeatureConfigWriterImpl"
        // 用户特征配置文件请求成功码
        private const val ABILITY_SPECIFIC_SUCCESS_CODE = "0000000000"
        // 用户特征配置文件请求超时码
        private const val ABILITY_SPECIFIC_REQUEST_OVER_TIME = "0000000001"
        // 用户特征配置文件上报事件ID
        private const val FEATURE_CONFIG_RESULT = 3083
        // 用户特征配置文件请求成功响应码
        private const val DEFAULT_SUCCESS_CODE = 200;
    }

    /**
     * Resolved lazily through Koin; the same instance supplies both the request and its
     * responseCode.
     */
    private val featureConfigRequest: FeatureConfigRequest by inject()

    private val featureConfigDao: FeatureConfigDao by inject()

    override suspend fun updateFeatureConfig() {
        Logger.info(TAG, "updateFeatureConfig")
        // Only the cloud request is timed; the elapsed milliseconds are passed on as a string.
        val startTime = System.currentTimeMillis() //记录用户特征配置文件，请求开始时间

        //同步等待云侧请求获取结果
        val featureConfigBean = requestDataFromCloud()

        getFailReportContent(featureConfigBean, (System.currentTimeMillis() - startTime).toString())
        //存储用户特征配置文件数据
        saveDataToDataBase(featureConfigBean)
    }

    //生成上报信息，记录请求结果
    private fun getFailReportContent(featureConfigBean: FeatureConfigBean, requestTime: String) {
        // Success is decided before the code may be rewritten below, so a timeout is always
        // reported with request_result false.
        val isSuccess = featureConfigBean.code == ABILITY_SPECIFIC_SUCCESS_CODE
        // 未拿到返回码且HTTP响应码非200时，按请求超时处理
        if (TextUtils.isEmpty(featureConfigBean.code) && featureConfigRequest.responseCode != DEFAULT_SUCCESS_CODE) {
            featureConfigBean.code = ABILITY_SPECIFIC_REQUEST_OVER_TIME
        }
        val content = JSONObject().apply {
            put("request_result", isSuccess.toString())
            put("sessionID", TraceManager.getSessionId())
            put("fence_type", FenceType.DEFAULT.fenceType())
            put("returncode", featureConfigBean.code)
            put("time", requestTime)
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), FEATURE_CONFIG_RESULT, content)
    }

    //请求拿到的用户特征配置文件信息转换后存入用户特征配置文件数据库
    private suspend fun saveDataToDataBase(featureConfigBean: FeatureConfigBean) {
        // A null result or feature list skips this loop without error.
        featureConfigBean.result?.featureList?.forEach {
            val featureConfigEntity = FeatureConverter.convertBeanToEntity(it)
            try {
                // Only RuntimeException is caught per entry; any other exception ends the save.
                featureConfigDao.insert(featureConfigEntity)
            } catch (e : RuntimeException) {
                // 插入失败代码异常
                Logger.info(TAG, "saveDataToDataBase feature error")
            }
        }

        // 解析历史用户特征并存入数据库
        val feature = featureConfigBean.result?.historyFeature
        Logger.info(TAG, "feature is $feature")
        // TextUtils.isEmpty treats null as empty, so the non-null assertion below follows this
        // check.
        if (!TextUtils.isEmpty(feature)) {
            // historyFeature is a JSON array string parsed into HistoryFeature items.
            val featureList = JsonUtil.fromJsonList(feature!!, HistoryFeature::class.java)
            Logger.info(TAG, featureList.toString())
            featureList.forEach {
                val featureConfigEntity = FeatureConverter.convertHistoryBeanToEntity(it)
                try {
                    featureConfigDao.insert(featureConfigEntity)
                } catch (throwable: RuntimeException) {
                    Logger.info(TAG, "saveDataToDataBase history error");
                }
            }
        }
    }

    private suspend fun requestDataFromCloud() : FeatureConfigBean {
        // No exception handling here, so a failed request propagates out of updateFeatureConfig
        // and nothing is reported or saved.
        return featureConfigRequest.requestFeatureConfig()
    }
}
