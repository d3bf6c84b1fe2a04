/*
 * Describes how a customer's name is shown in the contact-center UI: a known name, a plain guest,
 * or a guest carrying an identifier.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ContactCenterCustomerNameUi {
    @Immutable
    data class Known(val value: String) : ContactCenterCustomerNameUi

    data object Guest : ContactCenterCustomerNameUi

    @Immutable
    data class MaskedGuest(val identifier: String) : ContactCenterCustomerNameUi
}
