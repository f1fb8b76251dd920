/*
 * Declares a Koin module that wires up the schedule-creation feature. Every entry is a factory, so
 * each lookup builds a fresh object and nothing is shared between callers. Some entries take a
 * runtime argument (a Context, an Activity or an OrderResultBean), which the caller must pass with
 * parametersOf. The bubble collaborators are bound to interface types under string qualifiers. The
 * screenshot, text-recognition and OCR entries are anonymous adapters that connect those
 * interfaces to on-device libraries.
 */
package com.huawei.ixbeto.schedulecreation.di

import android.app.Activity
import android.content.Context
import com.huawei.calendarbubble.ARCalendarBubble
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandlerImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetAccessDelegate
import com.huawei.hag.abilitykit.proguard.BubbleWidgetAccessDelegateImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporterImpl
import com.huawei.hag.abilitykit.proguard.CalendarLogger
import com.huawei.hag.abilitykit.proguard.CalendarService
import com.huawei.hag.abilitykit.proguard.CommonScheduleInfoBuilder
import com.huawei.hag.abilitykit.proguard.OrderResultBeanChecker
import com.huawei.hag.abilitykit.proguard.OrderResultBeanProcessor
import com.huawei.hag.abilitykit.proguard.OrderResultBeanReporter
import com.huawei.hag.abilitykit.proguard.RepeatScheduleInfoBuilder
import com.huawei.hag.abilitykit.proguard.ScheduleCreationActivityHelper
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScheduleCreationHelper
import com.huawei.hag.abilitykit.proguard.ScheduleCreationSettings
import com.huawei.hag.abilitykit.proguard.ScheduleCreationTimeRecorder
import com.huawei.hag.abilitykit.proguard.SpecialScheduleInfoBuilder
import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean
import com.huawei.ixbeto.schedulecreation.builder.OrderResultBeanBuilder
import com.huawei.ixbeto.schedulecreation.builder.ScheduleInfoBuilderFactory
import com.huawei.ixbeto.schedulecreation.engine.ScheduleCreationDetectImpl
import com.huawei.ixbeto.schedulecreation.handler.ScheduleCreationClickHandler
import com.huawei.ixbeto.schedulecreation.helper.OrderResultHandleHelper
import com.huawei.ixbeto.schedulecreation.helper.ScheduleCreationHelperImpl
import com.huawei.ixbeto.schedulecreation.reporter.OrderImageHuaShanReporter
import app.report2.ImageReporter
import app.report2.VisionCloudImageReporter
import com.huawei.common.photoadd.VisionCloudImageReporterRequest
import android.graphics.Bitmap
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.OcrTextEngine
import com.huawei.hag.abilitykit.proguard.ScreenshotProvider
import com.huawei.hag.abilitykit.proguard.TextRecognizer
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.text.TextDetector
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.cvclassify.bean.CvTextOcrResultConverter
import ocr.source.BitmapSource
import org.koin.dsl.module
import org.koin.core.qualifier.named

/**
 * The module must be loaded into Koin before any of these types is resolved, because Koin throws
 * when asked for a definition it does not have.
 */
