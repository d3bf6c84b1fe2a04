/*
 * Declares two suspending calls: enterRoom, which is keyed by a Matrix room id rather than a
 * catalog id, and a parameterless archive fetch.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeRoomEnterResult

/** Room entry: enter room, archive. */
interface BackofficeRoomEntryRepository {

    suspend fun enterRoom(matrixRoomId: String): BackofficeRoomEnterResult

    suspend fun getArchive(): BackofficeArchive
}
