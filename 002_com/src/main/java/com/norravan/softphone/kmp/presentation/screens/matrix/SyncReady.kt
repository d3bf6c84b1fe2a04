package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixConnectionState

/** `true` cuando la conexión está Connected y hay al menos una sala cargada. */
internal fun isSyncReady(state: MatrixVMState): Boolean =
    state.connectionState == MatrixConnectionState.Connected &&
        state.matrixSyncRooms.isNotEmpty()
