package com.huawei.base.ui.widget.acition

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.actions.ActionItem

/**
 * A base class for custom action view holders that provides shared functionality
 * and initialization logic.
 *
 * @param activity The activity context
 */
abstract class BaseCustomActionViewHolder(private val activity: Activity) : ActionItem {

    /** Optional action callback */
    private var pendingAction: (() -> Unit)? = null

    /**
     * The main layout view for the action button
     * Inflates the segment_button_layout resource
     */
    private val actionLayout: View by lazy {
        // With a null parent, the layout_ attributes of the root element are ignored until a
        // parent applies its own params.
        LayoutInflater.from(activity).inflate(com.huawei.base.R.layout.segment_button_layout, null)
    }

    /**
     * TextView displaying the action button description
     */
    private val actionText: TextView by lazy {
        actionLayout.findViewById<TextView>(com.huawei.base.R.id.button_description)!!
    }

    /**
     * ImageView displaying the action button icon
     */
    private val actionImage: ImageView by lazy {
        actionLayout.findViewById<ImageView>(com.huawei.base.R.id.button_image)!!
    }

    /**
     * Touching actionText here forces actionLayout to be inflated during construction rather than
     * on first use. The float overload takes the size in sp.
     */
    init {
        // Set default text size for all action buttons
        actionText.setTextSize(10f)
    }

    fun getHostActivity(): Activity = activity

    fun getClickAction(): (() -> Unit)? = pendingAction

    fun setClickAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    fun getActionView(): View = actionLayout

    fun getLabelView(): TextView = actionText

    fun getIconView(): ImageView = actionImage
}
