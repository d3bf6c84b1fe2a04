/*
 * Removes one member from the displayed room through the controller. It then updates Compose state
 * that is read elsewhere: the busy marker, the failure slot and the reload counter.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.MutableState

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember

/** Remove one member from the shown room, then trigger a reload. */
internal class CatalogRemoveMemberAction(
    private val controller: BackofficeCatalogController,
    private val live: BackofficeMatrixRoom,
    private val member: BackofficeRoomMember,
    private val busyLocalpart: MutableState<String?>,
    private val failure: MutableState<CatalogFailure?>,
    private val reload: MutableState<Int>,
) {
    suspend fun execute() {
    val result = controller.removeMember(live.id, member.localpart)
    // Cleared once the call returns, whether it failed or not.
    busyLocalpart.value = null
    if (result is CatalogResult.Failed) {
        failure.value = result.failure
    }
    // Bumped on every outcome. Any failure is recorded first.
    reload.value += 1
    }
}
