package com.norravan.softphone.kmp.presentation.screens.payment

/**
 * Validation for the balance-top-up amount.
 *
 * [MIN_AMOUNT] and [MAX_AMOUNT] are exposed so callers can refer to the actual bounds
 * rather than a second hard-coded copy of the numbers.
 */
object TopUpConstraints {
    /** Smallest accepted top-up amount. */
    const val MIN_AMOUNT = 10

    /** Largest accepted top-up amount. */
    const val MAX_AMOUNT = 15_000

    /** Width limit for an amount string. */
    val MAX_AMOUNT_WIDTH = 5

    /**
     * A [TopUpRejection] describing why [text] can't be used, or null if it's a usable amount
     * (or blank). Never returns an error for the empty string.
     */
    fun rejectionFor(text: String): TopUpRejection? {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return null

        // The digit check runs first because toIntOrNull alone would accept signed input like "-5"
        // or "+20".
        val digitsOnly = trimmed.takeIf { it.all(Char::isDigit) }
            ?: return TopUpRejection.NotAWholeNumber
        // Digit strings too long for Int, such as "99999999999", fail here as NotAWholeNumber, not
        // TooLarge.
        val whole = digitsOnly.toIntOrNull() ?: return TopUpRejection.NotAWholeNumber

        // Both bounds are inclusive, so 10 and 15000 pass.
        return when {
            whole < MIN_AMOUNT -> TopUpRejection.TooSmall
            whole > MAX_AMOUNT -> TopUpRejection.TooLarge
            else -> null
        }
    }

    /**
     * True only when [text] is a usable, in-range amount. Blank (nothing entered yet) is not valid.
     */
    fun isValid(text: String): Boolean =
        text.isNotBlank() && rejectionFor(text) == null
}
