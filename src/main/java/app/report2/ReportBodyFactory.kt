package app.report2

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * The fields every HiVision report body starts with: the device uuid, a trace id made from it, and
 * the device's system, language, country and time.
 */
object ReportBodyFactory {
    fun create(uuid: String): HashMap<String, Any> = hashMapOf(
        "deviceUuid" to uuid,
        "traceId" to OsInfoUtil.getTraceIdWithDeviceId(uuid),
        "osType" to OsInfoUtil.getOsType(),
        "osVer" to OsInfoUtil.getOsVersion(),
        "deviceName" to OsInfoUtil.getDeviceName(),
        "language" to OsInfoUtil.getLanguage(),
        "countryCode" to OsInfoUtil.getCountryCode(),
        "timeZone" to OsInfoUtil.getTimeZone(),
        "time" to OsInfoUtil.getTime()
    )
}
