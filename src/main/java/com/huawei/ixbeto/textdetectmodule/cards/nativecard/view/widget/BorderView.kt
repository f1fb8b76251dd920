/*
 * Renders a comma-separated type string as a row of small bordered text tags. The tag margin and
 * padding are read once from the VideoTypeView styleable when the view is inflated from XML. Each
 * call to setContent replaces the previous tags and then makes the row visible.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class BorderView : LinearLayout {
    private var typePadding: Float = 0f
    private var borderPadding: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    /**
     * Only the attribute-taking constructors call this, so a view built in code with a Context
     * alone keeps both paddings at 0. The dimension is read as a float; borderPadding is truncated
     * to an int, while typePadding is truncated later when it is used as a margin.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoTypeView)

        typePadding = array.getDimension(R.styleable.VideoTypeView_type_padding, 0.0f)
        borderPadding = array.getDimension(R.styleable.VideoTypeView_border_padding, 0.0f).toInt()

        array.recycle()
    }

    fun setContent(type: String) {
        removeAllViews()

        // Kotlin's split keeps empty pieces, so "" yields one empty tag and "A,,B" yields an empty
        // middle tag. Pieces are not trimmed, so "A, B" shows " B". Only the first three pieces
        // are kept: "A,B,C,D" shows A, B and C.
        type.split(",")
            .filterIndexed { i, _ -> i < 3 }
            .forEach {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Every tag gets the same right margin, including the last one, so the row ends
                // with trailing space.
                params.setMargins(0, 0, typePadding.toInt(), 0)
                addView(TextView(context).apply {
                    background = context.getDrawable(R.drawable.card_border)
                    text = it
                    layoutParams = params
                    textSize = 10f
                    setTextColor(context.getColor(R.color.emui_color_text_primary))
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    BaseAppUtil.setAgeLargeFontText(this, 9)
                    // The vertical padding is half the horizontal padding, using integer division,
                    // so a borderPadding of 5 gives 2 at the top and bottom.
                    setPadding(
                        borderPadding,
                        borderPadding / 2,
                        borderPadding,
                        borderPadding / 2
                    )
                })
            }
        // The row is made visible after every call, even when the split produced only one empty
        // tag.
        visibility = View.VISIBLE
    }
}
