/*
 * Shows the original and result pictures from the shared FeedbackPictureHolder, with a checkbox
 * that decides whether they are uploaded. onCreateView first restores bitmaps from saved state,
 * then inflates the layout and runs initView, which must follow inflation because the lazy view
 * fields look up rootView. onSaveInstanceState writes each non-empty bitmap to a file through
 * BitmapUtil.saveBitmap and stores its path in the bundle. restoreBitmaps decodes those paths back
 * when a picture in the holder is empty. Tapping either image opens a fullscreen dialog preview
 * that closes when tapped.
 */
package com.huawei.problemsandsuggestion

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.huawei.hag.abilitykit.proguard.FeedbackPictureHolder
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 结果上传页面
 *
 */
class FeedbackScreenshotUploadFragment : Fragment(), KoinComponent {
    /**
     * Set in onCreateView; the lazy view fields below read it on first use, so touching them
     * before inflation throws.
     */
    private lateinit var rootView: View

    private val uploadCheckBox: CheckBox by lazy {
        rootView.findViewById(R.id.upload_image_checkbox)
    }

    // 原图片控件
    private val originalUploadImage: ImageView by lazy {
        rootView.findViewById(R.id.original_upload_image)
    }

    // 上传提示控件
    private val uploadRemindText: TextView by lazy {
        rootView.findViewById(R.id.upload_remind_text)
    }

    // 结果图片控件
    private val resultUploadImage: ImageView by lazy {
        rootView.findViewById(R.id.result_upload_image)
    }

    // 使用界面缓存图片（bitmap）
    private val model: FeedbackPictureHolder by inject()

    /**
     * 初始化相关的界面
     */
    private fun initView() {
        Logger.info(TAG, "init")
        updateRemindTextAlpha()
        setupImages()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        originalUploadImage.setOnClickListener {
            createPreviewDialog(model.getOriginalBitmap(), originalUploadImage.contentDescription).show()
        }
        resultUploadImage.setOnClickListener {
            createPreviewDialog(model.getResultBitmap(), resultUploadImage.contentDescription).show()
        }
        // The listener runs after the checkbox has toggled its state, so the alpha matches the new
        // value.
        uploadCheckBox.setOnClickListener {
            updateRemindTextAlpha()
        }
    }

    private fun setupImages() {
        Logger.info(TAG, "initViewImage")
        originalUploadImage.setImageBitmap(model.getOriginalBitmap())
        resultUploadImage.setImageBitmap(model.getResultBitmap())
    }

    /**
     * Reads the checkbox, so it may only be called after onCreateView has set rootView.
     */
    fun isUploadChecked(): Boolean {
        return uploadCheckBox.isChecked
    }

    private fun createPreviewDialog(bitmap: Bitmap?, sequence: CharSequence): Dialog {
        // The dialog comes from Koin, built with the hosting activity and a fullscreen theme as
        // parameters; the cast fails if the fragment has no activity.
        val dialog: Dialog = get {
            parametersOf(
                activity as Context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen
            )
        }
        dialog.setContentView(createPreviewView(dialog, bitmap, sequence))
        return dialog
    }

    private fun createPreviewView(dialog: Dialog, bitmap: Bitmap?, sequence: CharSequence): ImageView {
        val context = activity as Context
        val previewView = ImageView(context)
        // The preview fills the fullscreen dialog.
        previewView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        previewView.contentDescription = sequence
        previewView.setImageBitmap(bitmap)
        // Tapping anywhere on the preview dismisses its dialog.
        previewView.setOnClickListener { dialog.dismiss() }
        return previewView
    }

    fun restoreBitmaps(bundle: Bundle?) {
        Logger.info(TAG, "refreshBitmap")
        // Restores only when either picture counts as empty; both paths are then tried, so a
        // picture already in the holder may be replaced by the saved copy.
        if (BitmapUtil.isEmptyBitmap(model.getOriginalBitmap())
            || BitmapUtil.isEmptyBitmap(model.getResultBitmap())
        ) {
            // A null bundle or a missing key gives a null or empty path, and nothing is decoded.
            val originalPicturePath = bundle?.getString(KEY_ORIGINAL_PICTURE, "")
            if (!originalPicturePath.isNullOrEmpty()) {
                model.setOriginalBitmap(
                    BitmapFactory.decodeFile(originalPicturePath)
                )
            }
            val resultPicturePath = bundle?.getString(KEY_RESULT_PICTURE, "")
            if (!resultPicturePath.isNullOrEmpty()) {
                model.setResultBitmap(
                    BitmapFactory.decodeFile(resultPicturePath)
                )
            }
        }
    }

    private fun updateRemindTextAlpha() {
        // When checked, the reminder is shown at primary content alpha; when unchecked, it is
        // dimmed to tertiary alpha.
        if (uploadCheckBox.isChecked) {
            uploadRemindText.alpha =
                resources.getFloat(com.huawei.uikit.hwresources.R.dimen.emui_primary_content_alpha)
        } else {
            uploadRemindText.alpha =
                resources.getFloat(com.huawei.uikit.hwresources.R.dimen.emui_tertiary_content_alpha)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(TAG, "onCreateView")
        // Runs before inflation so that setupImages, called from initView, already sees the
        // restored bitmaps.
        restoreBitmaps(savedInstanceState)
        rootView = inflater.inflate(R.layout.layout_fragment_feedback_screenshot_upload, container, false)
        initView()
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.info(TAG, "onSaveInstanceState")
        if (!BitmapUtil.isEmptyBitmap(model.getOriginalBitmap())) {
            Logger.info(TAG, "save originalPicture")
            // A path is put into the bundle only when saving succeeds; on failure the key is
            // absent and restoreBitmaps skips that picture.
            val originalPicturePath = BitmapUtil.saveBitmap(context, model.getOriginalBitmap(), "originalPicture/")
                .orElse(null)
            if (originalPicturePath != null) {
                outState.putString(KEY_ORIGINAL_PICTURE, originalPicturePath)
            }
        }
        if (!BitmapUtil.isEmptyBitmap(model.getResultBitmap())) {
            Logger.info(TAG, "save resultPicture")
            val resultPicturePath = BitmapUtil.saveBitmap(context, model.getResultBitmap(), "resultPicture/")
                .orElse(null)
            if (resultPicturePath != null) {
                outState.putString(KEY_RESULT_PICTURE, resultPicturePath)
            }
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_RESULT_PICTURE = "resultPicture"
        private const val KEY_ORIGINAL_PICTURE = "originalPicture"
        private const val TAG = "FeedbackScreenshotUploadFragment"
    }
}
