/*
 * Data record for a contragent, encoded and decoded with kotlinx.serialization.
 */
package com.norravan.softphone.core_data.serializable

import kotlinx.serialization.Serializable

/**
 * Only legalType has a default, so serialized input may leave it out.
 */
@Serializable
data class SContragent(
    val id: String,
    val shortName: String?,
    val verificationStatus: String?,
    val orgType: String?,
    val legalType: String? = null,
)
