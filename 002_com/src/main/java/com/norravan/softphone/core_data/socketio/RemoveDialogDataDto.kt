/*
 * Serializable payload naming a subdialog and its representation; missing JSON fields decode as
 * null.
 */
package com.norravan.softphone.core_data.socketio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoveDialogDataDto(
    @SerialName("subdialog_id")
    val subdialogId: Long? = null,
    val representation: RepresentationDto? = null,
)
