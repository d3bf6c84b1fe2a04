package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/**
 * User candidate for the members add picker.
 */
data class MemberCandidate(
    val localpart: String,
    val matrixUserId: String,
    val displayName: String,
    val isAgent: Boolean,
)
