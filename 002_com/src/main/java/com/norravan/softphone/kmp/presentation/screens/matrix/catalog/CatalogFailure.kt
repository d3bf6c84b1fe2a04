package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeGroupArchiveRefusal
import com.norravan.softphone.core.model.matrix.BackofficeThreadsToArchive

/**
 * Context of a failed catalog write: the HTTP status, the server's error code and
 * message, the threads affected by a refused cascade, whether the action is
 * [unsupported], and a refused group archive.
 */
data class CatalogFailure(
    val statusCode: Int? = null,
    val code: String? = null,
    val serverMessage: String? = null,
    val threads: BackofficeThreadsToArchive? = null,
    val unsupported: Boolean = false,
    val groupRefusal: BackofficeGroupArchiveRefusal? = null,
)
