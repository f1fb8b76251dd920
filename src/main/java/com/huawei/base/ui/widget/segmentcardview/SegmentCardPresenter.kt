package com.huawei.base.ui.widget.segmentcardview

import app.actions.ActionLifecycle
import app.actions.ActionSource
import app.segment.chip.action.SelectAllAction
import app.segment.chip.callback.ChipActionHost
import app.segment.chip.callback.ChipActionListener
import org.koin.core.component.KoinComponent

class SegmentCardPresenter : ChipActionListener, KoinComponent {

    private var view: ChipActionHost? = null
    var actionListener: ActionSource? = null

    override fun setListener(view: ChipActionHost) {
        this.view = view
    }

    /**
     * Notify actionListener for each footer action other than [SelectAllAction].
     */
    override fun onDismiss() {
        view?.getFooterActionList()?.forEach {
            if (it is ActionLifecycle && it !is SelectAllAction) {
                actionListener?.notifyAdded(it::class.java)
            }
        }
    }

    /**
     * set [SelectAllAction] visible state
     */
    override fun setVisible(isVisible: Boolean) {
        view?.getFooterActionList()?.forEach {
            if (it is SelectAllAction) {
                if (isVisible) {
                    updateSelectableAction(it)
                } else {
                    it.setUnselected()
                }
            }
        }
    }

    override fun updateFooterStatus() {
        // A null view counts as unchecked. Footer actions then follow whether any word is
        // selected. A checked card adds all of them.
        if (view?.isChecked() != true) {
            updateFooterActions(hasSelectedWords())
        } else {
            onDismiss()
        }
        // SelectAll is refreshed on every path, after the other footer actions.
        setVisible(true)
    }

    fun isAllWordsSelected(): Boolean {
        // With no words at all, 0 == 0 counts as all selected. A null view gives false.
        view?.let { return (it.getSelectWordsCount() == it.getAllWordsCount()) }
        return false
    }

    fun hasSelectedWords(): Boolean {
        return view?.let { it.getSelectWordsCount() != 0 } == true
    }

    fun isWordCountExceeded(): Boolean {
        // The limit is inclusive: exactly 3000 words already counts as exceeded. A null view
        // counts as 0 words.
        return (view?.getAllWordsCount() ?: 0) >= 3000
    }

    /**
     * update selectAll action
     *
     * param [selectAllAction] SelectAllAction
     */
    private fun updateSelectableAction(
        selectAllAction: SelectAllAction
    ) {
        // SelectAll is added only when every word is selected. Otherwise it is removed.
        if (isAllWordsSelected()) {
            actionListener?.notifyAdded(selectAllAction::class.java)
        } else {
            actionListener?.notifyRemoved(selectAllAction::class.java)
        }
    }

    /**
     * Update footer actions other than [SelectAllAction]
     *
     * param [isExtracted] value of whether words has been select
     */
    private fun updateFooterActions(isExtracted: Boolean) {
        view?.getFooterActionList()?.forEach {
            if (it is ActionLifecycle && it !is SelectAllAction) {
                if (isExtracted) {
                    actionListener?.notifyAdded(it::class.java)
                } else {
                    actionListener?.notifyRemoved(it::class.java)
                }
            }
        }
    }

    /**
     * Register [updateFooterStatus] on the cancel or select callback of the view,
     * depending on whether all words are selected
     */
    private fun updateSegmentWordStatus() {
        // Only one of the two hooks is set per call, and the choice is re-evaluated on every
        // refresh.
        if (isAllWordsSelected()) {
            view?.setOnCancel(this::updateFooterStatus)
        } else {
            view?.setOnSelect(this::updateFooterStatus)
        }
    }

    /**
     * Controlling the chip and the card are displayed according to the word count limit or the
     * card selection state
     */
    override fun refresh() {
        // A checked card whose word count is over the limit is handled like an unchecked one: all
        // footer actions are removed and SelectAll is unselected.
        if (view?.isChecked() != true || isWordCountExceeded()) {
            updateFooterActions(false)
            setVisible(false)
        } else {
            updateFooterStatus()
        }
        updateSegmentWordStatus()
    }
}
