/*
 * Action mode callback whose menu-item click returns the fragment from selection to display mode
 * and restores its drawing strategy.
 */
package com.huawei.ixbeto.immersive.fragment

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.ixbeto.sheet.state.DisplayModeState

internal class ImageSegmentationActionModeCallback(
    private val refactor: ContentSelectionFragmentRefactor,
) : ActionMode.Callback2() {
    override fun onCreateActionMode(
        mode: ActionMode?,
        menu: Menu?,
    ): Boolean = false

    override fun onPrepareActionMode(
        mode: ActionMode?,
        menu: Menu?,
    ): Boolean = false

    /**
     * The order is: clear the frame, store the updated drag state, refresh the views, reset the
     * selection, then reapply the configured drawing strategy. Returning false reports the click
     * as not handled.
     */
    override fun onActionItemClicked(
        mode: ActionMode?,
        item: MenuItem?,
    ): Boolean {
        refactor.clearSelectionFrame()
        refactor.setSelectionStateHolder(refactor.dragState.updateState(DisplayModeState()))
        refactor.refreshViewState()
        refactor.resetSelectionState()
        refactor.contentImageView.setDrawingStrategy(refactor.drawingStrategyConfig.drawingStrategy)
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) = Unit
}
