/*
 * Bundles from/to strings, a mode, and an optional department id defaulting to null.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeUserStatsQuery(
    val from: String,
    val to: String,
    val mode: BackofficeUserStatsMode,
    val departmentId: Int? = null,
)
