/*
 * Stands in as a SocketClient that never opens a connection. connect only logs and reports a
 * configuration failure that carries the client name and reason. Both flows are exposed but never
 * written, so observers see a constant state and no events.
 */
package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core.model.socket.SocketConnectionState

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [SocketClient] que jamás se conecta: [connect] siempre falla con
 * [SocketConfigurationException] y el estado permanece en `Idle`.
 */
class DisabledSocketClient(
    private val name: String,
    private val reason: String,
) : SocketClient {

    /**
     * Nothing assigns _state, so connectionState stays Idle for the life of the object, even after
     * connect is called.
     */
    private val _state = MutableStateFlow<SocketConnectionState>(SocketConnectionState.Idle)
    override val connectionState: StateFlow<SocketConnectionState> = _state.asStateFlow()

    /**
     * Nothing emits on _events, and it has no replay, so collectors of events receive nothing.
     */
    private val _events = MutableSharedFlow<SocketIncomingEvent>()
    override val events: SharedFlow<SocketIncomingEvent> = _events.asSharedFlow()

    override suspend fun connect(): Result<Unit> {
        // The message goes to standard output through println, not to a logging library.
        println("SocketClient [$name] deshabilitado: $reason. No se intenta conectar.")
        return Result.failure(SocketConfigurationException("[$name] deshabilitado: $reason"))
    }

    /**
     * Disconnecting is a no-op that succeeds, so callers can tear down this client the same way as
     * a real one.
     */
    override suspend fun disconnect(): Result<Unit> = Result.success(Unit)
}
