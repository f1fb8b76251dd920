/*
 * Koin definitions for the object sheet content feature. Classifier caches, constants and a
 * feedback reporter live once per "ObjectFragment" scope instance, while classifiers, processors
 * and helpers are factories that build a new object on every request.
 */
package com.huawei.ixbeto.objectsheetcontent.di

import app.elravik.content.ElraVikConstants
import app.elravik.classify.cv.CvClassifyProcessor
import app.elravik.classify.Level1ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyResultConverter
import app.elravik.lifecycle.LifecycleUtils
import app.elravik.report.ObjectFeedBackReporter
import com.huawei.ixbeto.objectsheetcontent.model.CacheableCompleteObjectClassifier
import com.huawei.ixbeto.objectsheetcontent.model.CompleteObjectClassifierImpl
import com.huawei.ixbeto.objectsheetcontent.model.FragmentObserver
import com.huawei.ixbeto.objectsheetcontent.model.WikiOnlyObjectClassifier
import com.huawei.ixbeto.objectsheetcontent.model.level1classify.Level1ObjectClassifierImpl
import com.huawei.ixbeto.objectsheetcontent.model.level2classify.HwObjectClassifierImpl
import com.huawei.ixbeto.objectsheetcontent.model.level2classify.Level2ObjectClassifierImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val elraVikContentModule = module {
    scope(named("ObjectFragment")) {
        // "first" caches the complete classifier, "second" caches the wiki-only one
        scoped(named("first")) {
            // The inner classifier comes from the factory below, so each scope instance wraps its
            // own fresh classifier.
            CacheableCompleteObjectClassifier(get<CompleteObjectClassifierImpl>())
        }
        scoped(named("second")) {
            CacheableCompleteObjectClassifier(get<WikiOnlyObjectClassifier>())
        }
        // One instance is shared by everything resolved within the same scope instance.
        scoped { ElraVikConstants() }
    }
    scope(named("ObjectFragment")) {
        scoped { ObjectFeedBackReporter() }
    }
    factory { CompleteObjectClassifierImpl() }
    factory { WikiOnlyObjectClassifier() }
    // Bound under the interface type, so callers must request CvClassifyProcessor rather than
    // Level1ObjectClassifierImpl.
    factory<CvClassifyProcessor> { Level1ObjectClassifierImpl() }
    factory<Level2ClassifyProcessor> { Level2ObjectClassifierImpl() }
    factory { HwObjectClassifierImpl() }
    factory { FragmentObserver() }
    // Outside the scope, each request gets a new reporter rather than the scoped one.
    factory<ObjectFeedBackReporter> { ObjectFeedBackReporter() }
    factory { LifecycleUtils() }
    factory<Level2ClassifyResultConverter> { Level2ClassifyResultConverter() }
}
