package com.norravan.softphone.kmp.presentation.screens.profileNew

/**
 * Avatar view-state.
 *
 * [bytes] holds the photo, if any; [isLoading] and [isBusy] are independent of it,
 * so a previous avatar may stay visible while loading.
 */
data class ProfileAvatarState(
    val bytes: ByteArray? = null,
    val isLoading: Boolean = true,
    val isBusy: Boolean = false,
    val notice: ProfileAvatarNotice? = null,
)
