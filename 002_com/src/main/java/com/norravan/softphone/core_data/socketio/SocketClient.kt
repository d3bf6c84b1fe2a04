package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core.model.socket.SocketConnectionState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

interface SocketClient {
    val connectionState: StateFlow<SocketConnectionState>
    val events: SharedFlow<SocketIncomingEvent>

    suspend fun connect(): Result<Unit>

    suspend fun disconnect(): Result<Unit>

    /** Envía un evento Socket.IO ya serializado. Por defecto el cliente no envía eventos y falla. */
    suspend fun emit(
        event: String,
        payloadJson: String,
    ): Result<Unit> = Result.failure(SocketConfigurationException("Este cliente no envía eventos"))

    /** Suspende hasta que el estado de conexión pasa a Disconnected o Error. */
    suspend fun awaitSupervisionEnd() {
        // Returns at once if the state is already Disconnected or Error, because a StateFlow
        // always hands its current value to a new collector.
        connectionState.first { it is SocketConnectionState.Disconnected || it is SocketConnectionState.Error }
    }
}
