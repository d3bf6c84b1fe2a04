package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Result of loading the invite directory — departments present on success. */
public data class CatalogInviteDirectory(
    val departments: List<CatalogInviteDepartment>? = null,
    val failure: CatalogFailure? = null,
)
