/*
 * Serializable data class holding an active flag and an integer step; both keys must be present
 * when decoding, as neither has a default.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class TwoFa(
    val active: Boolean,
    val step: Int
)
