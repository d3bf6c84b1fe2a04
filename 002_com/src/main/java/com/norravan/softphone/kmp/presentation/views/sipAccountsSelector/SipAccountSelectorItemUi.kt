package com.norravan.softphone.kmp.presentation.views.sipAccountsSelector

import androidx.compose.runtime.Immutable

@Immutable
data class SipAccountSelectorItemUi(
    val id: String,
    val name: String,
    /** Already formatted for display. */
    val formattedNumber: String,
    val registrationStatus: SipAccountRegistrationUiStatus,
    val isSelected: Boolean,
)
