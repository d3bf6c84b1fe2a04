/*
 * Holds a profile's identity fields for display; all fields except loaded and verification may be
 * null.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

data class ProfileIdentityUi(
    val loaded: Boolean,
    val fullName: String?,
    val contragentName: String?,
    val verification: ProfileVerification,
    val accountId: String?,
    val contractId: String?,
)
