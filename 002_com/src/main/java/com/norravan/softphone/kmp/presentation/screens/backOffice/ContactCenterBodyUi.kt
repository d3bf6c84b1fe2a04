/*
 * Message body model for Compose UI; plain text is its only declared variant.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ContactCenterBodyUi {
    @Immutable
    data class Text(val value: String) : ContactCenterBodyUi
}
