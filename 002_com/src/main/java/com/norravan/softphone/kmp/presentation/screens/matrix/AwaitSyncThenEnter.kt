package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_room_entry_offline
import org.jetbrains.compose.resources.getString

/**
 * Espera a que termine el sync (Connected + salas) antes de entrar a la sala,
 * con una espera máxima de 2 minutos.
 *
 * Si la sala ya está en la lista y no tiene historial denegado, termina la entrada.
 * Si no, con la conexión Connected se intenta entrar y unirse a la sala; sin
 * conexión se muestra el error de "sin conexión" y se reporta "offline".
 */
internal suspend fun MatrixVM.awaitSyncThenEnter(generation: Long, roomId: String) {
    // The timeout result is discarded; after 120 s the checks below still run on the current
    // state.
    withTimeoutOrNull(120_000L) { awaitSyncState() }

    // Pequeño margen tras la sync antes de revisar el estado.
    delay(1_500L)
    // A changed generation means this wait is stale, so nothing is ended or reported.
    if (generation != matrixEndpointGeneration) return

    val stateAfterSync = _state.value
    val rooms = stateAfterSync.matrixSyncRooms
    // A listed room with denied history does not end here; it falls through to the join attempt or
    // the offline error.
    if (rooms.any { it.id == roomId } && !stateAfterSync.historyDeniedRooms.containsKey(roomId)) {
        endRoomEntry(roomId)
        return
    }
    if (stateAfterSync.connectionState == MatrixConnectionState.Connected) {
        // La sala no apareció en la lista: se intenta entrar y unirse igualmente.
        enterAndJoin(roomId, generation)
        return
    }
    val msg = getString(Res.string.backoffice_room_entry_offline)
    endRoomEntry(roomId, msg)
    reportRoomOpen(roomId, "offline")
}
