package com.norravan.softphone.kmp.presentation.screens.payment

/**
 * The reason a top-up amount can't be used — deliberately not user-facing copy.
 */
sealed interface TopUpRejection {
    /** Below the top-up floor (see [TopUpConstraints.MIN_AMOUNT]). */
    data object TooSmall : TopUpRejection

    /** Above the top-up ceiling (see [TopUpConstraints.MAX_AMOUNT]). */
    data object TooLarge : TopUpRejection

    /** Not a plain whole number — letters, decimals, signs, or pasted currency/text. */
    data object NotAWholeNumber : TopUpRejection
}
