/*
 * Supplies the sheet's pages, icons, titles and subtitles. Each method first turns the position
 * into a content id through the injected Positionable, then picks a result with a when on that id.
 * The page count is the size of ContentIdListHolder's selected-id list. Pages for ids 0, 3 and 4
 * come from Koin, while the text page is constructed directly. No position reports as enabled, and
 * the selected index is always 0.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.textdetectmodule.view.TextDetectFragment
import android.graphics.drawable.Drawable
import app.ixbeto.sheet.ContentIdListHolder
import app.ocr.result.ItemProvider
import app.ocr.result.Page
import app.ocr.result.Positionable
import com.huawei.ixbeto.codescanbottomsheet.QrCodeFragment
import com.huawei.ixbeto.objectsheetcontent.ObjectFragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingFragment
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.qrcodemodule.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Provides the pages, icons and titles of the sheet content.
 */
class SheetContentInfoHelper : ItemProvider, KoinComponent {

    private val modeMapper: Positionable by inject()
    private val contentConfig by inject<ContentIdListHolder>()

    /**
     * Ids 0, 2, 3 and 4 select the QR, text, shopping and object pages. Any other id, including the -1 for
     * an out-of-range position, falls back to shopping.
     */
    override fun getItem(position: Int): Page {
        return when (modeMapper.toIndex(position)) {
            0 -> {
                get<QrCodeFragment>()
            }
            // A new TextDetectFragment is built on every call instead of being resolved from Koin.
            2 -> TextDetectFragment()
            3 -> {
                get<ShoppingFragment>()
            }
            4 -> get<ObjectFragment>()
            else -> {
                get<ShoppingFragment>()
            }
        }
    }

    override fun getIcon(position: Int, selected: Boolean): Drawable? {
        // Id 2 uses one drawable for both states. Unknown ids keep the ic_scan_sel default when
        // selected and switch to ic_scan otherwise, so an out-of-range position shows the scan
        // icons.
        var iconId = R.drawable.ic_scan_sel
        when(modeMapper.toIndex(position)) {
            0 -> {
                iconId = if (selected) R.drawable.ic_scan_sel else R.drawable.ic_scan
            }
            2 -> iconId = R.drawable.ic_ixbeto_split_words
            3 -> {
                iconId = if (selected) R.drawable.ic_shopping_sel else R.drawable.ic_shopping
            }
            4 -> {
                iconId = if (selected) R.drawable.ic_keankan_selected else R.drawable.ic_keankan
            }
            else -> if (!selected) iconId = R.drawable.ic_scan
        }
        // The drawable is loaded on each call from the application context's resources.
        return BaseAppUtil.getContext().resources.getDrawable(iconId)
    }

    override fun getTitle(position: Int): String {
        // Id 4 is titled with mode_normal. Unknown ids get the shopping title, which matches
        // getItem's shopping fallback.
        var title = ""
        when(modeMapper.toIndex(position)) {
            0 -> {
                title = BaseAppUtil.getContext().getString(R.string.mode_qrcode)
            }
            2 -> title = BaseAppUtil.getContext().getString(R.string.mode_text)
            3 -> {
                title = BaseAppUtil.getContext().getString(R.string.mode_shopping_new)
            }
            4 -> {
                title = BaseAppUtil.getContext().getString(R.string.mode_normal)
            }
            else -> {
                title = BaseAppUtil.getContext().getString(R.string.mode_shopping_new)
            }
        }
        return title
    }

    override fun getSubtitle(position: Int): String {
        // Id 2 reuses its title string, mode_text, as its subtitle, while ids 0 and 4 use strings
        // different from their titles.
        var subTitle = ""
        when(modeMapper.toIndex(position)) {
            0 -> {
                subTitle = BaseAppUtil.getContext().getString(R.string.qr_code_result)
            }
            2 -> subTitle = BaseAppUtil.getContext().getString(R.string.mode_text)
            3 -> {
                subTitle = BaseAppUtil.getContext().getString(R.string.mode_shopping_new)
            }
            4 -> {
                subTitle = BaseAppUtil.getContext().getString(R.string.object_detect)
            }
            else -> {
                subTitle = BaseAppUtil.getContext().getString(R.string.mode_shopping_new)
            }
        }
        return subTitle
    }

    override fun getCount(): Int {
        // This count comes from the same holder that SheetContentIndexMapperImpl reads. With that
        // mapper, positions 0 to count-1 each resolve to a listed id, and the else branches serve
        // only ids outside 0, 2, 3 and 4.
        return contentConfig.getSelectedIds().size
    }

    override fun isEnabledAt(position: Int): Boolean {
        // Returns false for every position.
        return false
    }

    override fun getSelectedIndex(): Int {
        // Always 0, whatever the selected-id list holds.
        return 0
    }
}
