/*
 * Picks one screenshot handling strategy for the foreground app. getScenario returns NoScenario
 * when the settings switch is off or isScenarioSupported rejects the device state. Otherwise it
 * matches the package-and-activity string against package lists from the feature config and queues
 * each matching Scenario in a PriorityQueue ordered by the private comparator. It always adds
 * DefaultScenario and returns the head of the queue, so the comparator alone decides which of
 * several matches wins.
 */
package com.huawei.ixbeto.litedetection.central

import android.content.Context
import android.graphics.Bitmap

import com.huawei.hag.abilitykit.proguard.AccessibilityUtil
import com.huawei.hag.abilitykit.proguard.DefaultScenario
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NoScenario
import com.huawei.hag.abilitykit.proguard.RecommendedProductsScenario
import com.huawei.hag.abilitykit.proguard.ResourceProvider
import com.huawei.hag.abilitykit.proguard.Scenario
import com.huawei.hag.abilitykit.proguard.ScenarioMatcher
import com.huawei.hag.abilitykit.proguard.SettingsHelper
import com.huawei.hag.abilitykit.proguard.TextExtractionScenario
import com.huawei.hag.abilitykit.proguard.WhiteListProvider
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import java.util.Comparator
import java.util.PriorityQueue

import kotlinx.coroutines.CoroutineScope

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 智能截屏场景识别分析器
 * 此类负责分析屏幕截图的场景类型并返回对应的场景处理策略
 * 支持的场景类型：文本提取、商品推荐
 */
class ScenarioAnalyzer(private val context: Context) : KoinComponent {
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val resourceProvider: ResourceProvider by inject()

    /**
     * 获取场景策略
     * @param packageAndActivityName 包名
     * @param bitmap 屏幕截图
     * @return 场景策略
     */
    suspend fun getScenario(packageAndActivityName: String, bitmap: Bitmap): Scenario {
        // 智能截屏场景识别开关是否开启
        val switchIsOpen = SettingsHelper.getBoolean(context, "is_ixbeto_screenshot_recommend_open", true)
        Logger.info("SceneFetcher", "doBitmapDetection switchIsOpen is $switchIsOpen")
        // The setting is read with a default of true, so a device that never stored it goes on to
        // matching.
        if (!switchIsOpen) {
            return NoScenario()
        }
        // 判断当前是否支持执行智能截屏场景识别
        if (!isScenarioSupported(context)) {
            Logger.info("SceneFetcher", "Current Scene is not Supported")
            return NoScenario()
        }

        // 场景优先级队列，会按照大小排序
        val scenarioPriorityQueue = PriorityQueue(ScenarioPriorityComparator())
        // This is a delegated local property, so the reader is resolved from Koin lazily, at its
        // first use, on every call.
        val featureService: FeatureConfigReader by inject()
        // 获取文本提取的包名白名单
        val textExtractList = featureService.getFeatureSupportPackageList("textExtractionFromScreenshot")
        // 获取商品推荐的包名白名单
        val recommendedProductsList = featureService.getFeatureSupportPackageList("recommendedProductsFromScreenshot")
        // 获取日程订单的包名白名单
        val calendarOrderList = featureService.getFeatureSupportPackageList("calendarOrderWhiteList")

        // 分别匹配文本提取、商品推荐场景的包名白名单，将匹配的场景加入队列
        if (ScenarioMatcher.matchesAny(packageAndActivityName, textExtractList)) {
            scenarioPriorityQueue.add(TextExtractionScenario())
        }
        // Product recommendation needs both the feature-config list and the WhiteListProvider
        // list, checked together by matchesWhiteList. Text extraction above uses matchesAny on its
        // own list only.
        if(ScenarioMatcher.matchesWhiteList(packageAndActivityName,recommendedProductsList,WhiteListProvider.getWhiteList())){
            scenarioPriorityQueue.add(RecommendedProductsScenario())
        }
        // This is added unconditionally, so the queue holds one to three entries and poll below
        // always has an element.
        scenarioPriorityQueue.add(DefaultScenario())
        // poll returns the entry with the smallest priority() value. For example, with priorities
        // 1 and 3 queued, the scenario reporting 1 is returned.
        val scenario = scenarioPriorityQueue.poll() ?: NoScenario()
        Logger.info("SceneFetcher","scene priority is: ${scenario.priority()}")
        return scenario
    }

    /**
     * 判断当前是否支持执行智能截屏场景识别
     * @param context 上下文
     * @return 支持执行智能截屏场景识别
     */
    private fun isScenarioSupported(context: Context): Boolean {
        //拦截单手模式
        if (ScreenUtil.isSingleHandMode(context)) {
            Logger.debug("SceneFetcher", "isSingleHandMode: true")
            return false
        }
        //拦截读屏模式
        if (AccessibilityUtil.isAccessibilityEnabled(context)) {
            Logger.debug("SceneFetcher", "isAccessibilityEnabled: true")
            return false
        }
        // This check runs last, so single-hand mode or accessibility is logged instead when
        // several conditions hold.
        if (!CommonUtils.isCurrentOwner()) {
            Logger.debug("SceneFetcher", "Current User is not Owner")
            return false
        }
        return true
    }

    /**
     * 允许任务加入队列时被比较
     */
    private inner class ScenarioPriorityComparator : Comparator<Scenario> {
        /**
         * Sorts ascending by priority(), and a null argument sorts before any non-null one.
         */
        override fun compare(o1: Scenario?, o2: Scenario?): Int {
            when {
                o1 == null -> return -1
                o2 == null -> return 1
                else -> return o1.priority() - o2.priority()
            }
        }
    }
}
