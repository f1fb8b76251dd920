/*
 * Shows a two-button bottom-sheet panel, with an item icon over a blurred copy of itself, and
 * routes each button tap to the sheet controller, the injected card callback and an optional
 * action handler. onCreateView inflates the layout, shrinks text at large font scales, starts
 * image-utility setup on a background coroutine and, when the constructor's Page yields a
 * ShopBannerPresenter, posts a height check that grows the sheet to fit its content. A host can
 * set cachedBitmap and needsBitmapRefresh; the next onStart then draws the bitmap into the icon
 * and its blurred background.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import app.ixbeto.sheet.SheetCallback
import app.sheet.view.SheetActionHandler
import app.shopping.feedback.ShoppingCardCallback
import app.shop.view.ShopBannerPresenter
import app.ocr.result.Page
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.basicmodule.widget.CardImageView
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.graphics.Bitmap
import java.util.concurrent.RejectedExecutionException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShopDoubleCheckFragment @JvmOverloads constructor(private val mPresenter: Page? = null) : Fragment(), KoinComponent {
    /**
     * Koin's inject is lazy, so these dependencies are resolved on first use, not at construction.
     */
    private val mLandmarkPresenter by inject<ShoppingCardCallback>()
    private val mCoroutineScope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))
    private val mPanelController by inject<SheetCallback>()

    /**
     * These pixel sizes are read lazily from the application context, on the first
     * adjustPanelHeight run.
     */
    private val panelHeaderHeight by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(
            R.dimen.bottom_sheet_title_height
        )
    }
    private val buttonMarginTop by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_18_dp)
    }
    private val buttonMarginBottom by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_24_dp)
    }
    /**
     * Set by the host; while it is null, button taps still make the sheet draggable and notify the
     * card callback.
     */
    var landmarkListener: SheetActionHandler? = null
    private var shopIdentifyingIcon: CardImageView? = null
    private var shopIdentifyingIconBackground: CardImageView? = null
    var cachedBitmap: Bitmap? = null

    // When set, the cached bitmap is applied on the next onStart.
    var needsBitmapRefresh = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout params are only set once it is attached
        // to the container.
        val rootLayout = inflater.inflate(R.layout.shopping_double_check_fragment, null)
        val shopBtn = rootLayout.findViewById<HwTextView>(R.id.shopping_look_same_item)
        val objectBtn = rootLayout.findViewById<HwTextView>(R.id.shopping_identifying_objects)

        adjustFontScale(shopBtn)
        adjustFontScale(objectBtn)

        // Kept as fields so that applyCachedBitmap and adjustPanelHeight can reach the views after
        // onCreateView.
        shopIdentifyingIcon = rootLayout.findViewById(R.id.shop_identifying_icon)
        shopIdentifyingIconBackground =
            rootLayout.findViewById(R.id.shop_identifying_icon_background)

        shopBtn.setOnClickListener { v: View -> onShoppingClicked(v) }
        objectBtn.setOnClickListener { v: View -> onObjectDetectionClicked(v) }

        initImageUtils()
        updatePadLandscapePanelHeight(rootLayout, shopBtn, objectBtn)
        return rootLayout
    }

    /**
     * Both handlers make the sheet draggable before forwarding the tap; this one then calls the
     * primary action and onDismiss.
     */
    private fun onShoppingClicked(v: View) {
        Logger.logInfo(TAG, "Landmark Level Enter: Shopping")
        mPanelController.setDraggable(true)
        landmarkListener?.onPrimaryAction()
        mLandmarkPresenter.onDismiss()
    }

    private fun onObjectDetectionClicked(v: View) {
        Logger.logInfo(TAG, "Landmark Level Enter: Object Detection")
        mPanelController.setDraggable(true)
        landmarkListener?.onSecondaryAction()
        mLandmarkPresenter.onShow()
    }

    private fun updatePadLandscapePanelHeight(
        rootLayout: View,
        shopBtn: HwTextView,
        objectBtn: HwTextView
    ) {
        Logger.logInfo(TAG, "updatePadLandscapePanelHeight")
        val presenter = mPresenter?.getController()
        if (presenter is ShopBannerPresenter) {
            // Posted so the views are measured first; run directly here, every measuredHeight
            // would still be 0.
            rootLayout.post {
                adjustPanelHeight(
                    shopBtn,
                    objectBtn,
                    presenter,
                    rootLayout
                )
            }
        } else {
            Logger.logInfo(TAG, "is not ShopPresenter")
        }
    }

    // Grows the panel when the icon and both buttons do not fit into its current height.
    private fun adjustPanelHeight(
        shopBtn: HwTextView,
        objectBtn: HwTextView,
        presenter: ShopBannerPresenter,
        rootLayout: View
    ) {
        // Example: icon 200, buttons 120 each, top margin 54, bottom margin 72, banner 150 gives
        // 200+54+120+54+120+72+150 = 770; if the sheet is 700 high it is raised to 770 and the
        // root is set to 620.
        val identifyingIconHeight = if (shopIdentifyingIcon != null) shopIdentifyingIcon!!.measuredHeight else 0
        val startShoppingHeight = shopBtn.measuredHeight
        val checkObjectsHeight = objectBtn.measuredHeight
        // A null banner index falls back to the sheet title height.
        val bannerHeight = presenter.getBannerIndex() ?: panelHeaderHeight

        val panelMeasuredHeight = (identifyingIconHeight + buttonMarginTop + startShoppingHeight + buttonMarginTop
                + checkObjectsHeight + buttonMarginBottom + bannerHeight)
        Logger.logInfo(TAG, "panelMeasuredHeight：$panelMeasuredHeight")

        val panelHeight = mPanelController.getHeight()
        Logger.logInfo(TAG, "panelHeight：$panelHeight")
        // The panel is only ever grown here, never shrunk.
        if (panelMeasuredHeight > panelHeight) {
            mPanelController.updateHeight(panelMeasuredHeight)
            presenter.onBannerScrolled(panelMeasuredHeight)
            val layoutParams: FrameLayout.LayoutParams =
                rootLayout.layoutParams as FrameLayout.LayoutParams
            // The root gets the height minus the banner part.
            layoutParams.height = panelMeasuredHeight - bannerHeight
        }
    }

    private fun adjustFontScale(view: HwTextView) {
        val fontScale = activity?.resources?.configuration?.fontScale
        if (fontScale != null) {
            Logger.logInfo(TAG, "fontScale：$fontScale")
            // Example: at fontScale 2.0 with a 33 px text size, 33 / 3.3 * (1.75 / 2.0) = 8.75 is
            // passed as the auto text size; below 1.75 the text is left unchanged.
            if (fontScale >= 1.75f) {
                val textSize = view.textSize / 3.3f * (1.75f / fontScale)
                view.setAutoTextInfo(9, 1, 1)
                view.setAutoTextSize(1, textSize)
            }
        }
    }

    private fun initImageUtils() {
        // Runs on the injected work scope; a RejectedExecutionException is caught and only logged.
        mCoroutineScope.launch {
            try {
                ImageUtils.initImageUtils(context)
            } catch (e :RejectedExecutionException) {
                Logger.logInfo(TAG, "RejectedExecutionException")
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The flag is cleared first, so each request is applied on just one onStart.
        if (needsBitmapRefresh) {
            needsBitmapRefresh = false
            applyCachedBitmap()
        }
    }

    private fun applyCachedBitmap() {
        val bitmap = cachedBitmap
        if (bitmap != null) {
            val imageView = shopIdentifyingIcon

            imageView?.setImageBitmap(bitmap);
            blurBackground(bitmap);
        }
    }

    private fun blurBackground(bitmap: Bitmap) {
        val backgroundView = shopIdentifyingIconBackground
        if (backgroundView != null) {
            // Blurs a scaled-down copy, passing it as both source and destination, and leaves the
            // original bitmap shown in the icon.
            val smallBitmap = ImageUtils.scaleBitmap(bitmap, 10)

            ImageUtils.blurImage(getContext(), smallBitmap, smallBitmap, 25)

            backgroundView.setImageBitmap(smallBitmap)
        }
    }

    companion object {
        private const val TAG = "ShopDoubleCheckFragment"
    }
}
