package app.report2

/**
 * The parameters every HiVision user data request starts with, as text: the report body fields of
 * [ReportBodyFactory] for the device uuid. Callers add their own category and fields.
 */
object ReportRequestUtil {
    @JvmStatic
    fun createParams(uuid: String): MutableMap<String, String> =
        ReportBodyFactory.create(uuid).mapValuesTo(HashMap()) { it.value.toString() }
}
