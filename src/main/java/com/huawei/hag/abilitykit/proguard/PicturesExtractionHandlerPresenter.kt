package com.huawei.hag.abilitykit.proguard

import android.net.Uri

/**
 * The pictures extraction screen's presenter: the extracted pictures, which of them are selected,
 * the picture shown in the detail, and saving or sharing the selected ones.
 */
interface PicturesExtractionHandlerPresenter {
    fun initialize()
    fun attachView(view: PicturesExtractionHandlerView)
    fun getBitmapUrls(): List<Uri>
    fun getSelectStatus(): HashMap<Int, Boolean>
    fun saveSelectStatus()
    fun setAllSelected(isAllSelected: Boolean)
    fun updateSelectStatusByPosition(position: Int)
    fun getSelectedUris(): ArrayList<Uri>
    fun setPosition(position: Int)
    fun getPosition(): Int
    fun onSaveClicked()
    fun onShareClicked()
    fun clearShareCache()
}
