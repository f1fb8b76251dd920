/*
 * Shows the new-user guide layout and, once its view exists, marks the activity-shared content
 * selection state as visible.
 */
package com.huawei.ixbeto.immersive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import app.log.Logger

import com.huawei.ixbeto.R
import com.huawei.ixbeto.sheetuikit.viewmodel.ContentSelectionState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DraggableImmersiveNewUserGuideFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and see
     * its visibility change.
     */
    private val viewModel: ContentSelectionState by activityViewModels<ContentSelectionState>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.logInfo("DraggableImmersiveNewUserGuideFragment", "onCreateView $this")
        rootView = inflater.inflate(R.layout.draggable_content_selection_new_user_guide, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logInfo(TAG, "onViewCreated, $viewModel")
        // The launch is tied to the fragment's lifecycle, so it is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.emitVisible(true)
        }
    }

    companion object {
        private const val TAG = "DraggableImmersiveNewUserGuideFragment"
    }
}
