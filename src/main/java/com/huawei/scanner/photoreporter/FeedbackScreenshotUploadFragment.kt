/*
 * Shows the original and result pictures held in an UploadBitmap resolved from the Koin root
 * scope, lets the user tick whether they may be uploaded, and opens either picture full screen on
 * tap. onCreateView first restores missing pictures from paths in the saved state. It then
 * inflates the layout and runs init, which sets the hint opacity, binds both pictures and wires
 * the click listeners. onSaveInstanceState passes each non-empty picture to BitmapUtil.saveBitmap
 * and stores the resulting path string, which refreshBitmap decodes again after recreation.
 */
package com.huawei.scanner.photoreporter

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

import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.photoreporter.bean.UploadBitmap

import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * FeedbackScreenshotUploadFragment.
 * 显示反馈时上传的截图
 *
 */
class FeedbackScreenshotUploadFragment : Fragment(), KoinComponent {
    companion object {
        const val TAG = "FeedbackScreenshotUploadFragment"
        private const val RESULT_PIC_PATH = "resultPicture/"
        private const val RESULT_PIC_PATH_KEY = "resultPicture"
        private const val ORIGIN_PIC_PATH = "originalPicture/"
        private const val ORIGIN_PIC_PATH_KEY = "originalPicture"
    }

    /**
     * Assigned in onCreateView before init, and every lazy view looks itself up in it, so
     * isUserAllowUploadImage must not be called before onCreateView has run.
     */
    private lateinit var rootView: View
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null

    // 复选框
    private val uploadCheckBox: CheckBox by lazy { rootView.findViewById(R.id.upload_image_checkbox) }

    // 提示文字
    private val uploadRemindText: TextView by lazy { rootView.findViewById(R.id.upload_remind_text) }

    // 原图图片框
    private val originalUploadImage: ImageView by lazy { rootView.findViewById(R.id.original_upload_image) }

    // 结果图图片框
    private val resultUploadImage: ImageView by lazy { rootView.findViewById(R.id.result_upload_image) }

    // 图片承载类
    private val uploadBitmap: UploadBitmap by lazy {
        getKoin().rootScope.get<UploadBitmap>(UploadBitmap::class, null, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
            ): View? {
        Logger.info(TAG, "onCreateView")
        // Runs before init so that initViewImage binds the bitmaps already restored from the saved
        // state.
        refreshBitmap(savedInstanceState)
        this.inflater = inflater
        this.container = container
        rootView = inflater.inflate(R.layout.layout_fragment_feedback_screenshot_upload, container, false)
        init()
        return rootView
    }

    // 初始化图片信息
    private fun refreshBitmap(savedInstanceState: Bundle?) {
        Logger.info(TAG, "refreshBitmap")
        // Restoring starts when either picture is empty. Each picture with a saved path is then
        // decoded again, even one that was still filled. With a null savedInstanceState, pathStr
        // is null and nothing is decoded.
        if (BitmapUtil.isEmptyBitmap(uploadBitmap.originalPicture)
                || BitmapUtil.isEmptyBitmap(uploadBitmap.resultPicture)) {
            var pathStr = savedInstanceState?.getString(ORIGIN_PIC_PATH_KEY, "")
            if (!pathStr.isNullOrEmpty()) {
                uploadBitmap.originalPicture = BitmapFactory.decodeFile(pathStr)
            }
            pathStr = savedInstanceState?.getString(RESULT_PIC_PATH_KEY, "")
            if (!pathStr.isNullOrEmpty()) {
                uploadBitmap.resultPicture = BitmapFactory.decodeFile(pathStr)
            }
        }
    }

    // 返回图片是否可以上传
    internal fun isUserAllowUploadImage(): Boolean {
        return uploadCheckBox.isChecked
    }

    // 保存图片
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.info(TAG, "onSaveInstanceState")
        if (!BitmapUtil.isEmptyBitmap(uploadBitmap.originalPicture)) {
            // 保存原图
            Logger.info(TAG, "save originalPicture")
            // The String from saveBitmap(...).get() becomes the path that refreshBitmap decodes
            // later; an empty picture stores no key and is not restored.
            outState.putString(ORIGIN_PIC_PATH_KEY, BitmapUtil.saveBitmap(context, uploadBitmap.originalPicture,
                    ORIGIN_PIC_PATH).get() as String?)
        }
        if (!BitmapUtil.isEmptyBitmap(uploadBitmap.resultPicture)) {
            // 保存结果图
            Logger.info(TAG, "save resultPicture")
            outState.putString(RESULT_PIC_PATH_KEY, BitmapUtil.saveBitmap(context, uploadBitmap.resultPicture,
                    RESULT_PIC_PATH).get() as String?)
        }
        super.onSaveInstanceState(outState)
    }

    private fun init() {
        Logger.info(TAG, "init")
        // 初始化提示文字
        updateRemindTextTint()
        initViewImage()
        initClickListener()
    }

    private fun initViewImage() {
        Logger.info(TAG, "initViewImage")
        originalUploadImage.setImageBitmap(uploadBitmap.originalPicture)
        resultUploadImage.setImageBitmap(uploadBitmap.resultPicture)
    }

    private fun initClickListener() {
        // getFullDialog runs on every tap, using the picture uploadBitmap holds at that moment.
        originalUploadImage.setOnClickListener { getFullDialog(uploadBitmap.originalPicture).show() }
        resultUploadImage.setOnClickListener { getFullDialog(uploadBitmap.resultPicture).show() }
        // 勾选框事件
        uploadCheckBox.setOnClickListener { updateRemindTextTint() }
    }

    // 获取预览全图的dialog
    private fun getFullDialog(bitmap: Bitmap?): Dialog {
        // The cast needs the fragment to be attached to an activity; the Dialog is resolved from
        // Koin with that context and a fullscreen black theme without a title bar.
        return getKoin().rootScope.get<Dialog>(Dialog::class, null) {
            parametersOf(activity as Context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        }.apply {
            setContentView(getImageView(this, bitmap))
        }
    }

    // 设置dialog显示的图片
    private fun getImageView(dialog: Dialog, bitmap: Bitmap?): ImageView {
        return ImageView(activity as Context).apply {
            // MATCH_PARENT makes the image fill the dialog in both width and height.
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            setImageBitmap(bitmap)
            // A tap on the full-size picture closes its hosting dialog, which is why the dialog is
            // passed in.
            setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    // 根据勾选状态更新提示文字透明度
    private fun updateRemindTextTint() {
        // Runs from init and on each checkbox click, so the hint shows primary opacity while
        // upload is allowed and the fainter tertiary opacity otherwise.
        if (uploadCheckBox.isChecked) {
            uploadRemindText.alpha = resources.getFloat(R.dimen.emui_primary_content_alpha);
        } else {
            uploadRemindText.alpha = resources.getFloat(R.dimen.emui_tertiary_content_alpha);
        }
    }
}
