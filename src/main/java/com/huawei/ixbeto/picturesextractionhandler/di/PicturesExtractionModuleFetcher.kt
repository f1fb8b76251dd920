/*
 * Builds one Koin module that registers the picture-extraction handler's presenter, view, card
 * adapter, preview and detail fragments, helper and reporter. Every binding is a factory, so each
 * lookup creates a new instance and nothing is shared. The presenter and view need a
 * FragmentActivity passed at lookup, and the adapter takes a presenter and view as parameters, so
 * a caller must obtain or supply those before building the adapter.
 */
package com.huawei.ixbeto.picturesextractionhandler.di

import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerView
import com.huawei.hag.abilitykit.proguard.PicturesExtractionReporter
import com.huawei.ixbeto.picturesextraction.helper.PicturesExtractionHelperImpl
import com.huawei.ixbeto.picturesextractionhandler.base.PicturesExtractionHandlerPresenterImpl
import com.huawei.ixbeto.picturesextractionhandler.base.PicturesExtractionHandlerViewImpl
import com.huawei.ixbeto.picturesextractionhandler.detail.PicturesExtractionDetailFragment
import com.huawei.ixbeto.picturesextractionhandler.preview.PicturesExtractionCardAdapter
import com.huawei.ixbeto.picturesextractionhandler.preview.PicturesExtractionPreviewFragment
import org.koin.core.module.Module
import org.koin.dsl.module

class PicturesExtractionModuleFetcher {
    fun getModule(): List<Module> = listOf(
        module {
            // The activity arrives through positional lookup parameters, so the lookup must pass a
            // FragmentActivity first.
            factory<PicturesExtractionHandlerPresenter> { (activity: FragmentActivity) ->
                PicturesExtractionHandlerPresenterImpl(activity)
            }
            factory<PicturesExtractionHandlerView> { (activity: FragmentActivity) ->
                PicturesExtractionHandlerViewImpl(activity)
            }
            // Parameters are matched by position, so they must be passed as fragment, presenter,
            // view in that order.
            factory { (fragment: PicturesExtractionPreviewFragment,
                       presenter: PicturesExtractionHandlerPresenter,
                       view: PicturesExtractionHandlerView) ->
                PicturesExtractionCardAdapter(fragment, presenter, view)
            }
            // A new fragment per lookup, so this module holds no fragment instance.
            factory {
                PicturesExtractionPreviewFragment()
            }
            factory {
                PicturesExtractionDetailFragment()
            }
            factory {
                PicturesExtractionHelperImpl()
            }
            factory {
                PicturesExtractionReporter()
            }
        }
    )
}
