/*
 * Unshares one room from the group, passing only the group's id, then clears busy and either runs
 * the caller's onDone callback or records the failure.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/** Quita una sala del grupo. */
internal suspend fun removeRoomFromCatalogGroup(
  operations: CatalogGroupOperations,
  group: BackofficeRoomGroup,
  room: BackofficeMatrixRoom,
  onDone: () -> Unit,
  busy: MutableState<Boolean>,
  failure: MutableState<CatalogFailure?>,
) {
  val result = operations.unshare(group.id, room)
  // Cleared before onDone runs, so the callback already sees busy as false.
  busy.value = false
  when (result) {
    is CatalogResult.Ok -> onDone()
    is CatalogResult.Failed -> failure.value = result.failure
  }
}
