/*
 * Declares Koin modules for the classification feature: two alternative OcrDetector bindings and a
 * common module of proxies, detectors, update agents and the engine. Both OcrDetector modules bind
 * the same type, so only one should be loaded beside the common module. Factory entries build a
 * new instance per lookup, while single entries share one.
 */
package com.huawei.scanner.cvclassify

import android.content.Context
import com.huawei.hiai.objectdetectsdk.ObjectDetector
import com.huawei.hiai.vision.text.OCRDetector
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.cvclassify.api.CvClassifyEngine
import com.huawei.scanner.cvclassify.api.CvClassifyEngineImpl
import com.huawei.scanner.cvclassify.api.EmptyOcrDetector
import com.huawei.scanner.cvclassify.api.HiAiOcrDetector
import com.huawei.scanner.cvclassify.api.OcrDetector
import com.huawei.scanner.cvclassify.reporter.CvClassifyReporter
import com.huawei.scanner.cvclassify.update.OcrTrackingUpdateAgent
import com.huawei.scanner.cvclassify.update.OcrUpdateAgent
import com.huawei.scanner.cvclassify.update.PluginUpdateManager
import com.huawei.scanner.cvproxy.LabelDetectorProxy
import com.huawei.scanner.hiaiproxy.VisionBaseProxy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.dsl.module

val emptyCvClassifyModule = module {
    factory<OcrDetector> {
        EmptyOcrDetector()
    }
}

val hiVisionCvClassifyModule = module {
    single<OcrDetector> {
        HiAiOcrDetector()
    }
}

val commonCvClassifyModule = module {
    factory {
        VisionBaseProxy()
    }
    factory {
        LabelDetectorProxy()
    }
    factory {
        CvClassifyReporter()
    }
    factory {
        // Uses the application context from BaseAppUtil rather than a caller's context.
        ObjectDetector(BaseAppUtil.getContext())
    }
    single {
        PluginUpdateManager()
    }
    single {
        OcrTrackingUpdateAgent()
    }
    single {
        OcrUpdateAgent()
    }
    // Every consumer injecting this gets the same instance, so disposing it affects them all.
    single {
        CompositeDisposable()
    }
    single<CvClassifyEngine> {
        CvClassifyEngineImpl()
    }
    // The Context must be passed as a Koin parameter, for example through parametersOf(context).
    factory { (context: Context) ->
        OCRDetector(context)
    }
}
