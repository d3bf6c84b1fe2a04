package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixConnectionState as CoreMatrixConnectionState

// Mapea el estado de conexión Matrix de la librería al estado equivalente de `core`.
internal fun MatrixConnectionState.toCore(): CoreMatrixConnectionState = when (this) {
    is MatrixConnectionState.Disconnected  -> CoreMatrixConnectionState.Disconnected
    is MatrixConnectionState.Initialized   -> CoreMatrixConnectionState.Initialized
    is MatrixConnectionState.Connecting    -> CoreMatrixConnectionState.Connecting
    is MatrixConnectionState.Connected     -> CoreMatrixConnectionState.Connected
    is MatrixConnectionState.Error         -> CoreMatrixConnectionState.Error(message)
}
