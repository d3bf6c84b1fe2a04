package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.BackofficeRoomEnterResult
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.model.matrix.MatrixRoomSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent

class MatrixVM :
    EventHandler<MatrixVMEvent>,
    KoinComponent,
    ViewModel() {
    private val _state: MutableStateFlow<MatrixVMState>
    private val autoEntryAtMs: MutableMap<String, Long>
    private var matrixEndpointGeneration: Long = 0L

    private fun joinCatalogRoom(roomId: String, manual: Boolean) {
        if (roomId.isBlank()) return
        val current = _state.value
        if (current.joiningCatalogRooms.contains(roomId)) return
        val lastAuto = autoEntryAtMs[roomId]
        // Automatic entries within 60 s of the last recorded attempt are skipped, and manual ones
        // ignore the cooldown. For example, an attempt at 10_000 ms and another at 50_000 ms gives
        // a 40_000 ms gap, which is under 60_000, so the second is skipped.
        if (!manual && lastAuto != null && nowMs() - lastAuto < AUTO_ENTRY_COOLDOWN_MS) return

        val room = current.rooms.firstOrNull { it.id == roomId }
        if (room == null) {
            // Room not in catalog yet — wait for backoffice sync before resolving access.
            resolveUnknownRoom(roomId)
            return
        }
        val backoffice = room.source == MatrixRoomSource.BACKOFFICE &&
            room.availability != MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED
        if (!backoffice) return

        val denied = current.historyDeniedRooms.containsKey(roomId)
        // A room with denied history counts as not joined even if sync lists it, so it gets
        // entered again.
        val alreadyJoined = !denied && current.matrixSyncRooms.any { it.id == roomId }
        if (alreadyJoined) return

        // Catalog-only or denied rooms go straight to backoffice entry. Others first get a bounded
        // wait for sync.
        if (room.availability == MatrixRoomAvailability.CATALOG_ONLY ||
            denied
        ) {
            enterAndJoinRoom(roomId)
        } else {
            awaitSyncThenEnter(roomId)
        }
    }

    private fun beginRoomEntry(roomId: String, phase: BackofficeRoomEntryPhase) {
        // Starting an entry clears any earlier join error and no-access mark for the room.
        _state.update {
            it.copy(
                joiningCatalogRooms = it.joiningCatalogRooms + roomId,
                catalogRoomJoinErrors = it.catalogRoomJoinErrors - roomId,
                roomsWithoutAccess = it.roomsWithoutAccess - roomId,
                roomEntryPhases = it.roomEntryPhases + (roomId to phase),
            )
        }
    }

    private fun setRoomEntryPhase(roomId: String, phase: BackofficeRoomEntryPhase) {
        _state.update { it.copy(roomEntryPhases = it.roomEntryPhases + (roomId to phase)) }
    }

    private fun endRoomEntry(roomId: String, error: String? = null) {
        _state.update {
            it.copy(
                joiningCatalogRooms = it.joiningCatalogRooms - roomId,
                catalogRoomJoinErrors =
                    if (error == null) {
                        it.catalogRoomJoinErrors - roomId
                    } else {
                        it.catalogRoomJoinErrors + (roomId to error)
                    },
                roomEntryPhases = it.roomEntryPhases - roomId,
            )
        }
    }

    private fun awaitSyncThenEnter(roomId: String) {
        val generation = matrixEndpointGeneration
        beginRoomEntry(roomId, BackofficeRoomEntryPhase.WAITING_SYNC)
        viewModelScope.launch {
            // Wait for the room to show up in matrix sync; enter through the backoffice if it doesn't.
            val synced = withTimeoutOrNull(BACKOFFICE_ROOM_SYNC_TIMEOUT_MS) {
                _state.first { state -> state.matrixSyncRooms.any { it.id == roomId } }
            }
            // The endpoint generation changed while waiting, so this result belongs to the old
            // endpoint and is dropped.
            if (generation != matrixEndpointGeneration) return@launch
            if (synced != null) {
                endRoomEntry(roomId)
            } else {
                // Sync did not show the room within 30 s, so it is entered through the backoffice.
                enterAndJoin(roomId, generation)
            }
        }
    }

    /**
     * For a room not visible in the catalog, refresh the catalog and wait (bounded) for
     * sync, then enter/join or end the entry — never an infinite spinner.
     */
    private fun resolveUnknownRoom(roomId: String) {
        if (roomId.isBlank() || _state.value.joiningCatalogRooms.contains(roomId)) return
        val generation = matrixEndpointGeneration
        beginRoomEntry(roomId, BackofficeRoomEntryPhase.WAITING_SYNC)
        viewModelScope.launch {
            refreshCatalogSilently()
            withTimeoutOrNull(BACKOFFICE_ROOM_SYNC_TIMEOUT_MS) {
                // Waits for any synced room, not this one. The resolution below decides what to do
                // with the current snapshot.
                _state.first { it.matrixSyncRooms.isNotEmpty() }
            }
            if (generation != matrixEndpointGeneration) return@launch

            val current = _state.value
            val denied = current.historyDeniedRooms.containsKey(roomId)
            when (
                backofficeRoomResolution(
                    roomId,
                    current.matrixSyncRooms,
                    current.rooms,
                    denied,
                )
            ) {
                BackofficeRoomResolution.READY -> endRoomEntry(roomId)
                // Access must be requested separately, so the entry ends without an error.
                BackofficeRoomResolution.REQUEST_ACCESS -> endRoomEntry(roomId)
                BackofficeRoomResolution.ENTER_AND_JOIN -> enterAndJoin(roomId, generation)
            }
        }
    }

    private fun enterAndJoinRoom(roomId: String) {
        if (_state.value.joiningCatalogRooms.contains(roomId)) return
        val generation = matrixEndpointGeneration
        beginRoomEntry(roomId, BackofficeRoomEntryPhase.ENTERING)
        viewModelScope.launch {
            enterAndJoin(roomId, generation)
        }
    }

    private suspend fun enterAndJoin(roomId: String, generation: Long) {
        // The cooldown stamp is set before the request, so failed or no-access attempts also start
        // the cooldown.
        autoEntryAtMs[roomId] = nowMs()
        setRoomEntryPhase(roomId, BackofficeRoomEntryPhase.ENTERING)
        val result =
            try {
                getRoomEntryRepository().enterRoom(roomId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                BackofficeRoomEnterResult.Failed(error.message ?: error::class.simpleName)
            }
        if (generation != matrixEndpointGeneration) return

        when (result) {
            BackofficeRoomEnterResult.Entered -> {
                joinMatrixRoomAfterEnter(roomId, enter = "ok", enterError = null)
            }

            is BackofficeRoomEnterResult.NoAccess -> {
                _state.update { it.copy(roomsWithoutAccess = it.roomsWithoutAccess + roomId) }
                endRoomEntry(roomId)
                reportRoomOpen(
                    roomId,
                    "no-access",
                    "no-access-${result.statusCode}",
                )
            }

            is BackofficeRoomEnterResult.Failed -> {
                // A failed backoffice entry still attempts the Matrix join and passes the error
                // along.
                joinMatrixRoomAfterEnter(roomId, enter = "failed", enterError = result.message ?: "rooms/enter")
            }
        }
    }

}

/** Minimum gap between automatic entries into the same room. */
private const val AUTO_ENTRY_COOLDOWN_MS = 60_000L

/** Bounded wait for sync during room entry. */
private const val BACKOFFICE_ROOM_SYNC_TIMEOUT_MS = 30_000L
