package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

/**
 * Only ok is read; a missing ok reads false.
 */
@Serializable
data class SendSubdialogMessageResponse(
    val ok: Boolean = false,
)
