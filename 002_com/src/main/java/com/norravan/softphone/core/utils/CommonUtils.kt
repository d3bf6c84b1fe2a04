/*
 * Provides fixed lookups and one check: currency codes to display symbols, ISO 3166-1 numeric
 * codes to Country records held in a private map, and a password rule check. Every function reads
 * only constant data, so calls need no particular order and share no mutable state.
 */
package com.norravan.softphone.core.utils

/**
 * Being an object, its country map is built once, when CommonUtils is first initialized, and is
 * then shared by every caller.
 */
object CommonUtils {

    private val TAG: String = "[CommonUtils]"

    /**
     * Neither id is a key of the country table, so getCountry returns null for 10013 and 10014;
     * every ISO numeric code in the table is below 1000.
     */
    const val WORLD_COUNTRY_ID = 10013
    const val EU_COUNTRY_ID = 10014

    /**
     * Matching is exact and case-sensitive: "EUR" yields "€" and "CHF" stays "CHF", while "eur" or
     * an unlisted code such as "JPY" is returned unchanged, so the fallback is always the input
     * itself.
     */
    fun getCurrencySymbol(currencyCode: String ): String {
        return when (currencyCode) {
            "CHF" -> "CHF"
            "EUR" -> "€"
            "GBP" -> "£"
            "HUF" -> "Ft"
            "RUB" -> "₽"
            "USD" -> "$"
            else -> currencyCode
        }
    }

    /*
        Country Codes according to ISO 3166-1 numeric standard
     */
    private val COUNTRY_CODES_MAP = mapOf(
        // North America
        840 to Country(840, "US", "USA", "United States"),
        124 to Country(124, "CA", "CAN","Canada"),
        484 to Country(484, "MX", "MEX","Mexico"),

        // Latin America
        32 to Country(32, "AR", "ARG","Argentina"),
        76 to Country(76, "BR", "BRA","Brazil"),
        152 to Country(152, "CL", "CHL","Chile"),
        170 to Country(170, "CO", "COL","Colombia"),
        604 to Country(604, "PE", "PER","Peru"),
        858 to Country(858, "UY", "URY","Uruguay"),
        862 to Country(862, "VE", "VEN","Venezuela"),
        591 to Country(591, "PA", "PAN","Panama"),
        630 to Country(630, "PR", "PRI","Puerto Rico"),
        214 to Country(214, "DO", "DOM","Dominican Republic"),
        222 to Country(222, "SV", "SLV","El Salvador"),

        // Europe
        826 to Country(826, "GB", "GBR","United Kingdom"),
        276 to Country(276, "DE", "DEU","Germany"),
        250 to Country(250, "FR", "FRA","France"),
        380 to Country(380, "IT", "ITA","Italy"),
        724 to Country(724, "ES", "ESP","Spain"),
        620 to Country(620, "PT", "PRT","Portugal"),
        528 to Country(528, "NL", "NLD","Netherlands"),
        56 to Country(56, "BE", "BEL","Belgium"),
        752 to Country(752, "SE", "SWE","Sweden"),
        578 to Country(578, "NO", "NOR","Norway"),
        208 to Country(208, "DK", "DNK","Denmark"),
        246 to Country(246, "FI", "FIN","Finland"),
        756 to Country(756, "CH", "CHE","Switzerland"),
        40 to Country(40, "AT", "AUT","Austria"),
        372 to Country(372, "IE", "IRL","Ireland"),
        300 to Country(300, "GR", "GRC","Greece"),
        348 to Country(348, "HU", "HUN","Hungary"),
        268 to Country(268, "GE", "GEO","Georgia"),
        616 to Country(616, "PL", "POL","Poland"),
        203 to Country(203, "CZ", "CZE","Czech Republic"),
        703 to Country(703, "SK", "SVK","Slovakia"),
        642 to Country(642, "RO", "ROU","Romania"),
        100 to Country(100, "BG", "BGR","Bulgaria"),
        191 to Country(191, "HR", "HRV","Croatia"),
        705 to Country(705, "SI", "SVN","Slovenia"),
        233 to Country(233, "EE", "EST","Estonia"),
        428 to Country(428, "LV", "LVA","Latvia"),
        440 to Country(440, "LT", "LTU","Lithuania"),
        643 to Country(643, "RU", "RUS","Russia"),

        // Asia
        392 to Country(392, "JP", "JPN","Japan"),
        156 to Country(156, "CN", "CHN","China"),
        410 to Country(410, "KR", "KOR","South Korea"),
        356 to Country(356, "IN", "IND","India"),

        // Oceania and Southeast Asia
        36 to Country(36, "AU", "AUS","Australia"),
        554 to Country(554, "NZ", "NZL","New Zealand"),
        458 to Country(458, "MY", "MYS","Malaysia"),
        702 to Country(702, "SG", "SGP","Singapore"),
        764 to Country(764, "TH", "THA","Thailand"),
        704 to Country(704, "VN", "VNM","Vietnam"),
        360 to Country(360, "ID", "IDN","Indonesia"),
        608 to Country(608, "PH", "PHL","Philippines"),

        // Middle East and other Asia
        784 to Country(784, "AE", "ARE","United Arab Emirates"),
        682 to Country(682, "SA", "SAU","Saudi Arabia"),
        634 to Country(634, "QA", "QAT","Qatar"),
        400 to Country(400, "JO", "JOR","Jordan"),
        376 to Country(376, "IL", "ISR","Israel"),
        408 to Country(408, "KP", "PRK","North Korea"),
        586 to Country(586, "PK", "PAK","Pakistan"),
        792 to Country(792, "TR", "TUR","Turkey"),

        // Africa
        710 to Country(710, "ZA", "ZAF","South Africa"),
        818 to Country(818, "EG", "EGY","Egypt"),
        504 to Country(504, "MA", "MAR","Morocco"),
        788 to Country(788, "TN", "TUN","Tunisia"),
        404 to Country(404, "KE", "KEN","Kenya"),
        566 to Country(566, "NG", "NGA","Nigeria")
    )

    /*
        Find a country based on the country code.
     */
    fun getCountry(countryCode: Int): Country? {
        // The key is an Int, so leading zeros vanish: Austria's ISO code 040 is found as 40. Any
        // code not listed, such as 0 or 999, gives null rather than an exception.
        return COUNTRY_CODES_MAP[countryCode]
    }

    /**
     * Validates a password based on the following rules:
     * 1. Must be between 8 and 128 characters (inclusive)
     * 2. Must contain at least one uppercase letter
     * 3. Must contain at least one lowercase letter
     */
    fun passwordValidation(password: String ): Boolean {
        // Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
        // as two. Digits and symbols are neither needed nor forbidden: "Password" passes with 8
        // chars, one uppercase and seven lowercase, while "password1" fails for lacking an
        // uppercase letter, and any 129-char string fails on length.
        return password.length in 8..128 &&
                password.any { it.isUpperCase() } &&
                password.any { it.isLowerCase() }
    }
}
