package com.norravan.softphone.core_data.repository

/**
 * Declared private, so it is visible only inside this file.
 */
private data class ParsedUserInfo(
    val email: String,
    val fullName: String,
    val isVerified: Boolean
)
