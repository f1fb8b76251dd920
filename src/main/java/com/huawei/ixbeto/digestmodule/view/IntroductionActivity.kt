/*
 * Shows a feature introduction screen built from the introduction_activity layout. onCreate locks
 * phones to sensor portrait, sets the content view, configures the toolbar and the e-ink refresh
 * mode, and then numbers the four section titles. The toolbar home button and the back key both
 * lead to finish().
 */
package com.huawei.ixbeto.digestmodule.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import app.log.Logger
import com.huawei.ixbeto.digestmodule.R
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.util.Locale

/**
 * 功能介绍界面
 *
 *
 */
class IntroductionActivity : ContainerActivity() {

    /**
     * This is lazy so that findViewById runs only after setContentView, and setIndex is called
     * after it in onCreate.
     */
    private val titleList by lazy {
        listOf<TextView>(
            findViewById(R.id.read_later_introduction_p1_title),
            findViewById(R.id.read_later_introduction_p2_title),
            findViewById(R.id.read_later_introduction_p3_title),
            findViewById(R.id.read_later_introduction_p4_title)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Only phones are locked to portrait, and the sensor may still flip them upside down.
        if (ScreenUtil.isPhone(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        setContentView(R.layout.introduction_activity)

        setupToolbar()
        ProductUtils.setRefreshModeToBrowserModeForEink(window)
        setIndex()
    }

    /**
     * 设置序号
     *
     */
    private fun setIndex() {
        Logger.i(TAG, "setIndex")
        // Each title's text is used as a format string with its 1-based position, so the third
        // title is formatted with 3. Locale.ROOT keeps the digits independent of the device
        // locale.
        titleList.forEachIndexed { index, view ->
            view.text = java.lang.String.format(Locale.ROOT, view.text.toString(), index + 1)
        }
    }

    /**
     * 设置toolbar
     *
     */
    private fun setupToolbar() {
        BaseAppUtil.setupHwToolbar(this, 0)
        // The title is hidden because setupHwToolbar is called with 0.
        actionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when {
            // The toolbar's home button goes through onBackPressed, so both exits log the event
            // and finish.
            id == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        Logger.i(TAG, "onBackPressed")
        finish()
        super.onBackPressed()
    }


    companion object {
        private const val TAG = "IntroductionActivity"
    }
}
