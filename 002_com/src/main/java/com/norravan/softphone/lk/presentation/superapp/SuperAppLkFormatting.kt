package com.norravan.softphone.lk.presentation.superapp

import java.util.Locale

/**
 * Money texts of the super-app screens: the whole part is grouped by thousands with a narrow
 * no-break space.
 */
object SuperAppLkFormatting {
    /** 1234.5 with "₽" gives "1 234.50 ₽"; an empty [currency] leaves the bare amount. */
    fun money(value: Double, currency: String): String {
        val amount = groupedAmount(String.format(Locale.ROOT, "%.2f", value))
        return if (currency.isEmpty()) amount else "$amount $currency"
    }

    /** "-12345.6" gives "-12 345.6"; a text whose whole part is not digits comes back as given. */
    fun groupedAmount(amount: String): String {
        val body = amount.trim().removePrefix("-")
        val whole = body.substringBefore('.')
        if (whole.isEmpty() || !whole.all(Char::isDigit)) return amount
        val sign = if (amount.trim().startsWith("-")) "-" else ""
        val grouped = whole.reversed().chunked(3).joinToString("\u202F").reversed()
        return sign + grouped + body.substring(whole.length)
    }
}
