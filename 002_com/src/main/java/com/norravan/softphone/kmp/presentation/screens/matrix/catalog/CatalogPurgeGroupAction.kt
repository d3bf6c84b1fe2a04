/*
 * Purges the group through operations, clears busy, then closes the controller's dialog on Ok or
 * records the failure on Failed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/** Purgar grupo. */
internal suspend fun purgeCatalogGroup(
  operations: CatalogGroupOperations,
  group: BackofficeRoomGroup,
  controller: BackofficeCatalogController,
  busy: MutableState<Boolean>,
  failure: MutableState<CatalogFailure?>,
) {
  val result = operations.purge(group)
  // Reset before the branch, so busy ends false whether the purge succeeded or failed.
  busy.value = false
  when (result) {
    is CatalogResult.Ok -> controller.closeDialog()
    is CatalogResult.Failed -> failure.value = result.failure
  }
}
