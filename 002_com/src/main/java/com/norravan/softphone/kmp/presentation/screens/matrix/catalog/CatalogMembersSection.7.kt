package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CatalogMembersDialog(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
) {
    CatalogDialogScaffold(
        title = room.name,
        onClose = { controller.closeDialog() },
        actions = { CatalogMembersDialogActions(controller) },
    ) {
        CatalogMembersDialogBody(controller, room)
    }
}

private fun readMembersLoad(load: MutableState<MembersLoad>): MembersLoad {
    return load.value
}

private fun writeMembersLoad(load: MutableState<MembersLoad>, value: MembersLoad) {
    load.value = value
}

private fun readCatalogSnapshot(snapshot: State<CatalogSnapshot>): CatalogSnapshot {
    return snapshot.value
}

internal fun readReload(reload: MutableState<Int>): Int {
    return reload.value
}

internal fun writeReload(reload: MutableState<Int>, value: Int) {
    reload.value = value
}

private fun readFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? {
    return failure.value
}

internal fun writeFailure(failure: MutableState<CatalogFailure?>, value: CatalogFailure?) {
    failure.value = value
}

private fun readBusyLocalpart(busyLocalpart: MutableState<String?>): String? {
    return busyLocalpart.value
}

internal fun writeBusyLocalpart(busyLocalpart: MutableState<String?>, value: String?) {
    busyLocalpart.value = value
}

private fun readBatchBusy(batchBusy: MutableState<Boolean>): Boolean {
    return batchBusy.value
}

private fun writeBatchBusy(batchBusy: MutableState<Boolean>, value: Boolean) {
    batchBusy.value = value
}

private fun readSearch(search: MutableState<String>): String {
    return search.value
}

internal fun writeSearch(search: MutableState<String>, value: String) {
    search.value = value
}

// Approves or denies one pending request, unless a single or batch decision is already running.
private fun decide(
    scope: CoroutineScope,
    busyLocalpart: MutableState<String?>,
    batchBusy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    controller: BackofficeCatalogController,
    live: BackofficeMatrixRoom,
    reload: MutableState<Int>,
    localpart: String,
    approve: Boolean,
) {
    if (
        readBusyLocalpart(busyLocalpart) == null &&
        !readBatchBusy(batchBusy)
    ) {
        // The localpart is set before the coroutine starts, so a second tap arriving before it
        // runs already fails the check above.
        writeBusyLocalpart(busyLocalpart, localpart)
        // Drops the previous error before a new attempt, so an old message isn't left showing.
        writeFailure(failure, null)
        scope.launch {
            val result = controller.decideRequest(live.id, localpart, approve)
            // Cleared whether the call succeeded or failed, so the row never stays locked after an
            // error.
            writeBusyLocalpart(busyLocalpart, null)
            if (result is CatalogResult.Failed) {
                writeFailure(failure, result.failure)
            }
            // The counter is bumped after failures too, so anything keyed on it sees a change
            // after every finished decision; only the change matters, so wrapping past
            // Int.MAX_VALUE still gives a new value.
            val current = readReload(reload)
            writeReload(reload, current + 1)
        }
    }
}
