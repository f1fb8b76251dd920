/*
 * Builds a centered stack of an optional image above a large and a small text line, nested as this
 * RelativeLayout, then a ScrollView, then a vertical LinearLayout container. The XML constructors
 * read three resource ids first. initViews then creates each child and fills it only when its id
 * is not -1, so with the one-argument constructor nothing is filled and both texts stay hidden.
 * Clicks anywhere on the container go to the optional listener, and applyAccessibilityDelegate
 * removes the click from what accessibility services see.
 */
package com.huawei.ixbeto.sheetuikit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

/**
 * three available custom attr as below:
 *   drawableId: imageView
 *   bigString: top text id
 *   smallString: below text id
 */
class TopImageBottomTextView : RelativeLayout {
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * Field initializers run before this body, so readAttributes overwrites the -1 defaults
     * instead of being reset by them.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
        initViews(context)
    }

    constructor(context: Context,
                attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        initViews(context)
    }

    private val typedValue = TypedValue()
    private var container: LinearLayout? = null
    private var scrollView: ScrollView? = null
    /**
     * -1 marks an id that was not supplied; getResourceId also returns -1 when the attribute is
     * absent.
     */
    private var drawableId = -1
    private var bigStringId = -1
    private var smallStringId = -1

    private var imageClickListener: (() -> Unit)? = null

    private fun initViews(context: Context) {
        // scrollView is created first because createContainer adds the container into it, and the
        // text views must exist before the apply steps look them up by id.
        scrollView = ScrollView(context)
        container = createContainer(context)
        addImage(context)
        addBigText(context)
        addSmallText(context)
        applyBigText()
        applySmallText()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TopImageBottomTextView
        )
        drawableId = typedArray.getResourceId(
            R.styleable.TopImageBottomTextView_drawableId, -1)
        bigStringId = typedArray.getResourceId(
            R.styleable.TopImageBottomTextView_bigString, -1)
        smallStringId = typedArray.getResourceId(
            R.styleable.TopImageBottomTextView_smallString, -1)
        // The TypedArray must be recycled once the three ids are copied out.
        typedArray.recycle()
    }

    private fun createContainer(context: Context): LinearLayout {
        val linearLayout = LinearLayout(context)
        val layoutParamsContainer = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParamsContainer.addRule(CENTER_HORIZONTAL, TRUE)
        layoutParamsContainer.addRule(CENTER_VERTICAL, TRUE)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        linearLayout.setOnClickListener(this::onLayoutClick)
        // One LayoutParams instance, centering both horizontally and vertically, is passed to both
        // addView calls.
        scrollView?.addView(linearLayout, layoutParamsContainer)
        this.addView(scrollView, layoutParamsContainer)
        return linearLayout
    }

    /**
     * container is set by every constructor, so this can be called any time after construction; it
     * changes only accessibility info, not touch clicks.
     */
    fun applyAccessibilityDelegate() {
        container?.accessibilityDelegate = NonClickableDelegate()
    }

    private fun createImageView(context: Context): ImageView {
        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
            context.resources.getDimension(R.dimen.no_content_icon_size).toInt(),
            context.resources.getDimension(R.dimen.no_content_icon_size).toInt()
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    private fun mirrorBitmap(bitmap: Bitmap): Bitmap{
        val bitmapCopy = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(bitmapCopy)
        val paint = Paint().apply {
            color = Color.BLACK
            isAntiAlias = true
        }
        val matrix = Matrix()
        // Scaling x by -1 and then shifting by the width maps a pixel at x to width minus x. For
        // width 100, x 0 lands at 100 and x 100 lands at 0, so the flipped image fills the same
        // bounds.
        matrix.setScale(-1f, 1f)
        matrix.postTranslate(bitmap.width.toFloat(), 0f)
        canvas.drawBitmap(bitmap, matrix, paint)
        return bitmapCopy
    }

    private fun addImage(context: Context) {
        if (drawableId == -1) {
            return
        }
        val imageView = createImageView(context)
        // The bitmap is decoded with the application context's resources, not the passed context,
        // and in right-to-left layouts it is replaced with a mirrored copy.
        var imageDrawable = BitmapFactory.decodeResource(BaseAppUtil.getContext().resources, drawableId)
        if (BaseAppUtil.isLayoutDirectionRtl()) {
            imageDrawable = mirrorBitmap(imageDrawable)
        }
        imageView.setImageBitmap(imageDrawable)
        container?.addView(imageView)
    }

    private fun addBigText(context: Context) {
        val textView = HwTextView(context)
        textView.id = R.id.big_text
        HwSdkResourceUtil.setTextStyle(textView, "androidhwext:attr/textFontFamilyRegular")
        // The returned value is used as a dimension resource id, and its pixel size is applied
        // with COMPLEX_UNIT_PX.
        HwSdkResourceUtil.getHwTextSize(context, "androidhwext:attr/textSizeBody2").let {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(it))
        }
        textView.setTextColor(this.resources.getColor(R.color.emui_color_text_secondary))
        val layoutParamsText = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        ScreenUtil.standardRasterize(layoutParamsText, 0, context)
        layoutParamsText.topMargin =
            context.resources.getDimension(R.dimen.big_text_margin_top).toInt()
        layoutParamsText.bottomMargin =
            context.resources.getDimension(R.dimen.sub_sheet_bottom_margin).toInt()
        textView.gravity = Gravity.CENTER
        // Starts GONE so an empty line takes no space until applyBigText or setBigTextAndVisible
        // shows it.
        textView.visibility = View.GONE
        container?.addView(textView, layoutParamsText)
    }

    private fun applyBigText() {
        if (bigStringId == -1) {
            return
        }
        // Found by id within container, which is why addBigText sets R.id.big_text.
        val bigTextView = container?.findViewById<HwTextView>(R.id.big_text)
        bigTextView?.text = context.getText(bigStringId)
        bigTextView?.visibility = View.VISIBLE
    }

    private fun addSmallText(context: Context) {
        val textView = HwTextView(context)
        textView.id = R.id.small_text
        textView.gravity = Gravity.CENTER
        // Only applySmallText can show this line; no public setter exists for it.
        textView.visibility = View.GONE
        container?.addView(textView)
    }

    private fun applySmallText() {
        if (smallStringId == -1) {
            return
        }
        val smallTextView = container?.findViewById<HwTextView>(R.id.small_text)
        smallTextView?.text = context.getText(smallStringId)
        smallTextView?.visibility = View.VISIBLE
    }

    fun setBigTextAndVisible(bigText: String) {
        // Works with any constructor and replaces any text set from the bigString attribute.
        val bigTextView = container?.findViewById<HwTextView>(R.id.big_text)
        bigTextView?.text = bigText
        bigTextView?.visibility = View.VISIBLE
    }

    fun setImageClickListener(clickListener: (() -> Unit)?) {
        imageClickListener = clickListener
    }

    private fun onLayoutClick(v: View) {
        // Does nothing when no listener is set; the clicked view is ignored.
        imageClickListener?.invoke()
    }

    class NonClickableDelegate : AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View?,
                                                       info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Super fills the node first, then the click flag and click action are removed so the
            // container is not announced as clickable, while its own click listener still fires on
            // touch.
            info?.run{
                isClickable = false
                removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            }
        }
    }
}
