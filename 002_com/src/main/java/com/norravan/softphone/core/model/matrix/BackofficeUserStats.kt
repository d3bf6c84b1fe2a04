/*
 * Groups user statistics for a from/to range held as strings: mode, two flags, departments,
 * incoming and outgoing totals, and per-user rows.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeUserStats(
    val from: String,
    val to: String,
    val mode: BackofficeUserStatsMode,
    val scopeAll: Boolean,
    val orgStructureUnavailable: Boolean,
    val departments: List<BackofficeUserStatsDepartment>,
    val totalIncoming: BackofficeUserStatsSide,
    val totalOutgoing: BackofficeUserStatsSide,
    val users: List<BackofficeUserStatsRow>
)
