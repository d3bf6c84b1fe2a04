package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixRoomsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeRoomGroupsUseCase
import com.norravan.softphone.core.useCase.matrix.RequestBackofficeRoomAccessUseCase
import com.norravan.softphone.core.utils.DiagLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent

class MatrixVM(
    private val getBackofficeMatrixRoomsUseCase: GetBackofficeMatrixRoomsUseCase,
    private val getBackofficeRoomGroupsUseCase: GetBackofficeRoomGroupsUseCase,
    private val requestBackofficeRoomAccessUseCase: RequestBackofficeRoomAccessUseCase,
) :
    ViewModel(),
    EventHandler<MatrixVMEvent>,
    KoinComponent {
    private val _state = MutableStateFlow(MatrixVMState())

    // Generación del endpoint backoffice activo. Cualquier refresh lanzado
    // antes de un cambio de endpoint llegará tarde y debe leerla antes de tocar estado.
    private var matrixEndpointGeneration: Long = 0L

    // region backoffice-data-loading

    private suspend fun loadBackofficeRooms(silent: Boolean = false) {
        // Without an endpoint nothing is loaded and state is left untouched.
        val endpoint = matrixEndpoint() ?: return
        // Snapshot of the generation; every result below is dropped if it changed or the endpoint
        // differs by the time the call returns.
        val generation = matrixEndpointGeneration
        // A silent refresh leaves the loading flag and the previous error as they are.
        if (!silent) {
            _state.update {
                it.copy(
                    backofficeLoading = true,
                    backofficeRoomsError = null,
                )
            }
        }

        // runCatching also catches CancellationException, so each failure branch rethrows it to
        // keep coroutine cancellation working. Groups are fetched first, and a failure here does
        // not stop the room fetch.
        runCatching {
            getBackofficeRoomGroupsUseCase()
        }.onSuccess { groups ->
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                // onSuccess is inline, so this return leaves loadBackofficeRooms entirely and the
                // room fetch is skipped.
                return
            }
            _state.update {
                it.copy(
                    backofficeGroups = groups,
                    backofficeGroupsLoadFailed = false,
                )
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            // Access-denied handling runs only for a result that still belongs to the current
            // endpoint.
            handleProtectedApiAccessDenied(error, generation)
            // En un refresco silencioso se conservan los grupos ya cargados.
            _state.update {
                if (silent && it.backofficeGroups.isNotEmpty()) {
                    it
                } else {
                    it.copy(
                        backofficeGroups = emptyList(),
                        backofficeGroupsLoadFailed = true,
                    )
                }
            }
        }

        runCatching {
            getBackofficeMatrixRoomsUseCase()
        }.onSuccess { rooms ->
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            DiagLog.d(TAG, "catálogo del backoffice: ${rooms.size} salas")
            // The merge runs inside update so it uses the sync rooms and direct-room flag current
            // at write time.
            _state.update { current ->
                val rebuiltRooms = mergeBackofficeAndMatrixRooms(
                    rooms,
                    current.matrixSyncRooms,
                    current.showDirectMatrixRooms,
                )
                current.copy(
                    connection = current.connection.copy(
                        lastSyncAt = nowMs(),
                        lastError = null,
                    ),
                    rooms = rebuiltRooms,
                    backofficeRooms = rooms,
                    backofficeLoading = false,
                )
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            handleProtectedApiAccessDenied(error, generation)
            // The room list is rebuilt from the last cached backoffice rooms, so it still reflects
            // the current sync rooms and direct-room setting.
            DiagLog.e(TAG, "catálogo del backoffice falló: ${error.message}")
            // En un refresco silencioso con salas ya cargadas se mantiene el error previo.
            _state.update { current ->
                current.copy(
                    connection = current.connection.copy(
                        lastError = error.message,
                    ),
                    rooms = mergeBackofficeAndMatrixRooms(
                        current.backofficeRooms,
                        current.matrixSyncRooms,
                        current.showDirectMatrixRooms,
                    ),
                    backofficeLoading = false,
                    backofficeRoomsError = if (silent && current.backofficeRooms.isNotEmpty()) {
                        current.backofficeRoomsError
                    } else {
                        error.message
                    },
                )
            }
        }
    }

    // endregion

    // region matrix-room-access-request

    /**
     * Solicita acceso a una sala que lo requiere; el resultado se descarta
     * si el endpoint cambió mientras tanto.
     */
    private fun requestRoomAccess(
        roomId: String,
        message: String,
    ) {
        // A request already sending or sent is not repeated; FAILED or no entry allows a new
        // attempt.
        val currentStatus = _state.value.roomAccessRequests[roomId]
        if (
            currentStatus == MatrixRoomAccessRequestStatus.SENDING ||
            currentStatus == MatrixRoomAccessRequestStatus.SENT
        ) {
            return
        }

        // Only a room in the current list that still needs an access request is eligible.
        val localRoom = _state.value.rooms.firstOrNull { it.id == roomId } ?: return
        if (localRoom.availability != MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED) return
        val generation = matrixEndpointGeneration
        // SENDING is stored before the coroutine starts, so a repeated call made in the meantime
        // hits the check above.
        _state.update {
            it.copy(
                roomAccessRequests = it.roomAccessRequests + (roomId to MatrixRoomAccessRequestStatus.SENDING),
            )
        }

        viewModelScope.launch {
            try {
                // Sin id de Matrix se usa el id local de la sala.
                requestBackofficeRoomAccessUseCase(
                    localRoom.matrixRoomId ?: localRoom.id,
                    message,
                )
                // Only the generation is compared here; a result from an older generation leaves
                // the status untouched.
                if (generation == matrixEndpointGeneration) {
                    _state.update { current ->
                        current.copy(
                            roomAccessRequests = current.roomAccessRequests +
                                (roomId to MatrixRoomAccessRequestStatus.SENT),
                        )
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (generation == matrixEndpointGeneration) {
                    _state.update { current ->
                        current.copy(
                            roomAccessRequests = current.roomAccessRequests +
                                (roomId to MatrixRoomAccessRequestStatus.FAILED),
                        )
                    }
                    DiagLog.e(TAG, "solicitud de acceso Matrix falló: ${error.message}")
                }
            }
        }
    }

    // endregion

}

private const val TAG = "MatrixVM"
