/*
 * Immutable pair of a display title and its address text.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.runtime.Immutable

@Immutable
internal data class AddressItem(
    val title: String,
    val address: String,
)
