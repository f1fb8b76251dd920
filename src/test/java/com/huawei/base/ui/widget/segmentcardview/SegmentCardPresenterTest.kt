package com.huawei.base.ui.widget.segmentcardview

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.actions.ActionListener
import app.chip.factory.SingleChipFactory
import app.actions.ActionSourceImpl
import app.segment.chip.action.CopyTextAction
import app.segment.chip.action.SelectAllAction
import app.segment.chip.callback.ActionListProvider
import app.segment.chip.callback.ChipActionHost
import app.segment.chip.callback.ChipActionListener
import com.huawei.base.R
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.base.ui.widget.acition.CustomActionAreaView
import com.huawei.base.ui.widget.segmentcardview.api.SegmentCardButtonDataReporter
import com.huawei.base.ui.widget.segmentcardview.di.segmentCardModule
import com.huawei.hag.abilitykit.proguard.FooterActionConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SegmentCardPresenterTest {
    private class Host(
        private val footer: List<BaseCustomActionViewHolder>?,
        private val all: Int,
        private val selected: Int,
    ) : ChipActionHost {
        var selectHook: (() -> Unit)? = null
        var cancelHook: (() -> Unit)? = null
        override fun setOnCancel(callback: (() -> Unit)?) { cancelHook = callback }
        override fun setOnSelect(callback: (() -> Unit)?) { selectHook = callback }
        override fun isChecked() = true
        override fun getSelectWordsCount() = selected
        override fun getFooterActionList() = footer
        override fun getAllWordsCount() = all
        override fun getAllWordsText(): List<String> = emptyList()
        override fun getSelectText(): List<String> = emptyList()
        override fun isRegionSelect() = false
        override fun setRegionSelect(select: Boolean) {}
        override fun setAnimationStartCallback(callback: (() -> Unit)?) {}
        override fun setFooterActionConfig(config: ActionListProvider) {}
        override fun setIcon(resId: Int) {}
        override fun setReporter(segmentCardButtonDataReporter: SegmentCardButtonDataReporter) {}
        override fun setScrollViewMaxHeight(height: Int) {}
    }

    private val added = mutableListOf<Class<*>>()
    private val removed = mutableListOf<Class<*>>()

    private fun presenterFor(host: Host): SegmentCardPresenter {
        val koin = GlobalContext.get()
        val presenter = koin.get<ChipActionListener>() as SegmentCardPresenter
        presenter.actionListener = ActionSourceImpl(emptyList()).apply {
            listener = object : ActionListener {
                override fun <T> onItemAdded(clazz: Class<T>) { added.add(clazz) }
                override fun <T> onItemRemoved(clazz: Class<T>) { removed.add(clazz) }
            }
        }
        presenter.setListener(host)
        return presenter
    }

    private fun footer(): FooterActionConfig {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return GlobalContext.get().get<FooterActionConfig> { parametersOf(activity) }.apply {
            addCopyAction {}
            addSelectAllAction {}
        }
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolvesFromTheStartedApplication() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val koin = GlobalContext.get()
        val definitions = segmentCardModule.mappings.values.map { it.beanDefinition }.distinct()
        definitions.forEach { definition ->
            val instance: Any = koin.get(definition.primaryType, definition.qualifier) {
                if (definition.primaryType == SingleChipFactory::class) parametersOf("word") else parametersOf(activity)
            }
            assertNotNull(definition.toString(), instance)
        }
    }

    @Test
    fun footerFollowsTheSelectedWords() {
        val config = footer()
        val host = Host(config.footerActionList, all = 10, selected = 3)
        presenterFor(host).refresh()
        // Some words selected: copy comes, select-all goes, and the next select-all click selects.
        assertEquals(listOf<Class<*>>(CopyTextAction::class.java), added)
        assertEquals(listOf<Class<*>>(SelectAllAction::class.java), removed)
        assertNotNull(host.selectHook)
        assertNull(host.cancelHook)

        added.clear(); removed.clear()
        presenterFor(Host(config.footerActionList, all = 10, selected = 10)).refresh()
        assertEquals(listOf<Class<*>>(CopyTextAction::class.java, SelectAllAction::class.java), added)
    }

    @Test
    fun tooManyWordsTakeTheFooterAway() {
        val config = footer()
        val host = Host(config.footerActionList, all = 3000, selected = 3000)
        presenterFor(host).refresh()
        assertEquals(listOf<Class<*>>(CopyTextAction::class.java), removed)
        assertEquals(emptyList<Class<*>>(), added)
        val selectAll = config.footerActionList!!.filterIsInstance<SelectAllAction>().single()
        assertFalse(selectAll.getActionView().isEnabled)
        assertNotNull(host.cancelHook)
    }

    @Test
    fun onlyTheOuterFooterItemsGetTheEdgeMargins() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = CustomActionAreaView(activity, ActionSourceImpl(footer().footerActionList!!)).getContent() as ViewGroup
        val edge = activity.resources.getDimension(R.dimen.ui_4_dp).toInt()
        val first = bar.getChildAt(0).layoutParams as LinearLayout.LayoutParams
        val last = bar.getChildAt(bar.childCount - 1).layoutParams as LinearLayout.LayoutParams
        assertEquals(listOf(edge, 0, 0, edge), listOf(first.marginStart, first.marginEnd, last.marginStart, last.marginEnd))
    }
}
