/*
 * Lists the sortable stats columns, each pairing an optional side with an optional value kind.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** A sortable column in the user stats table. */
enum class UsersStatsColumn(val side: UsersStatsSide?, val value: UsersStatsValue?) {
    /**
     * NAME has both side and value null, so any code reading either must handle null.
     */
    NAME(null, null),
    IN_TOTAL(UsersStatsSide.IN, UsersStatsValue.TOTAL),
    IN_ANSWERED(UsersStatsSide.IN, UsersStatsValue.ANSWERED),
    IN_ON_TIME(UsersStatsSide.IN, UsersStatsValue.ON_TIME),
    IN_MEDIAN(UsersStatsSide.IN, UsersStatsValue.MEDIAN),
    IN_WAITING(UsersStatsSide.IN, UsersStatsValue.WAITING),
    IN_OVERDUE(UsersStatsSide.IN, UsersStatsValue.OVERDUE),
    /**
     * OUT columns stop at MEDIAN, so only IN has WAITING and OVERDUE.
     */
    OUT_TOTAL(UsersStatsSide.OUT, UsersStatsValue.TOTAL),
    OUT_ANSWERED(UsersStatsSide.OUT, UsersStatsValue.ANSWERED),
    OUT_ON_TIME(UsersStatsSide.OUT, UsersStatsValue.ON_TIME),
    OUT_MEDIAN(UsersStatsSide.OUT, UsersStatsValue.MEDIAN),
}
