/*
 * Adds one chosen candidate to the displayed room through the controller. It then writes shared
 * Compose state: it clears the busy marker, records a failure or clears the search, and bumps the
 * reload counter.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.MutableState

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

/** Add one picked candidate to the shown room, then trigger a reload. */
internal class CatalogAddMemberAction(
    private val controller: BackofficeCatalogController,
    private val live: BackofficeMatrixRoom,
    private val candidate: MemberCandidate,
    private val busyLocalpart: MutableState<String?>,
    private val failure: MutableState<CatalogFailure?>,
    private val search: MutableState<String>,
    private val reload: MutableState<Int>,
) {
    suspend fun execute() {
    val result = controller.addMembers(live.id, listOf(candidate.localpart))
    busyLocalpart.value = null
    // The search text is cleared only after a non-failed result. On failure it stays as typed.
    if (result is CatalogResult.Failed) {
        failure.value = result.failure
    } else {
        search.value = ""
    }
    // The counter changes after every attempt, whether it failed or not.
    reload.value += 1
    }
}
