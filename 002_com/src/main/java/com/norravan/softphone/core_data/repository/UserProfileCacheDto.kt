package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Кэш профиля пользователя.
 */
@Serializable
data class UserProfileCacheDto(
	val shortName: String,
	val email: String,
	val isVerified: Boolean,
	val isCoreOwner: Boolean,
	val twoFaEnabled: Boolean,
	val canManageServices: Boolean = false,
)
