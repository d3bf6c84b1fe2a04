package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.runtime.Immutable

/**
 * Состояние формы доставки
 */
@Immutable
data class DeliveryFormState(
    val deliveryMethod: DeliveryMethod = DeliveryMethod.RUSSIAN_POST,
    val address: String = "",
    val livingAddress: String = "",
    val recipientName: String = "",
    val contactPhone: String = "",
    val otherDeliveryMethodDescription: String = "",
    val isFormValid: Boolean = false
)
