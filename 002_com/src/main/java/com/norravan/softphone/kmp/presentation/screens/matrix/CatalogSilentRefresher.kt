package com.norravan.softphone.kmp.presentation.screens.matrix

/** Triggers a forced silent catalog refresh. */
private class CatalogSilentRefresher(
    private val vm: MatrixVM,
) {
    /**
     * Passes true to request the forced refresh this class describes.
     */
    suspend operator fun invoke() {
        vm.refreshCatalogSilently(true)
    }
}
