package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import com.norravan.softphone.core.model.matrix.MatrixRoomSource
import com.norravan.softphone.core.model.matrix.isLeftOrBanned
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MatrixVM(
    private val _state: MutableStateFlow<MatrixVMState>
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    private val sipManager: SipManager = get()

    /**
     * Gates only room and message updates; favorites and the active call ignore it.
     */
    private var endpointTransitionInProgress = false

    private suspend fun observeFavoriteRooms() {
        collectMatrixFlow({ sipManager.matrixFavoriteRoomsFlow }) { favoriteRoomIds ->
            _state.update { currentState ->
                currentState.copy(favoriteRoomIds = favoriteRoomIds)
            }
        }
    }

    private suspend fun observeRooms() {
        collectMatrixFlow({ sipManager.matrixRoomsFlow }) { rawRooms ->
            // Drop updates while the endpoint is switching or no Matrix endpoint is active
            if (endpointTransitionInProgress || !hasMatrixEndpoint()) return@collectMatrixFlow
            // Left or banned rooms are removed, and every remaining room is marked as a direct
            // Matrix room whose matrixRoomId is its own id.
            _state.update { currentState ->
                val syncRooms = rawRooms
                    .filterNot { room -> room.isLeftOrBanned }
                    .map { room ->
                        room.copy(
                            source = MatrixRoomSource.MATRIX_DIRECT,
                            matrixRoomId = room.id,
                            availability = MatrixRoomAvailability.DIRECT,
                        )
                    }
                // Rooms are re-merged against the current backoffice list on every sync, and the
                // raw sync list is kept alongside so a later backoffice update can merge again
                // without waiting for Matrix.
                currentState.copy(
                    rooms = mergeBackofficeAndMatrixRooms(
                        currentState.backofficeRooms,
                        syncRooms,
                        currentState.showDirectMatrixRooms,
                    ),
                    matrixSyncRooms = syncRooms,
                )
            }
        }
    }

    private suspend fun observeMessages() {
        collectMatrixFlow({ sipManager.matrixMessagesFlow }) { messagesMap ->
            if (endpointTransitionInProgress || !hasMatrixEndpoint()) return@collectMatrixFlow
            _state.update { currentState ->
                currentState.copy(messages = messagesMap)
            }
        }
    }

    /**
     * Like favorites, the active call is applied even during an endpoint transition.
     */
    private suspend fun observeActiveCall() {
        collectMatrixFlow({ sipManager.activeMatrixCallFlow }) { call ->
            _state.update { currentState ->
                currentState.copy(activeMatrixCall = call)
            }
        }
    }

}
