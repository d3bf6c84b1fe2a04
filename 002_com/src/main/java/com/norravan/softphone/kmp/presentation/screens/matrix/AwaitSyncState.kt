package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.flow.first

/** Suspende hasta que la conexión está Connected y hay salas cargadas. */
internal suspend fun MatrixVM.awaitSyncState(): MatrixVMState =
    _state.first { isSyncReady(it) }
