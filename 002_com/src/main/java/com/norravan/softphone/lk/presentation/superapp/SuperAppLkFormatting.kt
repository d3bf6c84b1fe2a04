package com.norravan.softphone.lk.presentation.superapp

import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Amounts as the account pages show them: thousands grouped with a no-break space and kopecks
 * only when there are any, so 12345.5 reads "12 345.50" and 1500.0 reads "1 500".
 */
object SuperAppLkFormatting {
    private const val GROUP_SEPARATOR = '\u00A0'

    /** A balance as the server sends it; text that is not a number is shown unchanged. */
    fun groupedAmount(raw: String): String = raw.trim().replace(',', '.').toDoubleOrNull()?.let(::grouped) ?: raw

    /** An amount with its currency symbol after it; a blank currency leaves the number alone. */
    fun money(amount: Double, currency: String): String =
        if (currency.isBlank()) grouped(amount) else "${grouped(amount)} $currency"

    private fun grouped(amount: Double): String {
        val cents = (abs(amount) * 100).roundToLong()
        val whole = (cents / 100).toString().reversed().chunked(3).joinToString(GROUP_SEPARATOR.toString()).reversed()
        val fraction = cents % 100
        val sign = if (amount < 0 && cents != 0L) "-" else ""
        return if (fraction == 0L) "$sign$whole" else "$sign$whole.${fraction.toString().padStart(2, '0')}"
    }
}
