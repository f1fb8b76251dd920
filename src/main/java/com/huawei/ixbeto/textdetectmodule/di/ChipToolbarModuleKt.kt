/*
 * Declares a Koin module that builds the chip toolbar's view holders and their helper objects on
 * request. Every entry is a factory, so each resolution creates a new instance and nothing is
 * shared between callers through this module. The ten view holder entries take a Context, a parent
 * ViewGroup and a CustomChip supplied at resolution time. The view holder factory and the hot-word
 * helper take a Context in the same way. The info provider, hot-word helper, jump strategy and URL
 * resolver are registered under their interface types, and the module must be loaded into Koin
 * before any of these types is resolved.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import android.view.ViewGroup
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.hag.abilitykit.proguard.ChipToolbarInfoProvider
import com.huawei.hag.abilitykit.proguard.ChipToolbarInfoProviderImpl
import com.huawei.hag.abilitykit.proguard.ExpressVendorMatcher
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.ChipToolbarViewHolderFactory
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.helpers.HotWordSelectionHelperImpl
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.CompanyAndPetalLocationSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.CompanySelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.EmailSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.ExpressSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.FlightSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.HotWordSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.PhoneNumSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.TakeTaxiAndMapNavigationSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.TimeSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.UrlSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import org.koin.core.module.Module
import org.koin.dsl.module

val chipToolbarModule: Module = module {
    // Koin hands the parameters over by position, so callers must pass parametersOf(context,
    // parent, customChip) in exactly this order; a wrong order or a missing value fails only when
    // the holder is resolved.
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        PhoneNumSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        EmailSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        UrlSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        ExpressSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        CompanySelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        HotWordSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        TimeSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        FlightSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        TakeTaxiAndMapNavigationSelectionViewHolder(context, parent, customChip)
    }
    factory { (context: Context, parent: ViewGroup, customChip: CustomChip) ->
        CompanyAndPetalLocationSelectionViewHolder(context, parent, customChip)
    }
    // Only a Context is passed here, unlike the holders, which also need a parent and a chip.
    factory { (context: Context) -> ChipToolbarViewHolderFactory(context) }
    // A new reporter is made per request, so any state it holds is not shared between holders.
    factory { ChipToolbarReporter() }
    // The express holders tell the tracking number's company by its number rules.
    factory { ExpressVendorMatcher() }
    // Bound to the interface type, so it must be requested as ChipToolbarInfoProvider; asking for
    // the Impl class finds no definition.
    factory<ChipToolbarInfoProvider> { ChipToolbarInfoProviderImpl() }
    // Also resolved by interface, with the Context supplied through parametersOf at the call site.
    factory<HotWordSelectionHelper> { (context: Context) ->
        HotWordSelectionHelperImpl(context)
    }
    // The address, company and hot-word holders open their links through these two strategies
    // (the text detect cards resolve them from here too).
    factory<NativeJumpActivityStrategy>(definition = NativeJumpActivityStrategyFactory)
    // Resolved as CardUrlResolver, with its construction left to the definition object.
    factory<CardUrlResolver>(definition = NativeThirdUrlJumpStrategyFactory)
}
