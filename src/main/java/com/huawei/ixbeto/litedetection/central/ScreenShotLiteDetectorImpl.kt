/*
 * Entry point for screenshot detection. doBitmapDetection reads the source package string and the
 * mode flag from the bundle. It then runs ScenarioAnalyzer and the processor built by
 * ScenarioProcessorFactory on the work coroutine scope. The caller stays blocked until that work
 * finishes or 3 seconds pass. Every processor receives the same lazily injected
 * BubbleWidgetLauncher, which destroyBubbleWidget tears down.
 */
package com.huawei.ixbeto.litedetection.central

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle

import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScenarioProcessorFactory
import com.huawei.hag.abilitykit.proguard.ScreenShotLiteDetector
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.report.ScreenShotLiteResults

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * 智能截屏检测器实现类
 * 核心类
 */
class ScreenShotLiteDetectorImpl(private val scope: Scope, private val context: Context) : ScreenShotLiteDetector, KoinComponent {

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    /**
     * The launcher is resolved on first access with this context as a Koin parameter.
     */
    private val bubbleWidgetLauncher: BubbleWidgetLauncher by inject { parametersOf(context) }

    /**
     * 初始化
     */
    override suspend fun init() {
        Logger.info("ScreenShotLiteDetectorImpl", "init")
    }

    override fun destroyBubbleWidget() {
        Logger.info("ScreenShotLiteDetectorImpl", "destoryBubbleWidget")
        bubbleWidgetLauncher.destroy()
    }

    /**
     * 销毁
     */
    override suspend fun destroy() {
        Logger.info("ScreenShotLiteDetectorImpl", "destroy")
    }

    /**
     * Bitmap识别
     */
    override fun doBitmapDetection(imageId: String, bitmap: Bitmap, bundle: Bundle) {
        ScreenShotLiteResults.modeType = true
        val packageAndActivityName = IntentExtraUtil.getParcelableStringExtra(bundle, "packageName")
        // This overwrites the value set two lines up, and a bundle without "modeType" leaves it
        // true.
        ScreenShotLiteResults.modeType = bundle.getBoolean("modeType", true)
        Logger.info("ScreenShotLiteDetectorImpl", "doBitmapDetection packageAndActivityName is {$packageAndActivityName}")
        // 最大等待3s
        val latch = CountDownLatch(1)
        workScope.launch {
            // 1. 场景解析
            val analyzer = ScenarioAnalyzer(context)
            val scenario = analyzer.getScenario(packageAndActivityName ?: "", bitmap)

            // 2. 创建场景处理器并处理
            val factory = ScenarioProcessorFactory(scope, context)
            // When createProcessor returns null, the safe call skips detection and the latch is
            // still released.
            factory.createProcessor(scenario, bubbleWidgetLauncher)?.doBitmapDetection(
                imageId, bitmap, packageAndActivityName ?: ""
            )
            // This line is reached only if nothing above throws; otherwise the caller waits out
            // the full timeout.
            latch.countDown()
        }
        // Blocks the calling thread. On timeout the method returns while the coroutine keeps
        // processing.
        latch.await(3000L, TimeUnit.MILLISECONDS)
        Logger.info("ScreenShotLiteDetectorImpl", "doBitmapDetection return result")
    }
}
