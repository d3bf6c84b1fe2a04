/*
 * Serializable holder for a single string value, which has no default and so must be present when
 * decoding.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UncondForwardTargetDto (
    val value: String
)
