/*
 * Shows an open-screen ad page and forwards its clicks and lifecycle events to an
 * OpenScreenAdPresenter, which calls back through the OpenScreenAdView methods to resize the
 * pick-up button, reveal the close and no-more-reminder controls, or show a toast. The presenter
 * must be supplied through setPresenter before the view is created, because onViewCreated reads it
 * to size the button and to get the image URL; while it is null, every call into it is skipped.
 * onCreateView keeps the inflated layout in rootView, and onViewCreated finds the child views
 * there before wiring listeners and starting the image load.
 */
package com.huawei.hitouch.admodule.openscreen

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.huawei.hag.abilitykit.proguard.ImageLoader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.OpenScreenAdPresenter
import com.huawei.hag.abilitykit.proguard.OpenScreenAdView
import com.huawei.hitouch.admodule.R
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import org.koin.core.component.KoinComponent

class OpenScreenAdFragment : Fragment(), OpenScreenAdView, KoinComponent {
    /**
     * Set only through setPresenter; while it is null, every delegating method below does nothing.
     */
    @JvmField
    var presenter: OpenScreenAdPresenter? = null
    /**
     * These view fields stay null until onViewCreated fills them from rootView, so any call that
     * uses them before then changes nothing.
     */
    @JvmField
    var pickUpButton: View? = null
    @JvmField
    var closeButton: ImageView? = null
    @JvmField
    var mainBackgroundView: ImageView? = null
    @JvmField
    var noMoreReminderView: TextView? = null
    @JvmField
    var rootView: View? = null

    private fun onCloseClick(view: View) {
        presenter?.onCloseClick()
    }

    private fun onPickUpClick(view: View) {
        presenter?.onPickUpClick()
    }

    private fun onNoMoreReminderClick(view: View) {
        presenter?.onNoMoreReminderClick()
    }

    /**
     * Sizes the button from dimension resources: both sides take one square size when useSquare is
     * true, otherwise width and height take separate rectangle sizes. The params object is changed
     * and then assigned back, so the view lays itself out again. If the button or its params are
     * null, no size is set and the log prints null.
     */
    private fun initPickUpButton(useSquare: Boolean) {
        val layoutParams = pickUpButton?.layoutParams
        if (useSquare) {
            val pickUpBottonSizeSquare = ResourceUtil.getDimensionPixelSize(R.dimen.pick_up_botton_size_square)
            layoutParams?.height = pickUpBottonSizeSquare
            layoutParams?.width = pickUpBottonSizeSquare
        } else {
            val width = ResourceUtil.getDimensionPixelSize(R.dimen.pick_up_botton_size_rectangle_width)
            val height = ResourceUtil.getDimensionPixelSize(R.dimen.pick_up_botton_size_rectangle_height)
            layoutParams?.height = height
            layoutParams?.width = width
        }
        Logger.info(TAG, "initPickUpButton: height=" + layoutParams?.height + " width=" + layoutParams?.width)
        pickUpButton?.layoutParams = layoutParams
    }

    /**
     * Loads the ad image into the main background and shows the placeholder drawable until the
     * image arrives. If the image view, the context or the presenter's URL is null, nothing is
     * loaded and the listener never reaches the presenter.
     */
    private fun initAdMainBody() {
        Logger.info(TAG, "initAdMainBody")
        val imageView = this.mainBackgroundView
        val fragmentContext = context
        if (imageView != null && fragmentContext != null) {
            val imageUrl = presenter?.getAdImageUrl()
            if (imageUrl != null) {
                val builder = ImageLoader.newBuilder(fragmentContext)
                builder.load(imageUrl)
                builder.applyOptions()
                builder.placeholder(R.drawable.ads_pocket_red_envelope)
                builder.applyOptions()
                // The presenter is notified whether the image loads or fails
                builder.listener(object : ImageLoader.LoadListener {
                    override fun onLoadStarted(drawable: Drawable?) {
                        presenter?.onAdImageLoadFinished()
                    }

                    override fun onLoadFailed() {
                        presenter?.onAdImageLoadFinished()
                    }
                })
                builder.into(imageView)
            }
        }
    }

    /**
     * isAppInstalled picks the shape: true gives the square button and false the rectangle.
     */
    override fun updatePickUpButtonSize(isAppInstalled: Boolean) {
        initPickUpButton(isAppInstalled)
    }

    private fun bindClickListeners() {
        closeButton?.setOnClickListener { view -> this.onCloseClick(view) }
        pickUpButton?.setOnClickListener { view -> this.onPickUpClick(view) }
        noMoreReminderView?.setOnClickListener { view -> this.onNoMoreReminderClick(view) }
    }

    override fun showMissingAppToast() {
        Toast.makeText(context, R.string.ixbeto_missing_app_toast, Toast.LENGTH_LONG).show()
    }

    /**
     * Only these two views change, and nothing in this class hides them again.
     */
    override fun showSurroundings() {
        Logger.info(TAG, "showSurroundings")
        closeButton?.visibility = View.VISIBLE
        noMoreReminderView?.visibility = View.VISIBLE
    }

    override fun setPresenter(presenter: OpenScreenAdPresenter) {
        this.presenter = presenter
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view: View = inflater.inflate(R.layout.fragment_open_screen_ad, container, false)
        return view.also { rootView ->
            this.rootView = rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.info(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // rootView is the view returned by onCreateView, which is the same view the framework
        // passes in here.
        this.closeButton = this.rootView?.findViewById(R.id.closeButton) as ImageView?
        this.pickUpButton = this.rootView?.findViewById(R.id.adPickUpButton)
        this.noMoreReminderView = this.rootView?.findViewById(R.id.noMoreReminder)
        this.mainBackgroundView =
            this.rootView?.findViewById(R.id.adMainBackground) as ImageView?
        presenter?.let { it1 -> updatePickUpButtonSize(it1.isAppInstalled()) }
        bindClickListeners()
        initAdMainBody()
    }

    /**
     * Each lifecycle callback lets the framework do its work first and then forwards to the
     * presenter.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    companion object {
        private const val TAG = "OpenScreenAdFragment"
    }
}
