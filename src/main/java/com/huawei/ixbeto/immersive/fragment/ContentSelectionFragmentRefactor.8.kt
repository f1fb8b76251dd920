package com.huawei.ixbeto.immersive.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.immersive.viewmodel.factory.ContentSelectionViewModelFactory
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sheet.mode.config.DisplayConfigBuilder

internal class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor
    /**
     * Koin resolves this lazily, on first access.
     */
    private val dragImageLazy: Lazy<DragImageModelRefactor> = inject()
    private lateinit var rootView: View
    private val stateHolder = DisplayConfigBuilder()
    private val configLoadingLazy: Lazy<ConfigLoadingRefactor> = inject()
    private val labelViews: MutableList<LabelView> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the instance survives configuration changes and the factory
        // is only used when no instance exists yet.
        contentSelectionViewModel = ViewModelProvider(
            this,
            ContentSelectionViewModelFactory(
                mainActivityViewModel.getSharedSource(),
                mainActivityViewModel.getSharedState(),
                mainActivityViewModel.getSharedConfig()
            )
        ).get(SelectionFragmentViewModelRefactor::class.java)

        initViews()
        initListeners()

        // Each step gets its own coroutine so that one suspended step cannot hold up the others.
        // These bodies pause below STARTED and are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            runFifthStep()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            runFourthStep()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            runThirdStep()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            runFirstStep()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            runSecondStep()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            contentSelectionViewModel.getSelectionEventFlow().collect(selectionEventCollector)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            contentSelectionViewModel.getToggleFlow().collect(toggleCollector)
        }
        // Plain launch runs these steps even while the view is not started. They are still
        // cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            runSeventhStep()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            runSixthStep()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            runEighthStep()
        }
        initObserver()
        showDefaultPage()
    }

    /**
     * Only LabelView children are removed. Other children of guideLayout stay in place.
     */
    fun removeLabelViews() {
        // Walk backwards so removing a child does not shift the ones still to be checked.
        for (i in guideLayout.childCount - 1 downTo 0) {
            val itemView = guideLayout.getChildAt(i)
            if (itemView is LabelView) {
                guideLayout.removeView(itemView)
            }
        }
    }
}
