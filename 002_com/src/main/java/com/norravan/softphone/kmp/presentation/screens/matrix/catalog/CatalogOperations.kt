/*
 * Turns catalog work into CatalogResult values: catalogAttempt wraps a block's return in Ok and
 * maps any other exception to a logged Failed, while runDetached runs a block in the host's scope
 * and waits for it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.utils.DiagLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async

internal const val CATALOG_PLACE_UNKNOWN_CODE = "APP.PLACE_UNKNOWN"

internal val placeUnknownFailure = CatalogResult.Failed(
    CatalogFailure(
        code = CATALOG_PLACE_UNKNOWN_CODE,
    )
)

/**
 * The block runs as a child of the host's scope, not the caller's, so its lifetime follows that
 * scope.
 */
internal suspend fun <T> BackofficeCatalogHost.runDetached(block: suspend () -> CatalogResult<T>): CatalogResult<T> =
    scope.async { block() }.await()

internal suspend fun <T> catalogAttempt(block: suspend () -> T): CatalogResult<T> = try {
    CatalogResult.Ok(block())
} catch (cancelled: CancellationException) {
    // Cancellation must keep propagating instead of being reported as a failure.
    throw cancelled
} catch (ex: Exception) {
    val failure = ex.toCatalogFailure()
    DiagLog.e("Backoffice", "catalog operation failed: ${ex::class.simpleName} status=${failure.statusCode} code=${failure.code}")
    CatalogResult.Failed(failure)
}
