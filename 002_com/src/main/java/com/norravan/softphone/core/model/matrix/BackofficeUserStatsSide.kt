/*
 * Holds one side's counts, all zero by default, plus a nullable median in minutes.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeUserStatsSide(
    val total: Int = 0,
    val answered: Int = 0,
    val onTime: Int = 0,
    val medianMinutes: Double? = null,
    val waiting: Int = 0,
    val overdueNow: Int = 0,
)
