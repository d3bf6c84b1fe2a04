/*
 * Response to a subdialog status update; absent fields decode as ok = false and updated = null.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSubdialogStatusResponse(
    val ok: Boolean = false,
    val updated: SubdialogDto? = null
)
