package com.norravan.softphone.core.model.matrix

/**
 * One user row from the backoffice user statistics report, with separate
 * incoming and outgoing figures.
 */
data class BackofficeUserStatsRow(
    val id: Int,
    val displayName: String,
    val matrixUserId: String,
    val departments: List<String>,
    val incoming: BackofficeUserStatsSide,
    val outgoing: BackofficeUserStatsSide,
)
