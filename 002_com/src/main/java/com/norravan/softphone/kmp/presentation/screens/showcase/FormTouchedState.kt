/*
 * Per-field boolean flags, all false by default, matching FormFieldsState's text fields.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.runtime.Immutable

/**
 * There is no flag for deliveryMethod, only for the four text fields.
 */
@Immutable
internal data class FormTouchedState(
    val address: Boolean = false,
    val recipientName: Boolean = false,
    val contactPhone: Boolean = false,
    val otherDeliveryMethodDescription: Boolean = false,
)
