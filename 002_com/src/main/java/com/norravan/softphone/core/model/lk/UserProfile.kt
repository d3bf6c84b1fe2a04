/*
 * Immutable user profile record; twoFaEnabled and canManageServices default to false when omitted.
 */
package com.norravan.softphone.core.model.lk

data class UserProfile(
    val shortName: String,
    val email: String,
    val isVerified: Boolean,
    val isCoreOwner: Boolean,
    val twoFaEnabled: Boolean = false,
    val canManageServices: Boolean = false,
)
