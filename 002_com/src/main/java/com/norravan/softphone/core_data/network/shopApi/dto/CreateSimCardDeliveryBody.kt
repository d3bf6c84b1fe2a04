/*
 * Serializable request body for ordering SIM card delivery to an account.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

/**
 * Only numberOfSim has a default, so callers may omit it.
 */
@Serializable
data class CreateSimCardDeliveryBody(
    val accountId: Int,

    val numberOfSim: Int = 1,

    val fio: String,

    val deliveryAddress: String,

    val contactPhone: String,

    val deliveryMethod: String
)
