/*
 * Serializable pair; absent fields decode to an empty localpart and "failed".
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

@Serializable
data class BackofficeMentionResult(
    val localpart: String = "",
    val result: String = "failed",
)
