/*
 * A closed set of socket connection states, so a when over them can be exhaustive.
 */
package com.norravan.softphone.core.model.socket

sealed interface SocketConnectionState {
    data object Idle : SocketConnectionState
    data object Connecting : SocketConnectionState
    data object Connected : SocketConnectionState
    data object Reconnecting : SocketConnectionState
    data object Disconnected : SocketConnectionState
    /**
     * Only this state carries data, and its message may be null.
     */
    data class Error(val message: String?) : SocketConnectionState
}
