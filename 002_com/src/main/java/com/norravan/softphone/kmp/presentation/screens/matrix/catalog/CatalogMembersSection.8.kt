package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.superapp.designsystem.components.ButtonPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_done
import org.jetbrains.compose.resources.stringResource

/**
 * Approves or rejects all pending requests one after another. Stops at the first failure,
 * then clears the batch flag and triggers a reload.
 */
private fun decideAll(
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
    requests: List<BackofficeRoomMember>,
    approve: Boolean,
) {
    // Does nothing while a single-member action or another batch is running, so two decision runs
    // never overlap on the same requests.
    if (busyLocalpart.value != null || batchBusy.value) return
    batchBusy.value = true
    // Clears any earlier error so that only a failure from this batch is reported.
    failure.value = null
    scope.launch {
        for (request in requests) {
            val result = controller.decideRequest(live.id, request.localpart, approve)
            if (result is CatalogResult.Failed) {
                failure.value = result.failure
                // Requests after the failed one are left undecided, and only the first error is
                // shown.
                break
            }
        }
        // Runs after both a full pass and an early break, so requests decided before a failure
        // still show up once the list reloads.
        batchBusy.value = false
        // The counter's value carries no meaning; each bump (for example 3 to 4) only signals that
        // the list must be fetched again.
        reload.value = reload.value + 1
    }
}

private fun approveRequest(
    request: BackofficeRoomMember,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    // Passing true approves the request; rejectRequest passes false.
    decide(scope, busyLocalpart, batchBusy, failure, controller, live, reload, request.localpart, true)
}

private fun rejectRequest(
    request: BackofficeRoomMember,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decide(scope, busyLocalpart, batchBusy, failure, controller, live, reload, request.localpart, false)
}

private fun rejectAllRequests(
    requests: List<BackofficeRoomMember>,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decideAll(scope, busyLocalpart, batchBusy, failure, controller, live, reload, requests, false)
}

private fun approveAllRequests(
    requests: List<BackofficeRoomMember>,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    decideAll(scope, busyLocalpart, batchBusy, failure, controller, live, reload, requests, true)
}

/** Starts removing a member unless another single-member action is still running. */
private fun onRemoveMember(
    member: BackofficeRoomMember,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
) {
    if (busyLocalpart.value == null) {
        // Set before the coroutine starts, so a second tap that arrives before it runs already
        // sees the busy member and is ignored.
        busyLocalpart.value = member.localpart
        failure.value = null
        scope.launch {
            removeMember(controller, live, member, busyLocalpart, failure, reload)
        }
    }
}

/**
 * Typing a new query dismisses any error left from an earlier action.
 */
private fun onSearchChanged(search: MutableState<String>, failure: MutableState<CatalogFailure?>, it: String) {
    search.value = it
    failure.value = null
}

private fun onPickCandidate(
    candidate: MemberCandidate,
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    search: MutableState<String>,
    reload: MutableState<Int>,
) {
    busyLocalpart.value = candidate.localpart
    failure.value = null
    scope.launch {
        addMember(controller, live, candidate, busyLocalpart, failure, search, reload)
    }
}

/** Adds the picked candidate; on success clears the search and reloads the list. */
private suspend fun addMember(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    candidate: MemberCandidate,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    search: MutableState<String>,
    reload: MutableState<Int>,
) {
    val outcome = controller.addMember(room.id, candidate.localpart)
    if (outcome is CatalogResult.Failed) {
        // The busy mark is cleared on both paths so the row can be used again.
        busyLocalpart.value = null
        failure.value = outcome.failure
    } else {
        // The search is cleared only on success, so after a failure the query is still there to
        // retry.
        search.value = ""
        busyLocalpart.value = null
        reload.value = reload.value + 1
    }
}

/** Removes the member; on success reloads the list. */
private suspend fun removeMember(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    member: BackofficeRoomMember,
    busyLocalpart: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    reload: MutableState<Int>,
) {
    val outcome = controller.removeMember(room.id, member.localpart)
    if (outcome is CatalogResult.Failed) {
        busyLocalpart.value = null
        failure.value = outcome.failure
    } else {
        busyLocalpart.value = null
        failure.value = null
        reload.value = reload.value + 1
    }
}

/** Action row of the members dialog: a single button that closes the dialog. */
@Composable
private fun RowScope.CatalogDialogActions(controller: BackofficeCatalogController) {
    ButtonPrimary(
        stringResource(Res.string.bo_cat_done),
        remember(controller) { { controller.closeDialog() } },
    )
}

/** Body of the members dialog. */
@Composable
private fun ColumnScope.CatalogDialogBody(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    CatalogMembersSection(controller, room)
}
