/*
 * Builds the intent that opens a scanned location on a map. The constructor orders the coordinate
 * pair once, and every intent reuses those two fields. In the Chinese zone, installed map apps are
 * checked in a fixed order and each gets its own package-specific URI. If neither app is
 * installed, the overridden getResultIntent returns a not-installed tip. Elsewhere a generic geo
 * URI view intent is returned.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.net.Uri

import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.TipType

import app.log.Logger

import java.net.URISyntaxException

import kotlin.math.abs

class GeoInfoHandler(latitude: Double, longitude: Double, rect: Rect?, private val codeScanStatus: CodeScanStatus) :
        CommonHandler(rect) {
    companion object {
        private const val TAG = "GeoInfoHandler"
        /**
         * This is the boundary init uses, since a value above it in magnitude cannot be a
         * latitude.
         */
        private const val MAX_LATITUDE = 90.0
    }

    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()

    /**
     * Puts the value above 90 in magnitude into longitude. Given latitude 120 and longitude 30,
     * |30| is not above 90, so the fields become latitude 30 and longitude 120. Given 30 and 120,
     * they stay as passed.
     */
    init {
        if (abs(longitude) > MAX_LATITUDE) {
            this.latitude = latitude
            this.longitude = longitude
        } else {
            this.latitude = longitude
            this.longitude = latitude
        }
    }

    private fun callBaiDuMapApp(): Intent? {
        var intent: Intent? = null
        // Intent.getIntent parses the intent: URI. A syntax error is only logged, so null comes
        // back and handle passes it on unchanged.
        try {
            intent = Intent.getIntent("intent://map/geocoder?location=" + latitude + "," + longitude +
                    "& coord_type=gcj02&src=examplevendor|com.examplevendor.xxx#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
            intent!!.putExtra("QrcodeRect", mPositionRect)
            intent.putExtra("needStorage", false)
        } catch (e: URISyntaxException) {
            Logger.error(TAG, "openWithMap: error")
        }
        return intent
    }

    /**
     * Setting the package limits resolution to that one app. It is only called after
     * getChineseZoneIntent found the package installed.
     */
    private fun callGaoDeMapApp(): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri = Uri.parse("androidamap://viewReGeo?sourceApplication=xxx&lat=" + latitude +
                "+&lon=" + longitude + "&dev=0")
        intent.data = uri
        intent.setPackage("com.autonavi.minimap")
        intent.putExtra("QrcodeRect", mPositionRect)
        intent.putExtra("needStorage", false)
        return intent
    }

    private fun getChineseZoneIntent(): Intent? {
        // The checks run in order, so the first listed app wins when both are installed. When
        // neither is installed, this class's getResultIntent override supplies a tip intent, and
        // the code text is not used.
        val intent: Intent? = when {
            PackageManagerUtil.isAppAvailable(CodeModuleUtil.getContext(),
                    "com.autonavi.minimap") -> {
                callGaoDeMapApp()
            }
            PackageManagerUtil.isAppAvailable(CodeModuleUtil.getContext(),
                    "com.baidu.BaiduMap") -> {
                callBaiDuMapApp()
            }
            else -> getResultIntent("text", code, codeScanStatus)
        }
        // The ?. skips the mode extra when the URI parse failed and the intent is null.
        intent?.putExtra("qrcodeMode", "geo")
        return intent
    }

    private fun getOverseaIntent(): Intent {
        Logger.logInfo(TAG, "openWithMap")
        // No package is set, so any app that handles geo URIs can respond, and no install check is
        // made on this path.
        val uri = Uri.parse("geo: $latitude,$longitude")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.putExtra("QrcodeRect", mPositionRect)
        intent.putExtra("needStorage", false)
        intent.putExtra("qrcodeMode", "geo")
        return intent
    }

    override suspend fun handle(): Intent? {
        return if (CustomConfigurationUtil.isChineseZone()) {
            getChineseZoneIntent()
        } else {
            getOverseaIntent()
        }
    }

    /**
     * This override ignores type and content. It carries the ordered coordinates and a
     * not-installed tip whose kind depends on where the scan came from: the camera app is checked
     * first, then quick scan, and any other source gets the plain tip.
     */
    override fun getResultIntent(type: String?, content: Any?, codeScanStatus: CodeScanStatus): Intent {
        val intent = Intent()
        intent.data = Uri.parse("lat=$latitude&lon=$longitude")
        intent.putExtra("needStorage", false)
        when {
            codeScanStatus.isFromCameraApp -> {
                intent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.MAP_NOT_INSTALLED_TOAST.toString())
            }
            codeScanStatus.isFromQuickScan -> {
                intent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.QUICK_SCAN_MAP_NOT_INSTALLED_TOAST.toString())
            }
            else -> intent.putExtra(TipType.DOWNLOAD_DIALOG.toString(), ToastAndDialogEnum.MAP_NOT_INSTALLED.toString())
        }
        intent.putExtra("result", "none")
        intent.putExtra("no_app_open", "GEO")
        return intent
    }
}
