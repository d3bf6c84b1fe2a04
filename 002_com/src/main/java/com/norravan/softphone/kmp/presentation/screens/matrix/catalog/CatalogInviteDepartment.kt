package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/**
 * One department node of the org tree; [depth] is its nesting level.
 */
public data class CatalogInviteDepartment(
    val id: String,
    val name: String,
    val depth: Int,
    /** Ids of the users in this department. */
    val userIds: List<String>,
)
