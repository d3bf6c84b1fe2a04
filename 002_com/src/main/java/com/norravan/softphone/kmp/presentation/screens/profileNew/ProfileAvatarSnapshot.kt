package com.norravan.softphone.kmp.presentation.screens.profileNew

/**
 * Plain class, not a data class, so equality is by reference, never by byte contents.
 */
class ProfileAvatarSnapshot(
	val ownerId: String? = null,
	val bytes: ByteArray? = null,
	internal val loadedKey: String? = null,
	internal val loading: Boolean = false,
	internal val revision: Long = 0
) {
	// Bytes are returned only when they belong to the requested user.
	fun bytesFor(userId: String?): ByteArray? =
		bytes.takeIf { userId != null && userId == ownerId }
}
