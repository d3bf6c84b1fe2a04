/*
 * Describes a user account, where only the name, avatar and phone may be null.
 */
package com.norravan.softphone.core.model.user

import androidx.compose.runtime.Immutable

@Immutable
data class User(
    val id: String,
    val fullName: String?,
    val avatarUri: String? = null,
    val email: String,
    val phone: String? = null,
    val isBlocked: Boolean,
    val isSupport: Boolean
)
