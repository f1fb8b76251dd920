/*
 * Lets the user attach one image to feedback. Tapping the empty tile opens a camera-or-gallery
 * chooser. The chosen result arrives in onActivityResult and is handed to the presenter, which
 * calls back initImageHolder or updateImageHolder to switch the tile between its empty and filled
 * states. The presenter, toast and chooser listener come from Koin, while the views are looked up
 * lazily from rootView, so onCreateView must assign rootView before anything touches them.
 * imageUri survives recreation through the saved-instance bundle.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.huawei.base.R.dimen
import androidx.core.content.ContextCompat
import com.huawei.hag.abilitykit.proguard.FeedbackCameraUploadView
import com.huawei.hag.abilitykit.proguard.IFeedbackCameraUploadPresenter
import app.log.Logger
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.photoreporter.ImageSourceSelectListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.File

/**
 * feedback upload image.
 *
 */
class FeedbackCameraUploadFragment : Fragment(), KoinComponent, FeedbackCameraUploadView {
    /**
     * Lazy, so context is read on first use by the source dialog; only the top padding changes, to
     * 2dp, and the other sides keep the view's own values.
     */
    private val customTitle by lazy {
        TextView(context).apply {
            setPadding(
                paddingStart, resources.getDimension(dimen.ui_2_dp).toInt(), paddingEnd, paddingBottom
            )
        }
    }

    /**
     * These lookups read rootView on first access, so touching any of them before onCreateView
     * throws, since rootView is lateinit.
     */
    private val imageHolder by lazy {
        rootView.findViewById<RelativeLayout>(R.id.upload_image_holder)
    }

    private val uploadImage by lazy {
        rootView.findViewById<ImageView>(R.id.add_upload_image)
    }

    private val removeIcon by lazy {
        rootView.findViewById<ImageView>(R.id.remove_feedback_icon)
    }

    private val hwToast: HwToast by inject {
        parametersOf(context)
    }

    /**
     * The fragment passes itself as the view the presenter reports back to.
     */
    private val presenter: IFeedbackCameraUploadPresenter by inject {
        parametersOf(this)
    }

    /**
     * Order matters: setItems reports the tapped index, so index 0 is the camera entry and 1 the
     * gallery entry.
     */
    private val imageSources by lazy {
        arrayOf(
            resources.getString(com.huawei.scanner.common.R.string.feedback_upload_image_source_from_camera),
            resources.getString(com.huawei.scanner.common.R.string.feedback_upload_image_source_from_gallery)
        )
    }

    /**
     * Given to setItems, so it also serves as the dialog's item click listener and receives the
     * chosen index.
     */
    private val imageSourceSelectListener: ImageSourceSelectListener by inject {
        parametersOf(this)
    }

    /**
     * Built once on first tap and reused for every later tap on the empty tile.
     */
    private val imageSourceDialog by lazy {
        createSourceSelectDialog()
    }

    private fun createSourceSelectDialog(): AlertDialog {
        // The builder comes from Koin with the current context; cancel only dismisses, and picking
        // an item goes to imageSourceSelectListener.
        return get<AlertDialog.Builder> { parametersOf(requireContext()) }
            .setCustomTitle(customTitle)
            .setItems(imageSources, imageSourceSelectListener)
            .setNegativeButton(
                com.huawei.scanner.basicmodule.R.string.btn_cancel
            ) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    private lateinit var rootView: View

    /**
     * The URI of the image uploaded by the user, used when the result intent carries no data.
     */
    var imageUri: Uri? = Uri.EMPTY

    /**
     * Calls getCacheImageFile on the IO dispatcher for its side effect of removing the cached
     * file, keeping that disk work off the main thread.
     */
    private suspend fun deleteUriFileCache() = withContext(Dispatchers.IO) {
        getCacheImageFile()
    }

    /**
     * Returns the handle for the fixed cache file and deletes any existing file at that path
     * first, so the file is normally gone afterwards. If context is null the parent is null and
     * java.io.File treats the name as a relative path.
     */
    fun getCacheImageFile(): File {
        val fileName = "feedback_camera_upload.jpg"
        return File(context?.externalCacheDir, fileName).apply {
            if (exists()) {
                Logger.info(
                    "FeedbackCameraUploadFragment", "delete cache image."
                )
                delete()
            }
        }
    }

    private fun createAccessibilityDelegate(contentDescription: String): View.AccessibilityDelegate {
        return ContentDescriptionDelegate(contentDescription)
    }

    /**
     * The Dialog comes from Koin with a fullscreen, title-less black theme; its content is an
     * image view that closes the dialog when tapped.
     */
    private fun createFullImageDialog(bitmap: Bitmap): Dialog {
        return get<Dialog> {
            parametersOf(
                requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen
            )
        }.apply { setContentView(createFullImageView(this, bitmap)) }
    }

    private fun createFullImageView(dialog: Dialog, bitmap: Bitmap): ImageView {
        return ImageView(requireContext()).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            setImageBitmap(bitmap)
            setOnClickListener { dialog.dismiss() }
        }
    }

