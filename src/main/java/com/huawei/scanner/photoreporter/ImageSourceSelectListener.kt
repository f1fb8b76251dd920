/*
 * Turns the user's choice in the image-source dialog into an activity launch on the given
 * fragment: item 0 starts the camera, item 1 the gallery, and any other index is only logged. The
 * gallery path checks storage permission first and, without it, requests the permission instead of
 * opening a picker. The camera path prepares a cache file, exposes it through a FileProvider URI
 * stored on the fragment, and asks the camera app to write the photo there. Both launches go
 * through the fragment, so their results return to its onActivityResult under 5112 and 5111.
 */
package com.huawei.scanner.photoreporter

import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore

import androidx.core.content.FileProvider

import app.log.Logger
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

import java.io.File
import java.io.IOException

import com.huawei.problemsandsuggestion.FeedbackCameraUploadFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * ImageSourceSelectListener.
 * 当上传截图或摄像头实时抓取时，对用户选择的动作进行响应
 *
 */
class ImageSourceSelectListener(private val fragment: FeedbackCameraUploadFragment) : DialogInterface.OnClickListener,SelectImageSource,KoinComponent{
    companion object {
        private const val TAG = "ImageSourceSelectListener"
        // 拍一张
        internal const val INDEX_JUMP_CAMERA = 0
        // 相册
        internal const val INDEX_JUMP_GALLERY = 1
    }

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // 跳转图片选择界面
        jumpImageResource(which)
        // Dismissal follows the launch and happens for every index, including unknown ones.
        dialogInterface?.dismiss()
    }

    /**
     * 根据用户选择的序号跳转对应的图片来源
     */
    private fun jumpImageResource(position: Int) {
        when (position) {
            INDEX_JUMP_CAMERA -> {
                // 表示跳转拍照
                Logger.info(TAG, "select jump to camera")
                selectImageSourceFromCamera()
            }
            INDEX_JUMP_GALLERY -> {
                // 表示跳转相册
                Logger.info(TAG, "select jump to gallery")
                selectImageSourceFromGallery()
            }
            else -> {
                // 表示失败，没有该跳转类型
                Logger.error(TAG, "error index for select image source")
            }
        }
    }

    /**
     * 从相册选择图片，无存储权限时先申请权限
     */
    override fun selectImageSourceFromGallery() {
        val hasPermission =
            PermissionAdapter.hasPermission(ConstantValue.STORAGE_PERMISSION, fragment.requireContext())
        Logger.info(TAG, "has storage permission $hasPermission")
        if (hasPermission) {
            val photoPackage: String? = BaseAppUtil.getPhotoPackageName()
            // With no gallery package known, nothing is launched and the user gets no picker,
            // since setPackage below needs a real package name.
            if (photoPackage.isNullOrBlank()){
                Logger.error(TAG, "start failed for empty photo app package")
                return
            }

            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                setPackage(photoPackage)
                type = "image/*"
            }
            fragment.startActivityForResult(intent, 5112)
        } else {
            // 权限没有则申请
            Logger.info(TAG, "request storage permission")
            // Without storage permission, no picker opens here. Only the permission request goes
            // out, with code PERMISSION_REQUEST_CODE_STORAGE_FROM_GALLERY.
            get<PermissionAdapter>()
                .requestPermissions(
                    ConstantValue.STORAGE_PERMISSION,
                    fragment,
                    ConstantValue.PERMISSION_REQUEST_CODE_STORAGE_FROM_GALLERY
                )
        }
    }

    /**
     * 创建缓存文件并启动相机拍照
     */
    override fun selectImageSourceFromCamera() {
        // 表示跳转摄像头
        Logger.info(TAG, "selectImageSourceFromCamera")
        var imageFile: File = fragment.getCacheImageFile()
        try {
            // createNewFile returns false when the file already exists, which is accepted here; an
            // IOException is only logged and the camera still starts.
            imageFile.createNewFile()
        } catch (e: IOException) {
            Logger.error(TAG, "create new file error")
        }
        // imageUri is null when the fragment has no context. The authority must match a
        // FileProvider declared for the app, or getUriForFile throws.
        fragment.imageUri = fragment.context?.let {
            context ->
            FileProvider.getUriForFile(context, ConstantValue.HIVISION_FILE_PROVIDER_AUTHORITY, imageFile)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // EXTRA_OUTPUT tells the camera app to write the full-size photo to imageUri instead of
        // returning a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri)
        fragment.startActivityForResult(intent, 5111)
    }
}
