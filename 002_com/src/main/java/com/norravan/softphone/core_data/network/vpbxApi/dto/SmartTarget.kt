/*
 * Serializable record with an integer id, string value and integer priority, all required when
 * decoding.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SmartTarget(
    val id: Int,
    val value: String,
    val priority: Int
)
