/*
 * Serializable pairing of a user with its SContragent, encoded together as one nested object.
 */
package com.norravan.softphone.core_data.serializable

import kotlinx.serialization.Serializable

@Serializable
data class SUserData(
    val user: SUser,
    val contragent: SContragent,
)
