/*
 * Bundles a catalog notice kind with a no-argument callback to run later.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

data class CatalogUndo(
    val kind: CatalogNoticeKind,
    val action: () -> Unit
)
