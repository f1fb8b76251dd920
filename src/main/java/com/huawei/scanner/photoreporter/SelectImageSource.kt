package com.huawei.scanner.photoreporter

/**
 * Selecting image source class
 *
 */
interface SelectImageSource {
    /**
     *  Select a picture from the album
     */
    fun selectImageSourceFromGallery()

    /**
     * Upload the pictures taken by the camera
     */
    fun selectImageSourceFromCamera()
}
