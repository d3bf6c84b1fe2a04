/*
 * Request body for changing a subdialog's status: an action string plus the subdialog id,
 * serialized under the name subdialog_id.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateSubdialogStatusRequest(
    val action: String,
    @SerialName("subdialog_id") val subdialogId: Long
)
