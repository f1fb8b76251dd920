package com.huawei.ixbeto.appcommon.express

import app.express.ExpressPackage

/**
 * The parcel query's answer (read by ServerResultCallReader): the service's result code ("0" when
 * the query ran) and the parcel package found for the number, which has no items when none is.
 */
class ExpressResult {
    val resultCode: String? = null

    val expressPackage: ExpressPackage? = null
}
