/*
 * Stoppable service whose init only logs. Each call to stopService wires a new network API, client
 * and delete helper with the device uuid, then starts the delete, which itself checks the zone and
 * the disclaimer.
 */
package com.huawei.scanner.qrcodemodule.codevaluedelete

import android.content.Context

import app.log.Logger
import com.huawei.common.service.stop.StoppableService
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * 停止服务时请求删除云侧的扫码数据
 */
class QrcodeStopService : StoppableService {

    companion object {
        private const val TAG = "QrcodeStopService"
    }

    override fun init(context: Context?) {
        Logger.info(TAG, "init")
    }

    fun stopService() {
        Logger.info(TAG, "stopService")
        val qrCodeValueNetWorkApi = QrCodeValueNetWorkApi()

        val qrcodeValueClient = QrCodeValueClient(qrCodeValueNetWorkApi)
        var uuid = OsInfoUtil.getUuid()
        val qrcodeValueDelete = QrCodeValueDelete(qrcodeValueClient, uuid)
        qrcodeValueDelete.deleteCodeValue()
    }
}
