/*
 * Holds sheet UI state in a ViewModel as flows. Content and visibility are StateFlows that keep
 * their latest value for new collectors. Selected items and the index are SharedFlows with no
 * replay, so a collector sees only values emitted after it subscribes.
 */
package com.huawei.ixbeto.sheetuikit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import d.d.k.x0.fragment.model.PageItem
import app.ixbeto.sheet.state.SheetState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentSelectionState : ViewModel() {

    private val contentState = MutableStateFlow<SheetState?>(null)

    private val selectedDataFlow = MutableSharedFlow<PageItem>()

    private val indexFlow = MutableSharedFlow<Int>()

    private val visibleState = MutableStateFlow(false)

    val index: SharedFlow<Int>
        get() = indexFlow

    val selectedData: SharedFlow<PageItem>
        get() = selectedDataFlow

    val content: StateFlow<SheetState?>
        get() = contentState

    val visible: StateFlow<Boolean>
        get() = visibleState

    /**
     * Returns at once and emits later on the main dispatcher within viewModelScope. With no replay
     * or buffer, the item is lost if nobody is collecting, and the emit is dropped if the
     * ViewModel is cleared first.
     */
    fun updateSelectedData(newSelectedData: PageItem) {
        Logger.logInfo(TAG, "updateSelectedData enter, selectData: $newSelectedData")
        viewModelScope.launch(Dispatchers.Main) {
            Logger.logInfo(TAG, "updateSelectedData new data emit")
            selectedDataFlow.emit(newSelectedData)
        }
    }

    /**
     * A StateFlow emit never suspends and ignores a value equal to the current one, so re-sending
     * an equal SheetState does not notify collectors.
     */
    suspend fun emitContent(sheetState: SheetState) {
        contentState.emit(sheetState)
    }

    suspend fun emitVisible(visible: Boolean) {
        visibleState.emit(visible)
    }

    private companion object {
        private const val TAG = "ContentSelectionState"
    }
}
