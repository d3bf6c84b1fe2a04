package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.service.sip.SipManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_room_entry_failed
import torbeto.composeapp.generated.resources.backoffice_room_sync_pending
import org.jetbrains.compose.resources.getString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MatrixVM :
    ViewModel(),
    EventHandler<MatrixVMEvent>,
    KoinComponent {
    private val sipManager: SipManager by inject()

    private val _state = MutableStateFlow(MatrixVMState())

    /**
     * loadArchive captures this value and drops its result if it has changed by the time the load
     * finishes.
     */
    private var matrixEndpointGeneration: Long = 0

    private fun loadArchive() {
        // Only one archive load runs at a time. The flag is cleared when a result is applied.
        if (_state.value.isArchiveLoading) return
        val generation = matrixEndpointGeneration

        _state.update {
            it.copy(
                isArchiveLoading = true,
                archiveError = false,
            )
        }

        viewModelScope.launch {
            val archive =
                try {
                    Result.success(getRoomEntryRepository().getArchive())
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    Result.failure(error)
                }
            // The endpoint changed while loading; this result is stale.
            if (generation != matrixEndpointGeneration) return@launch

            _state.update { current ->
                current.copy(
                    backofficeArchive = archive.getOrNull() ?: current.backofficeArchive,
                    isArchiveLoading = false,
                    archiveError = archive.isFailure,
                )
            }
        }
    }

    private suspend fun joinMatrixRoomAfterEnter(
        roomId: String,
        enter: String?,
        enterError: String?,
    ) {
        setRoomEntryPhase(roomId, BackofficeRoomEntryPhase.JOINING)

        val join =
            try {
                awaitMatrixSessionCommand(reconcileLateCompletion = false) { callback ->
                    sipManager.joinMatrixRoom(roomId, callback)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Result.failure(error)
            }
        if (join.isFailure) {
            val error = join.exceptionOrNull()
            val reason =
                backofficeRoomEntryReason(
                    enterError,
                    error?.message,
                )
            endRoomEntry(
                roomId,
                getString(
                    Res.string.backoffice_room_entry_failed,
                    reason,
                ),
            )
            reportRoomOpen(
                roomId = roomId,
                outcome = "join-failed",
                enter = enter,
                join = "failed",
                error = "${error?.let { it::class.simpleName } ?: "-"} $reason",
            )
            return
        }

        sipManager.resumeMatrixSync()
        setRoomEntryPhase(roomId, BackofficeRoomEntryPhase.WAITING_ROOM)
        // Optimistic update: clears any stale join error, marks the catalog entry as a member that
        // can no longer be joined, and flips an already listed room (e.g. an invite) to JOINED.
        _state.update { current ->
            current.copy(
                catalogRoomJoinErrors = current.catalogRoomJoinErrors - roomId,
                backofficeRooms =
                    current.backofficeRooms.map { catalogRoom ->
                        if (catalogRoom.matrixRoomId == roomId) {
                            catalogRoom.copy(
                                canJoin = false,
                                joinState = "member",
                            )
                        } else {
                            catalogRoom
                        }
                    },
                rooms =
                    current.rooms.map { room ->
                        if (room.id == roomId) {
                            room.copy(
                                isInvite = false,
                                availability = MatrixRoomAvailability.JOINED,
                            )
                        } else {
                            room
                        }
                    },
            )
        }

        // Wait until the joined room shows up in the synced state.
        val synced =
            withTimeoutOrNull(20_000L) {
                // Returns at once if the room was already listed. Otherwise it waits up to 20
                // seconds for sync to add it.
                _state.first { state -> state.rooms.any { it.id == roomId } }
            }
        if (synced != null) {
            endRoomEntry(roomId)
            // A clean entry is not reported. It is reported only when entering failed but the join
            // succeeded.
            if (enterError != null) {
                reportRoomOpen(
                    roomId = roomId,
                    outcome = "entered",
                    enter = enter,
                    join = "ok",
                    error = enterError,
                )
            }
            return
        }

        // On timeout the entry still ends, with a message that sync is pending.
        endRoomEntry(
            roomId,
            getString(Res.string.backoffice_room_sync_pending),
        )
        reportRoomOpen(
            roomId = roomId,
            outcome = "joined-not-synced",
            enter = enter,
            join = "ok",
            error = enterError,
        )
    }
}
