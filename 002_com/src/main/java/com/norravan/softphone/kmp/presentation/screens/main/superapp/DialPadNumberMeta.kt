/*
 * Holds a dial pad number's flag code, number type and price, each nullable.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.runtime.Immutable

@Immutable
data class DialPadNumberMeta(
    val flagAlpha2: String?,
    val numberType: DialPadNumberType?,
    val price: String?,
)
