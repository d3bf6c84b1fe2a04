/*
 * User record for kotlinx serialization; fullName, avatarUri and phone accept null, while the
 * other fields do not.
 */
package com.norravan.softphone.core_data.serializable

import kotlinx.serialization.Serializable

@Serializable
data class SUser(
    val id: String,
    val fullName: String?,
    val avatarUri: String?,
    val email: String,
    val phone: String?,
    val isBlocked: Boolean,
    val isSupport : Boolean
)
