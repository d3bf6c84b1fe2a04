/*
 * Serializable presence state whose two fields are nullable and decode to null when absent.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

@Serializable
data class BackofficeFeedPresence(
    val presence: String? = null,
    val since: String? = null,
)
