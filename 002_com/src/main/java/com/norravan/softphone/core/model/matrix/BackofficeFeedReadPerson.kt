/*
 * Pairs a user id with an optional read time, status and presence; every property has a default,
 * so absent fields are optional when decoding.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

@Serializable
data class BackofficeFeedReadPerson(
    val userId: String = "",
    val readAt: String? = null,
    val status: BackofficeFeedPersonStatus? = null,
    val presence: BackofficeFeedPresence? = null,
)
