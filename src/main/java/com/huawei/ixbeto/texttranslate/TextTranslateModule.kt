/*
 * Declares the Koin bindings for text translation. Two named scopes hold objects that live as long
 * as one scope instance, and the rest of the definitions are factories that build a new object on
 * each request, except one single. Callers open a scope by its name and resolve the scoped views
 * and presenters from it. They pass constructor arguments with parametersOf, in the order each
 * lambda destructures them. The factories and the single can be resolved from any scope or from
 * the global context.
 */
package com.huawei.ixbeto.texttranslate

import android.media.MediaPlayer
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.animation2.AnimationFactory
import app.language.LanguageSettings
import com.huawei.hag.abilitykit.proguard.CloudTranslateService
import com.huawei.hag.abilitykit.proguard.LanguageModel
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import com.huawei.hag.abilitykit.proguard.TextTranslateActionProvider
import com.huawei.hag.abilitykit.proguard.TextTranslateActionProviderImpl
import com.huawei.hag.abilitykit.proguard.TextTranslateDrawerPresenter
import com.huawei.hag.abilitykit.proguard.TextTranslateNavigator
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter
import com.huawei.hag.abilitykit.proguard.TextTranslateConfig
import com.huawei.hag.abilitykit.proguard.TextTranslateRecognizer
import com.huawei.hag.abilitykit.proguard.TextTranslateResultHolder
import com.huawei.hag.abilitykit.proguard.TextTranslateSettings
import com.huawei.hag.abilitykit.proguard.TextTranslateStatusHolder
import com.huawei.hag.abilitykit.proguard.TextTranslateView
import com.huawei.hag.abilitykit.proguard.TextTranslateViewHolder
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.hms.network.httpclient.ResponseBody
import com.huawei.ixbeto.hitouchcommon.common.reporter.CloseTextTranslateReporterImpl
import com.huawei.ixbeto.hitouchcommon.common.util.SubmitReader
import com.huawei.ixbeto.texttranslate.cloudmediaplayer.AudioDownloader
import com.huawei.ixbeto.texttranslate.cloudmediaplayer.CloudMediaPlayer
import com.huawei.ixbeto.texttranslate.cloudrequest.api.CloudTranslateRequest
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResultConverter
import com.huawei.ixbeto.texttranslate.eink.GlobalTextTranslateFragment
import com.huawei.ixbeto.texttranslate.eink.EinkTranslateReporter
import com.huawei.ixbeto.texttranslate.helper.TextTranslateBigDataReporterImpl
import com.huawei.ixbeto.texttranslate.sheetuikit.TextTranslateFragment
import com.huawei.ixbeto.texttranslate.sheetuikit.TextTranslatePresenter
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.report.CloseTextTranslateReporter
import com.huawei.translate.language.TextTranslateLanguagePresenter
import com.huawei.translate.language.TranslateLanguageView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import java.io.FileOutputStream
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val textTranslateModule = module {
    // Each definition here is built once per scope instance, so every get inside one activity's
    // scope returns the same object. Parameters given on later gets are ignored.
    scope(named("TextTranslateActivity")) {
        // The drawer view and the drawer presenter each destructure an activity from the
        // parameters, so the first get of either must pass it.
        scoped { (activity: FragmentActivity) -> TextTranslateDrawerView(activity) }
        scoped { (activity: FragmentActivity) -> TextTranslateDrawerPresenter(activity) }
        scoped<TextTranslateBigDataReporter> { TextTranslateBigDataReporterImpl() }
        scoped { ActivityChangeMonitor() }
        // This holder is a different instance from the one in the fragment scope, so state written
        // through one is not visible through the other.
        scoped { TextTranslateStatusHolder() }
    }

    scope(named("BaseTextTranslateFragment")) {
        // The arguments are destructured in order, the view and then a Scope, so callers must pass
        // both in that order.
        scoped { (view: TextTranslateView, scope: Scope) ->
            TextTranslatePresenter(view, scope)
        }
        // Bound as the LanguagePresenter interface, so callers must request that type rather than
        // TextTranslateLanguagePresenter.
        scoped<LanguagePresenter> { (view: TranslateLanguageViewContract, callback: TranslateLanguageCallback) ->
            TextTranslateLanguagePresenter(view, callback)
        }
        // Resolved as TranslateLanguageViewContract, and it takes the root View and then the
        // activity.
        scoped<TranslateLanguageViewContract> { (view: View, activity: FragmentActivity) ->
            TranslateLanguageView(view, activity)
        }
        scoped<TextTranslateActionProvider> { TextTranslateActionProviderImpl() }
        scoped { TextTranslateStatusHolder() }
        scoped { TextTranslateSettings() }
    }

    // From here on, each get builds a new object, and Koin keeps no reference to it, so the caller
    // owns the object's lifetime.
    factory { TextTranslateRecognizer() }
    // The player is tied to whatever coroutine scope the caller passes in.
    factory { (playbackScope: CoroutineScope) -> CloudMediaPlayer(playbackScope) }
    // A new MediaPlayer on each request, which the caller must release itself.
    factory { MediaPlayer() }
    factory { AudioDownloader() }
    // Creating the stream opens the given file and truncates it if it already exists, so resolving
    // this has a side effect, and the caller must close the stream.
    factory { (file: File) -> FileOutputStream(file) }
    factory { CloudTranslateRequest() }
    factory { TextTranslateResultHolder() }
    factory { TextTranslateResultConverter() }
    factory { LanguageSettings() }
    factory { LanguageRepository() }
    // The repository and settings are passed in, not resolved, so the caller can supply the
    // instances from the two factories above or its own.
    factory { (repository: LanguageRepository, settings: LanguageSettings) -> LanguageModel(repository, settings) }
    factory { CloudTranslateService() }
    factory { SubmitReader<ResponseBody>() }
    factory { (view: View) -> TextTranslateViewHolder(view) }
    // The sheet that TextTranslateDrawerView puts into the activity's drawer.
    factory { TextTranslateFragment() }
    // The e-ink product's sheet (ProductUtils.isEinkProduct); einkTextTranslateModule, which binds it too, is listed.
    factory { GlobalTextTranslateFragment() }
    factory { TextTranslateConfig() }
    // The presenter and the sheet ask for it on every product (it reports on e-ink ones only).
    single { EinkTranslateReporter() }
    // The language bar's switch button and pressed texts (com.huawei.translate.view) ask for it.
    factory { AnimationFactory() }
    // The text page's segment card opens the translation with it (TextDetectPresenter.jumpToTextTranslate).
    factory<TextTranslateNavigator> { TextTranslateNavigatorImpl() }
    // The screen's exit report on its release (TextTranslateActivity.closeReporter); the listed IxbeToServiceModule binds it too.
    factory<CloseTextTranslateReporter> { CloseTextTranslateReporterImpl() }
}
