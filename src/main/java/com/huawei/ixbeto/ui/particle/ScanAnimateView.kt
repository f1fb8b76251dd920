/*
 * Lays a full-size image view drawing a ScanDrawable over the given layout and reports how long
 * the scan animation ran. The constructor adds the view at once. startAnimation starts the
 * drawable and records the start time. stopAnimation stops it, takes the elapsed milliseconds
 * since that time, and passes them with the image source to an injected ScanAnimateViewReporter.
 */
package com.huawei.ixbeto.ui.particle

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.huawei.drawable.scan.ScanDrawable
import com.huawei.hag.abilitykit.proguard.AnimateView
import app.log.Logger
import com.huawei.ixbeto.reporter.ScanAnimateViewReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScanAnimateView(private val rootLayout: RelativeLayout) : AnimateView, KoinComponent {
    private var startTime = 0L
    private var imageView: ImageView = ImageView(rootLayout.getContext())
    private val scanDrawable: ScanDrawable = ScanDrawable(rootLayout.getResources())

    init {
        Logger.info("ScanAnimateView", "constructor enter")
        imageView.setImageDrawable(scanDrawable)
        val layoutParams = RelativeLayout.LayoutParams(-1, -1)
        // Negative 80 dp margins at top and bottom let the image reach past the layout's vertical
        // edges, and the 1.1 horizontal scale widens it past the sides.
        layoutParams.topMargin = ScreenUtil.dp2Px(-80f)
        layoutParams.bottomMargin = ScreenUtil.dp2Px(-80f)
        imageView.setLayoutParams(layoutParams)
        imageView.setScaleX(1.1f)
        rootLayout.addView(imageView)
    }

    override fun startAnimation() {
        Logger.info("ScanAnimateView", "startAnimation")
        // The running check keeps a second call from restarting the drawable and resetting
        // startTime mid-scan.
        if (!scanDrawable.isRunning()) {
            scanDrawable.start()
            startTime = System.currentTimeMillis()
        }
    }

    override fun stopAnimation() {
        Logger.info("ScanAnimateView", "stopAnimation")
        scanDrawable.stop()
        val costTime = (System.currentTimeMillis() - startTime).toString()
        val context = rootLayout.getContext()
        // The source comes from the host Activity's "source_key" intent extra, with "NORMAL" as
        // the fallback there and for any non-Activity context.
        val imageSource = if (context is Activity) {
            IntentExtraUtil.getStringExtra(context.getIntent(), "source_key", "NORMAL")
        } else {
            "NORMAL"
        }
        val reporter: ScanAnimateViewReporter by inject()
        reporter.reportScanTime(costTime, imageSource)
    }
}
