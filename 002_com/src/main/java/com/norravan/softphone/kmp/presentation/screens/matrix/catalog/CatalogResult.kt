/*
 * Outcome of a catalog operation: Ok holds a value, Failed holds a CatalogFailure.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

sealed interface CatalogResult<out T> {
    data class Ok<T>(val value: T) : CatalogResult<T>
    data class Failed(val failure: CatalogFailure) : CatalogResult<Nothing>
}
