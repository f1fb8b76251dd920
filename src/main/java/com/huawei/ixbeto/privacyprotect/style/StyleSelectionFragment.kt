package com.huawei.ixbeto.privacyprotect.style

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.MosaicStyleIconData
import com.huawei.hag.abilitykit.proguard.StyleSelectionPresenter
import com.huawei.hag.abilitykit.proguard.StyleSelectionView
import com.huawei.hitouch.privacyprotectmodule.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * The mosaic style page over the privacy protect screen's menu: the style icons (a tap previews
 * the style on the covers), cancel (back to the style saved last) and OK (keeps the style); both
 * close the page. Shown again, it keeps its icons and selection.
 */
class StyleSelectionFragment : Fragment(), StyleSelectionView, KoinComponent {
    private var presenter: StyleSelectionPresenter? = null
    private var onRemoveCallback: (() -> Unit)? = null
    private var adapter: MosaicStyleIconRecyclerViewAdapter? = null
    private var styleList: RecyclerView? = null

    override fun setPresenter(presenter: StyleSelectionPresenter) {
        this.presenter = presenter
    }

    override fun setOnRemoveCallback(callback: () -> Unit) {
        onRemoveCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mosaic_style_selection, container, false)
        styleList = view.findViewById<RecyclerView>(R.id.mosaicStyleList).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        view.findViewById<View>(R.id.mosaicStyleCancel).setOnClickListener {
            presenter?.refreshPreview(0, true)
            onRemoveCallback?.invoke()
        }
        view.findViewById<View>(R.id.mosaicStyleConfirm).setOnClickListener {
            presenter?.saveSelectedIndex()
            onRemoveCallback?.invoke()
        }
        val shownAdapter = adapter
        if (shownAdapter == null) {
            presenter?.loadStyles()
        } else {
            styleList?.adapter = shownAdapter
        }
        return view
    }

    override fun showMosaicStyleIcons(list: List<MosaicStyleIconData>, activity: FragmentActivity) {
        adapter = get<MosaicStyleIconRecyclerViewAdapter> { parametersOf(list, activity) }.also {
            it.setListener(presenter)
            styleList?.adapter = it
        }
    }

    override fun setSelectedStyle(index: Int) {
        adapter?.selectItem(index)
    }
}
