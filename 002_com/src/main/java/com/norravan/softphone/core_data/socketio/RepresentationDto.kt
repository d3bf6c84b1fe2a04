/*
 * Serializable holder for an optional type string, null when absent.
 */
package com.norravan.softphone.core_data.socketio

import kotlinx.serialization.Serializable

@Serializable
internal data class RepresentationDto(
    val type: String? = null,
)
