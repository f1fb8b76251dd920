/*
 * Declares the Koin module that builds the problem-and-suggestion screen's presenters, dialogs,
 * view holders, upload fragments, repository and network classes. Entries with a lambda parameter
 * list read their arguments from the caller's parametersOf, destructured by position, so callers
 * must pass values in the declared order and types. Some entries are registered under an interface
 * rather than their concrete class, so callers must request that interface.
 */
package com.huawei.problemsandsuggestion.di

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.ComplaintImageProvider
import com.huawei.hag.abilitykit.proguard.FeedbackCameraUploadView
import com.huawei.hag.abilitykit.proguard.FeedbackController
import com.huawei.hag.abilitykit.proguard.FeedbackPictureHolder
import com.huawei.hag.abilitykit.proguard.IFeedbackCameraUploadPresenter
import com.huawei.hag.abilitykit.proguard.ProblemAndSuggestionView
import com.huawei.hag.abilitykit.proguard.ProblemRepository
import com.huawei.hag.abilitykit.proguard.ProblemRepositoryImpl
import com.huawei.hag.abilitykit.proguard.Reporter
import com.huawei.problemsandsuggestion.ComplaintLocalInterface
import com.huawei.problemsandsuggestion.CustomDescriptionViewHolder
import com.huawei.problemsandsuggestion.FeedbackCameraUploadFragment
import com.huawei.problemsandsuggestion.FeedbackCameraUploadPresenter
import com.huawei.problemsandsuggestion.FeedbackScreenshotUploadFragment
import com.huawei.problemsandsuggestion.ProblemAndSuggestionPresenter
import com.huawei.problemsandsuggestion.ProblemTypeLevel1ListDialog
import com.huawei.problemsandsuggestion.ProblemTypeLevel2ListDialog
import com.huawei.problemsandsuggestion.ProblemTypeListDialogSelector
import com.huawei.problemsandsuggestion.TimeSelectDialog
import com.huawei.scanner.photoreporter.ImageSourceSelectListener
import com.huawei.scanner.photoreporter.ProblemTypeListDialog
import com.huawei.scanner.photoreporter.server.FeedbackApiWrapper
import com.huawei.uikit.hwbutton.widget.HwButton
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every entry but the picture holder is a factory, so each lookup builds a new instance and nothing
 * else here is shared between callers, not even the repository or the API wrapper. The one picture
 * holder is what the screen shows, the upload sends and the complaint page hands on.
 */
val problemAndSuggestionPluginModule: Module = module {
    // The view and coroutine scope come from the caller, so the presenter's work runs in whatever
    // scope the screen hands it.
    factory { (view: ProblemAndSuggestionView, scope: CoroutineScope) ->
        ProblemAndSuggestionPresenter(view, scope)
    }
    factory { (activity: Activity, listener: HwDateAndTimePickerDialog.OnButtonClickCallback) ->
        HwDateAndTimePickerDialog(activity, listener)
    }
    factory { (activity: Activity) ->
        TimeSelectDialog(activity)
    }
    // Registered only as ProblemTypeListDialog, so get<ProblemTypeListDialog>() yields a
    // ProblemTypeListDialogSelector, while asking for ProblemTypeListDialogSelector itself does
    // not resolve.
    factory<ProblemTypeListDialog> { (activity: Activity) ->
        ProblemTypeListDialogSelector(activity)
    }
    // The second-level list needs the entries to show, passed as an array after the activity.
    factory { (context: Activity, dataSet: Array<String>) ->
        ProblemTypeLevel2ListDialog(context, dataSet)
    }
    factory { (context: Activity) ->
        ProblemTypeLevel1ListDialog(context)
    }
    factory { (editText: EditText, suggestionCount: TextView) ->
        CustomDescriptionViewHolder(editText, suggestionCount)
    }
    factory { (activity: Activity, titleList: List<HwButton>) ->
        Reporter(activity, titleList)
    }
    // These entries take no parameters, so they can be injected with a plain get() or inject().
    factory { FeedbackApiWrapper() }
    factory { FeedbackController() }
    factory<ProblemRepository> { ProblemRepositoryImpl() }
    factory { FeedbackCameraUploadFragment() }
    factory { FeedbackScreenshotUploadFragment() }
    // Only the interface type is registered, so callers depend on IFeedbackCameraUploadPresenter
    // and pass the view to bind to.
    factory<IFeedbackCameraUploadPresenter> { (view: FeedbackCameraUploadView) ->
        FeedbackCameraUploadPresenter(view)
    }
    factory { (fragment: FeedbackCameraUploadFragment) ->
        ImageSourceSelectListener(fragment)
    }
    // A plain platform Dialog, built from a context and a style resource id, both supplied on
    // every lookup.
    factory { (context: Context, styleResource: Int) ->
        Dialog(context, styleResource)
    }
    factory { ComplaintLocalInterface() }
    // bind adds ComplaintImageProvider as a second type for the same instance, so both lookups
    // return one object for the container's lifetime.
    single { FeedbackPictureHolder() } bind ComplaintImageProvider::class
}
