package com.norravan.softphone.core.model.matrix

/**
 * A user returned by a user-directory search. avatarUrl is kept as the raw string.
 */
data class MatrixDirectoryUser(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
)
