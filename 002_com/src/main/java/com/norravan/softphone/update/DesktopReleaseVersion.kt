/*
 * Parses a desktop release version from a two-digit YY.MM.DD name and a positive revision code,
 * and orders versions by date and then by revision.
 */
package com.norravan.softphone.update

import java.time.DateTimeException
import java.time.LocalDate

data class DesktopReleaseVersion private constructor(
    val date: LocalDate,
    val revision: Int,
) : Comparable<DesktopReleaseVersion> {
    companion object {
        /**
         * matchEntire needs the whole name to fit, so "24.3.15" or "24.03.15-beta" is rejected.
         */
        private val pattern = Regex("""(\d{2})\.(\d{2})\.(\d{2})""")

        fun parse(versionName: String, versionCode: Int): DesktopReleaseVersion {
            require(versionCode > 0) { "La revisión de la versión Desktop debe ser positiva" }
            val match = pattern.matchEntire(versionName)
                ?: throw IllegalArgumentException("Formato de versión Desktop inválido; se espera YY.MM.DD")
            val (year, month, day) = match.destructured
            val date = try {
                // Years map to 2000-2099, so "24.03.15" becomes 2024-03-15, and an impossible date
                // such as "24.02.30" is rethrown as IllegalArgumentException.
                LocalDate.of(2000 + year.toInt(), month.toInt(), day.toInt())
            } catch (error: DateTimeException) {
                throw IllegalArgumentException("La versión Desktop no contiene una fecha válida", error)
            }
            return DesktopReleaseVersion(date, versionCode)
        }
    }

    /**
     * Date outranks revision: 24.03.15 rev 9 sorts before 24.03.16 rev 1.
     */
    override fun compareTo(other: DesktopReleaseVersion): Int =
        compareValuesBy(this, other, { it.date }, { it.revision })
}
