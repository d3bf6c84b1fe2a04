/*
 * Labels which day a contact-center item belongs to: today, yesterday, or any other day as already
 * formatted text.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ContactCenterDayUi {
    data object Today : ContactCenterDayUi

    data object Yesterday : ContactCenterDayUi

    @Immutable
    data class Date(val text: String) : ContactCenterDayUi
}
