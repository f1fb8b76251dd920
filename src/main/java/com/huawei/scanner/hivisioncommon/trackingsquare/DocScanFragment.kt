/*
 * Hosts the view that outlines a detected document. The fragment inflates its layout, keeps the
 * region view and redraws it with the coordinates it receives. Its presenter is injected with the
 * fragment itself as a parameter and is exposed so that a controller can drive scans.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import com.huawei.scanner.hivisioncommon.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Fragment for doc-track
 *
 */
open class DocScanFragment : Fragment(), DocScanContract.View, KoinComponent {
    /**
     * presenter for function
     */
    private val presenter: DocScanContract.Presenter by inject { parametersOf(this) }

    /**
     * ui view for display tracksquare of doc
     */
    private var scanRegionView: ScanRegionView? = null

    /**
     * root layout view
     */
    private lateinit var rootView: View

    override fun drawScanRegion(regionCoordinates: FloatArray) {
        // Drawing is posted to the main thread, so callers may run on any thread. While the
        // fragment is not resumed, an empty array is drawn in place of the region.
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.logInfo(TAG, "drawScanRegion")
            scanRegionView?.drawRegion(if (this@DocScanFragment.isResumed) regionCoordinates else floatArrayOf())
        }
    }

    fun getDocPresenter(): DocScanContract.Presenter {
        return this.presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView")
        rootView = inflater.inflate(R.layout.doc_track_fragment_layout, container, false)
        // The region view stays null until this runs, so earlier draw requests are dropped by the
        // safe call.
        scanRegionView = rootView.findViewById(R.id.scan_region_view)
        return rootView
    }

    companion object {
        private const val TAG = "DocScanFragment"
    }
}
