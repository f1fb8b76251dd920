package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.setup.settings.OobeImageUtil
import com.huawei.ixbeto.hitouchsupport.R

/**
 * The pages of the e-ink start screen's introduction: the first-run pictures of the device
 * (OobeImageUtil), each with its title and text.
 */
class IntroductionPageProvider(context: Context) {
    private val images = OobeImageUtil.getImageResIds(context)
    private val titles = intArrayOf(R.string.lv_switch_name, R.string.eink_start_translate_title)
    private val contents = intArrayOf(R.string.ixbeto_introduction, R.string.eink_start_translate_content)

    fun getPageCount(): Int = titles.size

    fun getImageRes(index: Int): Int = images[index]

    fun getTitleRes(index: Int): Int = titles[index]

    fun getContentRes(index: Int): Int = contents[index]
}
