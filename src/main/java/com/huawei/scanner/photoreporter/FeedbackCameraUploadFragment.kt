/*
 * Shows one feedback image slot. When empty, it opens a camera-or-gallery chooser; when filled, it
 * shows the picked bitmap with a remove icon and a full-screen preview. A presenter obtained from
 * Koin with this fragment as its view decides which state to show by calling back initImageHolder,
 * updateImageHolder or the toast methods. The fragment passes picked-image URIs and permission
 * outcomes on to the presenter or the source listener. fileUri survives recreation through the
 * saved-state bundle, and the lazily found views require onCreateView to have inflated rootView
 * first.
 */
package com.huawei.scanner.photoreporter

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
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.log.Logger as BaseLog
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FeedbackCameraUploadFragment : Fragment(), FeedbackCameraUploadContract.View, KoinComponent {

    /**
     * Assigned only in onCreateView; every lazy view lookup and getContentView reads it, so
     * touching them earlier throws.
     */
    private lateinit var rootView: View

    /**
     * Work scope chosen by Koin qualifier; here it only runs the cache-file deletion off the
     * calling thread.
     */
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    /**
     * Each lazy lookup runs once on first access and keeps returning that same view afterwards.
     */
    private val imageHolder: RelativeLayout by lazy {
        rootView.findViewById(R.id.upload_image_holder)
    }

    private val uploadImage: ImageView by lazy {
        rootView.findViewById(R.id.add_upload_image)
    }

    private val removeIcon: ImageView by lazy {
        rootView.findViewById(R.id.remove_feedback_icon)
    }

    /**
     * Used as the chooser's custom title; it keeps its own start, end and bottom padding and only
     * replaces the top padding with ui_2_dp.
     */
    private val customTitle: TextView by lazy {
        TextView(context).apply {
            setPadding(paddingStart,
                resources.getDimension(R.dimen.ui_2_dp).toInt(),
                paddingEnd,
                paddingBottom)
        }
    }

    private val hwToast: HwToast by inject { parametersOf(context) }

    /**
     * Resolved eagerly while the fragment is constructed, with this fragment passed as the
     * presenter's view.
     */
    private val presenter: FeedbackCameraUploadContract.Presenter = get { parametersOf(this) }

    private val imageSources by lazy {
        arrayOf(resources
            .getString(R.string.feedback_upload_image_source_from_camera),
            resources.getString(R.string.feedback_upload_image_source_from_gallery))
    }

    /**
     * Receives the dialog's clicked index, which follows imageSources: 0 is the camera entry and 1
     * the gallery entry.
     */
    private val imageSourceSelectListener by inject<ImageSourceSelectListener> { parametersOf(this) }

    /**
     * Built once on first show and reused for every later tap.
     */
    private val imageSourceDialog by lazy {
        createSourceSelectDialog()
    }

    private var inflater: LayoutInflater? = null

    private var container: ViewGroup? = null

    /**
     * Starts as Uri.EMPTY rather than null, so onActivityResult has a fallback when the result
     * intent carries no data URI.
     */
    var fileUri: Uri? = Uri.EMPTY
        get() = field

    /**
     * requireContext makes this valid only while the fragment is attached; Cancel simply dismisses
     * without notifying the listener.
     */
    private fun createSourceSelectDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setCustomTitle(customTitle)
            .setItems(imageSources, imageSourceSelectListener)
            .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        internal const val TAG = "FeedbackCameraUploadFragment"

        /**
         * The two request codes are told apart from other results in onActivityResult but are
         * handled identically there.
         */
        internal const val CAMERA_REQUEST_CODE = 5111

        internal const val PICTURE_REQUEST_CODE = 5112

        private const val SAVED_URI_PATH = "saved_uri_path"

        /**
         * Name of the image file kept in the external cache dir and removed after each successful
         * pick.
         */
        private const val FEEDBACK_IMAGE_NAME = "feedback_camera_upload.jpg"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.inflater = inflater
        this.container = container
        rootView = inflater.inflate(R.layout.layout_fragment_feedback_camera_upload, container, false)
        // A fresh start shows the empty slot; on restore, the presenter decides the state from its
        // own captured image instead.
        if (savedInstanceState == null) {
            initImageHolder()
        } else {
            BaseLog.info(TAG, "onCreateView: restore fragment")
            fileUri = Uri.parse(savedInstanceState.getString(SAVED_URI_PATH, ""))
            presenter.updateCapturedImage()
            // Wired here because initImageHolder, which normally sets this listener, is skipped on
            // restore.
            removeIcon.setOnClickListener { presenter.deleteCapturedImage() }
        }
        return rootView
    }

    override fun initImageHolder() {
        BaseLog.info(TAG, "initImageHolder")
        uploadImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),
            R.drawable.icon_feedback_picture_add)?.apply {
            // SRC_IN keeps the icon's shape from its alpha and paints it entirely in the secondary
            // colour.
            colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireContext(),
                R.color.emui_color_secondary),
                PorterDuff.Mode.SRC_IN)
        })

        // The holder's params are copied, so the image keeps its sizing rules, then given a 12dp
        // margin on every side; the filled state instead uses 0 top and bottom.
        val curMargin = resources.getDimension(R.dimen.ui_12_dp).toInt()
        val changedLayoutParams = RelativeLayout.LayoutParams(imageHolder.layoutParams)
        changedLayoutParams.topMargin = curMargin
        changedLayoutParams.bottomMargin = curMargin
        changedLayoutParams.leftMargin = curMargin
        changedLayoutParams.rightMargin = curMargin
        uploadImage.layoutParams = changedLayoutParams

        uploadImage.setOnClickListener {
            imageSourceDialog.show()
        }

        // Tapping either the icon or the surrounding holder opens the same chooser.
        imageHolder.setOnClickListener {
            imageSourceDialog.show()
        }

        imageHolder.accessibilityDelegate = getAccessibilityNodeInfo(
                ResourceUtil.getText(R.string.content_description_feedback_image_upload_action))

        // The empty state hides the remove icon; its click still asks the presenter to delete, in
        // case it is shown later.
        removeIcon.visibility = View.GONE
        removeIcon.setOnClickListener {
            presenter.deleteCapturedImage()
        }
    }

    override fun updateImageHolder(bitmap: Bitmap?) {
        BaseLog.info(TAG, "updateImageHolder")

        // A no-op replaces the chooser listener, so tapping the holder no longer re-opens it once
        // an image is present.
        imageHolder.setOnClickListener { }

        imageHolder.accessibilityDelegate = getAccessibilityNodeInfo(
                ResourceUtil.getText(R.string.content_description_feedback_image_to_upload))

        val curMarginE = resources.getDimension(R.dimen.ui_12_dp).toInt()
        val changedMLayoutParams = RelativeLayout.LayoutParams(imageHolder.layoutParams)
        changedMLayoutParams.topMargin = 0
        changedMLayoutParams.bottomMargin = 0
        changedMLayoutParams.leftMargin = curMarginE
        changedMLayoutParams.rightMargin = curMarginE
        uploadImage.layoutParams = changedMLayoutParams
        // In the filled state, tapping the image opens the full-screen preview instead of the
        // chooser.
        uploadImage.setOnClickListener { showDetailImage() }

        // A null bitmap leaves the ImageView with no image, while the remove icon is still shown.
        uploadImage.setImageBitmap(bitmap)
        removeIcon.visibility = View.VISIBLE
        removeIcon.contentDescription = ResourceUtil.getText(R.string.content_description_remove_image)
    }

    /**
     * Each call makes a new delegate bound to its description; it reports the node as a clickable
     * Button with a click action, so screen readers announce it as a button.
     */
    private fun getAccessibilityNodeInfo(description: String): View.AccessibilityDelegate {
        return object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.isClickable = true
                info?.className = Button::class.java.name
                info?.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
                info?.contentDescription = description
            }
        }
    }

    override fun showDetailImage() {
        // The presenter returns null when nothing is captured, and then no dialog is shown.
        presenter.getCapturedImage()?.let {
            getFullDialog(it).show()
        }
    }

    private fun getFullDialog(bitmap: Bitmap): Dialog {
        // The Dialog comes from Koin, created with this context and the full-screen no-title
        // theme.
        return get<Dialog> {
            parametersOf(requireContext(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        }.apply {
            setContentView(getImageView(this, bitmap))
        }
    }

    private fun getImageView(dialog: Dialog, bitmap: Bitmap): ImageView {
        return ImageView(requireContext()).apply {
            layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            setImageBitmap(bitmap)
            // Tapping anywhere on the preview closes it.
            setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        BaseLog.info(TAG, "onActivityResult: ")
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled or failed picks are ignored without a log.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE || requestCode == PICTURE_REQUEST_CODE) {
                // The intent's data URI wins; otherwise fileUri is used, and if both are null the
                // presenter is not called.
                val uri = data?.data ?: fileUri
                uri?.let { presenter.onActivityResult(it) }
                // Launched only after presenter.onActivityResult has returned, whichever request
                // code arrived.
                deleteUriFileCache()
            } else {
                BaseLog.error(TAG, "invalid requestCode:$requestCode")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        BaseLog.info(TAG, "onRequestPermissionsResult: ")
        // request code of the permission needed to pick an image from the gallery
        if (ConstantValue.PERMISSION_REQUEST_CODE_STORAGE_FROM_GALLERY == requestCode) {
            // Once storage access is granted for the gallery request, the gallery pick starts at
            // once and the generic handling below is skipped.
            if (PermissionAdapter.hasPermission(permissions, context)) {
                imageSourceSelectListener?.selectImageSourceFromGallery()
                return
            }
        }
        // Any other request code, or a refused gallery permission, goes to PermissionAdapter, and
        // the error is logged in all those cases.
        PermissionAdapter.judgePermissionResult(grantResults, permissions, requireActivity(), requestCode)
        BaseLog.error(TAG, "invalid permission request.")
    }

    override fun showUploadImageTooLargeMsg() {
        // Both size messages are short tips shown through the injected HwToast.
        hwToast.showTip(R.string.feedback_upload_image_too_large, Toast.LENGTH_SHORT)
    }

    override fun showUploadImageTooSmallMsg() {
        hwToast.showTip(R.string.feedback_upload_image_too_small, Toast.LENGTH_SHORT)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        BaseLog.info(TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // fileUri is non-null from the start, so the key is normally written and onCreateView can
        // parse it back.
        fileUri?.let { outState.putString(SAVED_URI_PATH, it.toString()) }
    }

    internal fun getContentView(): View = rootView

    /**
     * Returns the launched Job; the caller does not wait for the deletion.
     */
    private fun deleteUriFileCache() = workScope.launch {
        doDeleteCacheFile()
    }

    fun doDeleteCacheFile(): File {
        // A null context or cache dir makes this a bare relative file name, following
        // java.io.File's rule for a null parent.
        val fileCache = File(context?.externalCacheDir, FEEDBACK_IMAGE_NAME)
        if (fileCache.exists()) {
            BaseLog.info(TAG, "delete cache image.")
            fileCache.delete()
        }

        // The File is returned whether or not it existed or was deleted.
        return fileCache
    }
}
