/*
 * Reads the current OnlineStatus and the selectable ones, and selects one by Long id, all through
 * Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.profile.OnlineStatus

interface ProfileStatusRepository {
    suspend fun current(): Result<OnlineStatus>
    suspend fun selectable(): Result<List<OnlineStatus>>
    suspend fun select(statusId: Long): Result<Unit>
}
