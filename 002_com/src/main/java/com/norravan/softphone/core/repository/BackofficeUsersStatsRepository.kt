/*
 * Declares suspend queries for backoffice user statistics. getStats returns overall figures for a
 * BackofficeUserStatsQuery. getWaiting and getDaily return waiting items and a daily breakdown for
 * one numeric userId under the same query type. Every result is nullable, so callers must handle
 * absence.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeUserStats
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsDay
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsQuery
import com.norravan.softphone.core.model.matrix.BackofficeUserWaitingItem
import com.norravan.softphone.core.model.matrix.BackofficeUsersActivity

interface BackofficeUsersStatsRepository {
    suspend fun getStats(query: BackofficeUserStatsQuery): BackofficeUserStats?
    suspend fun getWaiting(userId: Int, query: BackofficeUserStatsQuery): List<BackofficeUserWaitingItem>?
    suspend fun getDaily(userId: Int, query: BackofficeUserStatsQuery): List<BackofficeUserStatsDay>?
    suspend fun getActivity(): BackofficeUsersActivity?
}
