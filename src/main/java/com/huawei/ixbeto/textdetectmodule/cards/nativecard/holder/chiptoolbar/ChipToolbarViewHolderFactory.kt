/*
 * Picks the bottom-toolbar selection view holder for a chip by its card type, resolving it through
 * Koin. createViewHolder first checks the root layout, then compares the chip's card type with the
 * companion's string constants. Each match asks Koin for one view holder class, passing the
 * factory's context, the root layout and the chip as parameters. Unknown card types yield null.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar

import android.content.Context
import android.view.ViewGroup
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders.BaseSelectionViewHolder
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
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * 根据Chip类型创建不同的底部工具栏ViewHolder
 */
class ChipToolbarViewHolderFactory(private val context: Context) : KoinComponent {

    /**
     * Returns null in two cases: a null root layout, which is logged, or an unrecognised card
     * type, which is not logged. Callers must handle both.
     */
    fun createViewHolder(chip: CustomChip, rootLayout: ViewGroup?): BaseSelectionViewHolder? {
        if (rootLayout == null) {
            Logger.error(TAG, "create failed: root layout is null")
            return null
        }
        // Matching uses exact, case-sensitive string equality, so "phoneNum" matches but
        // "phonenum" falls through to else.
        val category = chip.chipCardInfo.cardType
        return when (category) {
            // parametersOf hands Koin the context, root layout and chip in that order, so each
            // view holder's Koin definition must read its parameters in the same order.
            CHIP_EXPRESS -> get<ExpressSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_PHONE_NUM -> get<PhoneNumSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_FLIGHT -> get<FlightSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_ADDRESS -> get<TakeTaxiAndMapNavigationSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_HOTWORDS -> get<HotWordSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_URL -> get<UrlSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_TIME -> get<TimeSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_EMAIL -> get<EmailSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            CHIP_COMPANY -> get<CompanySelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            // Branches compare whole strings, so "company_address" never matches the "company"
            // branch, and the order of these two branches does not matter.
            CHIP_COMPANY_ADDRESS -> get<CompanyAndPetalLocationSelectionViewHolder> { parametersOf(context, rootLayout, chip) }
            else -> null
        }
    }

    /**
     * Every key except TAG is public, so other code can build matching card types; changing a
     * value stops cards that still carry the old string from getting a view holder.
     */
    companion object {
        private const val TAG = "ChipToolbarViewHolderFactory"
        const val CHIP_HOTWORDS = "hotwords"
        const val CHIP_EXPRESS = "express"
        const val CHIP_TIME = "time"
        const val CHIP_ADDRESS = "address"
        const val CHIP_FLIGHT = "flight"
        const val CHIP_PHONE_NUM = "phoneNum"
        const val CHIP_EMAIL = "email"
        const val CHIP_URL = "url"
        const val CHIP_COMPANY_ADDRESS = "company_address"
        const val CHIP_COMPANY = "company"
    }
}
