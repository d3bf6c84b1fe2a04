/*
 * Turns any thrown error into a CatalogFailure for the catalog screens. Server details are kept
 * only from the two backoffice API exception types.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeCatalogApiException
import com.norravan.softphone.core.model.matrix.BackofficeManageApiException

/**
 * Catalog errors also carry threads and the unsupported flag, while manage errors carry the group
 * refusal. Any other throwable gets a CatalogFailure built from its defaults.
 */
public fun Throwable.toCatalogFailure(): CatalogFailure = when (this) {
    is BackofficeCatalogApiException -> CatalogFailure(
        statusCode = statusCode,
        code = errorCode,
        serverMessage = serverMessage,
        threads = threadsToArchive,
        unsupported = isUnsupported,
    )
    is BackofficeManageApiException -> CatalogFailure(
        statusCode = statusCode,
        code = errorCode,
        serverMessage = serverMessage,
        groupRefusal = archiveRefusal,
    )
    else -> CatalogFailure()
}
