/*
 * Holds one subdialog record decoded from snake_case JSON keys through kotlinx.serialization.
 */
package com.norravan.softphone.core_data.socketio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that lacks any of these keys still decodes,
 * leaving that field null.
 */
@Serializable
data class SubdialogDto(
    val id: Long? = null,
    @SerialName("display_name")
    val displayName: String? = null,
    @SerialName("operator_id")
    val operatorId: Long? = null,
    @SerialName("queue_id")
    val queueId: Long? = null,
    val state: String? = null,
    val status: String? = null,
    @SerialName("external_id")
    val externalId: String? = null,
)
