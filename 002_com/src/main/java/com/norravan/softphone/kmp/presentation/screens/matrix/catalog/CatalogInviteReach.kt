package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Reachable recipients for the invite dialog. */
public data class CatalogInviteReach(
    val count: Int,
    /**
     * True when [count] is an exact recipient count; false when it is an estimate.
     */
    val exact: Boolean,
)