    override fun updateImageHolder(bitmap: Bitmap) {
        Logger.info("FeedbackCameraUploadFragment", "updateImageHolder")
        // An empty listener replaces the one set by initImageHolder, so taps on the filled holder
        // no longer open the source chooser while the holder still counts as clickable.
        imageHolder.setOnClickListener {}
        imageHolder.accessibilityDelegate = createAccessibilityDelegate(
            ResourceUtil.getText(R.string.content_description_feedback_image_to_upload)
        )
        // Same 12dp side margins as the empty state but zero top and bottom, so the picture uses
        // the holder's full height.
        val imageHolderPadding = resources.getDimension(dimen.ui_12_dp).toInt()
        uploadImage.layoutParams = RelativeLayout.LayoutParams(imageHolder.layoutParams).apply {
            topMargin = 0
            bottomMargin = 0
            leftMargin = imageHolderPadding
            rightMargin = imageHolderPadding
        }
        // Tapping the thumbnail opens a fullscreen preview of the presenter's captured image.
        uploadImage.setOnClickListener { showFullImageDialog() }
        uploadImage.setImageBitmap(bitmap)
        removeIcon.visibility = View.VISIBLE
        removeIcon.contentDescription = ResourceUtil.getText(R.string.content_description_remove_image)
    }


    override fun showImageTooLarge() {
        hwToast.showTip(
            R.string.feedback_upload_image_too_large, Toast.LENGTH_SHORT
        )
    }

    override fun showImageTooSmall() {
        hwToast.showTip(
            R.string.feedback_upload_image_too_small, Toast.LENGTH_SHORT
        )
    }

    override fun initImageHolder() {
        Logger.info("FeedbackCameraUploadFragment", "initImageHolder")
        val uploadImageSource = ContextCompat.getDrawable(
            requireContext(), R.drawable.icon_feedback_picture_add
        )
        // SRC_IN keeps the icon's shape and paints it entirely in the secondary color.
        uploadImageSource?.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                requireContext(), com.huawei.uikit.hwresources.R.color.emui_color_secondary
            ), PorterDuff.Mode.SRC_IN
        )
        uploadImage.setImageDrawable(uploadImageSource)

        val imageHolderPadding = resources.getDimension(dimen.ui_12_dp).toInt()
        // 12dp on every side keeps the add icon inset within the holder.
        uploadImage.layoutParams = RelativeLayout.LayoutParams(imageHolder.layoutParams).apply {
            topMargin = imageHolderPadding
            bottomMargin = imageHolderPadding
            leftMargin = imageHolderPadding
            rightMargin = imageHolderPadding
        }
        uploadImage.setOnClickListener { imageSourceDialog.show() }
        imageHolder.setOnClickListener { imageSourceDialog.show() }
        imageHolder.accessibilityDelegate = createAccessibilityDelegate(
            ResourceUtil.getText(R.string.content_description_feedback_image_upload_action)
        )
        // Hidden while no image is attached; its click still asks the presenter to delete the
        // image.
        removeIcon.visibility = View.GONE
        removeIcon.setOnClickListener { presenter.deleteImage() }
    }

    /**
     * Exposes the inflated view for tests; it throws if called before onCreateView.
     */
    @VisibleForTesting
    internal fun getContentView(): View {
        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info("FeedbackCameraUploadFragment", "onActivityResult: ")
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result is ignored and the URI stays unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only request codes 5111 and 5112 are handled; any other successful result is logged and
        // dropped.
        when (requestCode) {
            5111, 5112 -> {
                // A URI in the result intent wins; when the intent or its data is null, imageUri
                // is used instead.
                val useUri = if (data?.data != null) data.data else imageUri
                // If the URI is not null, the presenter processes the image data.
                useUri?.let { presenter.onImageSelected(it) }
                // Launched only after the presenter has been handed the URI; the coroutine is tied
                // to the fragment lifecycle and is cancelled with it.
                lifecycleScope.launch { deleteUriFileCache() }
            }
            else -> Logger.error("FeedbackCameraUploadFragment", "invalid requestCode:$requestCode")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // rootView must be set before either branch, since both reach the lazy view lookups.
        rootView = inflater.inflate(
            R.layout.layout_fragment_feedback_camera_upload, container, false
        )
        // A fresh fragment shows the empty add tile; a recreated one asks the presenter to redraw
        // the saved image instead.
        if (savedInstanceState == null) {
            initImageHolder()
        } else {
            restoreState(savedInstanceState)
        }
        return rootView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.info("FeedbackCameraUploadFragment", "onRequestPermissionsResult: ")
        // Gallery selection resumes only for request code 25000 when PermissionAdapter reports the
        // permission held; every other outcome goes to judgePermissionResult and is logged as an
        // error.
        if (25000 == requestCode && PermissionAdapter.hasPermission(permissions, context)) {
            imageSourceSelectListener.selectImageSourceFromGallery()
        } else {
            PermissionAdapter.judgePermissionResult(
                grantResults, permissions, requireActivity(), requestCode
            )
            Logger.error("FeedbackCameraUploadFragment", "invalid permission request.")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.info("FeedbackCameraUploadFragment", "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // Keep the URI so it can be restored when the fragment is recreated
        outState.run {
            // Nothing is stored when imageUri is null, and restoreState then parses its default
            // string.
            imageUri?.let { putString("saved_uri_path", it.toString()) }
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        Logger.info("FeedbackCameraUploadFragment", "onCreateView: restore fragment")
        imageUri = Uri.parse(
            savedInstanceState.getString(
                "saved_uri_path", ""
            )
        )
        // initImageHolder is not called on this path, so the remove icon's click handler is wired
        // again here after the presenter redraws the image.
        presenter.updateCapturedImage()
        removeIcon.setOnClickListener { presenter.deleteImage() }
    }

    fun showFullImageDialog() {
        // Does nothing when the presenter has no captured image; otherwise each call builds and
        // shows a new dialog.
        presenter.getCapturedImage()?.let { createFullImageDialog(it).show() }
    }
}
