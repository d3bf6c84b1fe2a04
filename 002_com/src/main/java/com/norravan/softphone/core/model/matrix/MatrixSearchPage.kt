/*
 * A page of search hits, optional count, highlight terms and nextBatch token.
 */
package com.norravan.softphone.core.model.matrix

data class MatrixSearchPage(
    val hits: List<MatrixSearchHit>,
    val count: Long?,
    val highlights: Set<String>,
    val nextBatch: String?,
)
