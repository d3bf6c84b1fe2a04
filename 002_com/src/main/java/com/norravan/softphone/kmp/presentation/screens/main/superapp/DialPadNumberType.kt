/*
 * Enumerates eight number type categories, including an UNKNOWN value.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

enum class DialPadNumberType {
    MOBILE,
    FIXED_LINE,
    FIXED_LINE_OR_MOBILE,
    VOIP,
    TOLL_FREE,
    PREMIUM_RATE,
    SHARED_COST,
    UNKNOWN,
}
