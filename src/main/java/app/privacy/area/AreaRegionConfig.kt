package app.privacy.area

/**
 * Country codes (ISO 3166, upper case) of each privacy area that a device region maps to.
 */
object AreaRegionConfig {
    private val RU_COUNTRIES = listOf("RU")

    private val EU_COUNTRIES = listOf(
        "AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR",
        "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE",
        "SI", "SK"
    )

    private val HK_COUNTRIES = listOf("HK", "MO", "TW")

    fun getRuCountries(): List<String> = RU_COUNTRIES

    fun getEuCountries(): List<String> = EU_COUNTRIES

    fun getHkCountries(): List<String> = HK_COUNTRIES
}
