package com.norravan.softphone.core_data.repository

/**
 * Email, full name and verification read from the user info response.
 */
internal data class ParsedUserInfo(
    val email: String,
    val fullName: String,
    val isVerified: Boolean
)
