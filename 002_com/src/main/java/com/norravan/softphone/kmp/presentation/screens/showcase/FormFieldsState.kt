/*
 * Holds the delivery form's field values, defaulting to empty text and Russian Post.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.runtime.Immutable

/**
 * deliveryMethod is declared var, so it can be reassigned on an existing instance.
 */
@Immutable
internal data class FormFieldsState(
    val address: String = "",
    val recipientName: String = "",
    val contactPhone: String = "",
    var deliveryMethod: DeliveryMethod = DeliveryMethod.RUSSIAN_POST,
    val otherDeliveryMethodDescription: String = "",
)