val scheduledCreateModule = module {
    // The Context comes from the call's parameters, so a caller writes get<ARCalendarBubble> {
    // parametersOf(context) }. A lookup without parameters cannot fill the destructured argument.
    factory { (context: Context) ->
        ARCalendarBubble(context)
    }
    factory { (context: Context) ->
        ScheduleCreationDetectImpl(context) as ScheduleCreationDetect
    }

    // This binds the class under its concrete type with no qualifier. The entry at 108 builds the
    // same class, but Koin finds it only as BubbleClickHandler with its name, so these are two
    // separate definitions.
    factory { ScheduleCreationClickHandler() as ScheduleCreationClickHandler }
    // the screen's picture, its text as the on-device detector reads it, and the mask's text as HiAI lines
    factory<ScreenshotProvider> { object : ScreenshotProvider { override suspend fun capture() = get<BitmapSource>().loadBitmap() } }
    // Each call creates a detector from the application-wide context, prepares it, detects into a
    // new Text and releases it. The filled Text is the result, and no detector outlives one
    // recognition.
    factory<TextRecognizer> {
        object : TextRecognizer {
            override fun recognize(bitmap: Bitmap?) = Text().also { text ->
                TextDetector(BaseAppUtil.getContext()).run { prepare(); detect(VisionImage.fromBitmap(bitmap), text, null); release() }
            }
        }
    }
    // This adapter delegates straight to the converter and keeps no state of its own.
    factory<OcrTextEngine> {
        object : OcrTextEngine {
            override fun recognizeText(ocrTextResult: OcrTextResult) = CvTextOcrResultConverter.convertOcrResultToText(ocrTextResult)
        }
    }
    factory { ScheduleCreationHelperImpl() as ScheduleCreationHelper }
    factory { ScheduleInfoBuilderFactory() as ScheduleInfoBuilderFactory }

    // A caller writing get<OrderResultBeanProcessor> { parametersOf(bean) } gets a processor bound
    // to that bean. Two lookups with the same bean yield two separate processors, and the reporter
    // and checker below follow the same pattern.
    factory { (orderResultBean: OrderResultBean) ->
        OrderResultBeanProcessor(
            orderResultBean
        ) as OrderResultBeanProcessor
    }

    factory { (orderResultBean: OrderResultBean) ->
        OrderResultBeanReporter(
            orderResultBean
        ) as OrderResultBeanReporter
    }

    factory { (orderResultBean: OrderResultBean) ->
        OrderResultBeanChecker(
            orderResultBean
        ) as OrderResultBeanChecker
    }

    // The Activity is supplied on each lookup and is not stored by the module itself.
    factory { (activity: Activity) ->
        ScheduleCreationActivityHelper(
            activity
        ) as ScheduleCreationActivityHelper
    }

    factory { ScheduleCreationTimeRecorder() as ScheduleCreationTimeRecorder }
    factory { OrderResultBeanBuilder() as OrderResultBeanBuilder }
    factory { ScheduleCreationSettings() as ScheduleCreationSettings }
    factory { OrderResultHandleHelper() as OrderResultHandleHelper }
    factory { OrderImageHuaShanReporter() as OrderImageHuaShanReporter }

    // Consumers must ask for the interface type together with this exact qualifier string. A
    // different string or type misses this entry.
    factory<BubbleClickHandler>(named("ScheduleCreation_BubbleClickHandler")) {
        ScheduleCreationClickHandler()
    }

    // The qualifier reads IconHolder while the bound type is BubbleHandler, and lookups must use
    // the string exactly as written.
    factory<BubbleHandler>(named("ScheduleCreation_BubbleIconHolder")) {
        BubbleHandlerImpl()
    }

    factory<BubbleWidgetReporter>(named("ScheduleCreation_BubbleWidgetReporter")) {
        BubbleWidgetReporterImpl()
    }

    factory<BubbleWidgetAccessDelegate>(named("ScheduleCreation_BubbleWidgetAccessDelegate")) {
        BubbleWidgetAccessDelegateImpl()
    }

    // What the engine, the bean builder, the builder factory and the image reporter ask for.
    factory { CalendarLogger() }
    // These need no arguments, so each get builds a new logger or a new service.
    factory { CalendarService() }
    // The three builders have the same constructor shape but are keyed by their own classes. The
    // requester picks one by type and passes the bean as the parameter.
    factory { (orderResultBean: OrderResultBean) -> CommonScheduleInfoBuilder(orderResultBean) }
    factory { (orderResultBean: OrderResultBean) -> SpecialScheduleInfoBuilder(orderResultBean) }
    factory { (orderResultBean: OrderResultBean) -> RepeatScheduleInfoBuilder(orderResultBean) }
    // Every ImageReporter lookup gets a VisionCloudImageReporter wrapped around a newly created
    // request object.
    factory<ImageReporter> { VisionCloudImageReporter(VisionCloudImageReporterRequest()) }
}
