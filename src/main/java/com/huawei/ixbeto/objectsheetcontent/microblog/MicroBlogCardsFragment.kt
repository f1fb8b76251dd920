/*
 * Hosts the micro blog cards layout and relays lifecycle events to an optional presenter.
 * onCreateView inflates the layout and then calls the presenter's onCreate. onPause and onResume
 * forward only after the superclass call, and each presenter call is skipped while no presenter is
 * set.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.Logger
import app.elravik.lifecycle.LifecycleListener
import com.huawei.ixbeto.objectsheetcontent.R

class MicroBlogCardsFragment : Fragment() {
    private var presenter: LifecycleListener? = null
    private var rootView: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView")
        // attachToRoot is false because the fragment attaches the returned view itself; the cast
        // throws unless the layout root is a ViewGroup.
        rootView = inflater.inflate(R.layout.fragment_micro_blog_cards, container, false) as ViewGroup
        presenter?.onCreate()
        return rootView
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    companion object {
        private const val TAG = "MicroBlogCardsFragment"
    }
}
