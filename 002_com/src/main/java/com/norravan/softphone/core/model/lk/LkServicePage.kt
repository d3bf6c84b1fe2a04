/*
 * One listing page; `loadAllLkServicePages` ends on `totalCount`, or else on a page shorter than
 * `limit`.
 */
package com.norravan.softphone.core.model.lk

data class LkServicePage<T>(
    val records: List<T>,
    val totalCount: Int? = null,
    val limit: Int? = null,
)
