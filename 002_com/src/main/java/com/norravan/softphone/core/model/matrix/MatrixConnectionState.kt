/*
 * The Matrix client's connection as a closed set of states, where only Error carries a message.
 */
package com.norravan.softphone.core.model.matrix

/** Connection of the Matrix client. */
sealed class MatrixConnectionState {
    data object Disconnected : MatrixConnectionState()
    data object Initialized : MatrixConnectionState()
    data object Connecting : MatrixConnectionState()
    data object Connected : MatrixConnectionState()
    data class Error(val message: String) : MatrixConnectionState()
}
