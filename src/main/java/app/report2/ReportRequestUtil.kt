package app.report2

/**
 * The common fields of a HiVision report body as text, for the requests whose bodies hold strings
 * only.
 */
object ReportRequestUtil {
    @JvmStatic
    fun createParams(uuid: String): MutableMap<String, String> =
        ReportBodyFactory.create(uuid).mapValuesTo(HashMap()) { it.value.toString() }
}
