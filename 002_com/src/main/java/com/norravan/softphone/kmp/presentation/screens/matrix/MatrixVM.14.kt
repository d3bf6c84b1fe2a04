package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.platform.PermissionStatus
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_room_notification_save_failed
import torbeto.composeapp.generated.resources.matrix_room_notification_sync_failed
import org.jetbrains.compose.resources.getString
import org.koin.core.component.KoinComponent

class MatrixVM(
    private val sipManager: SipManager,
    private val permissionsController: PermissionsControllerWrapper,
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {

    // ── UI State ───────────────────────────────────────────────────────────────

    private val _state = MutableStateFlow(MatrixVMState())
    val state: StateFlow<MatrixVMState> = _state.asStateFlow()

    private val matrixNotificationService = MatrixNotificationService.getInstance()
    private val roomNotificationUpdateMutex = Mutex()

    /** Modo previo de cada sala silenciada. */
    private val roomModesBeforeMute = mutableMapOf<String, MatrixRoomNotificationMode>()

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun setRoomNotificationMode(roomId: String, mode: MatrixRoomNotificationMode) {
        viewModelScope.launch {
            // The lock serializes mode changes, so the effective mode read below cannot be changed
            // by another change that is still waiting on the server.
            roomNotificationUpdateMutex.withLock {
                val previousOverride = _state.value.roomNotificationModes[roomId]
                val previousEffective = effectiveRoomNotificationMode(roomId)
                if (previousEffective == mode) return@withLock

                if (mode == MatrixRoomNotificationMode.MUTED) {
                    // Remember what the room used before muting. If the mode is already MUTED, the
                    // early return above skips this, so that entry is never overwritten with
                    // MUTED.
                    roomModesBeforeMute[roomId] = previousEffective
                }

                _state.update { current ->
                    current.copy(roomNotificationModes = current.roomNotificationModes + (roomId to mode))
                }

                try {
                    val result = matrixNotificationService.setRoomNotificationMode(roomId, mode)

                    // The saved pre-mute mode is dropped only after a successful save. If the save
                    // fails, the entry stays in case the room still counts as muted.
                    if (previousEffective == MatrixRoomNotificationMode.MUTED) {
                        roomModesBeforeMute.remove(roomId)
                    }

                    // The mode was saved but the server sync failed, so the optimistic state is
                    // kept and only an error is shown.
                    result.serverSyncError?.let {
                        val message = getString(Res.string.matrix_room_notification_sync_failed)
                        _state.update { current -> current.copy(errorMessage = message) }
                    }
                } catch (e: CancellationException) {
                    // Rethrow cancellation so that a cancelled scope is not treated as a failed
                    // save and does not roll back the state.
                    throw e
                } catch (e: Throwable) {
                    val message = getString(Res.string.matrix_room_notification_save_failed)
                    _state.update { current ->
                        val restoredModes = current.roomNotificationModes.toMutableMap()
                        // Restore the override that existed before the call. If there was none,
                        // remove the key so the room falls back to its effective default rather
                        // than keeping the failed mode.
                        if (previousOverride == null) {
                            restoredModes.remove(roomId)
                        } else {
                            restoredModes[roomId] = previousOverride
                        }
                        current.copy(
                            roomNotificationModes = restoredModes,
                            errorMessage = message
                        )
                    }
                }
            }
        }
    }

    private suspend fun ensureNotificationPermission() {
        try {
            if (permissionsController.isPermissionGranted(AppPermissions.Notifications)) {
                return
            }

            val status = permissionsController.requestPermission(AppPermissions.Notifications)
            if (status != PermissionStatus.Granted) {
                println("[MatrixNotificationService] El usuario no concedió permiso para notificaciones")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("[MatrixNotificationService] No se pudo solicitar permiso de notificaciones: ${e.message}")
        }
    }

    private fun toggleFavorite(roomId: String) {
        val makingFavorite = roomId !in _state.value.favorites
            // Optimistic update
            _state.update { s ->
                val newFavs = s.favorites.toMutableSet()
                if (makingFavorite) newFavs.add(roomId) else newFavs.remove(roomId)
                s.copy(favorites = newFavs)
            }
            // Persist the favorite.
            // On failure, revert the optimistic update.
            sipManager.setMatrixRoomFavorite(roomId, makingFavorite) { result ->
                if (result.isFailure) {
                    _state.update { s ->
                        val newFavs = s.favorites.toMutableSet()
                        // Apply the inverse of the optimistic change, based on the intent captured
                        // before it, not on the current set.
                        if (makingFavorite) newFavs.remove(roomId) else newFavs.add(roomId)
                        s.copy(favorites = newFavs)
                    }
                }
            }
    }

    private fun localpart(mxid: String): String {
        // For example, "@user:server" becomes "user". A value without "@" or ":" is returned
        // unchanged, and a blank localpart falls back to the full id.
        val name = mxid.substringAfter("@").substringBefore(":")
        return name.ifBlank { mxid }
    }
}
