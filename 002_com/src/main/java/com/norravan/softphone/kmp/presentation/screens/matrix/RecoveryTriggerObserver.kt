package com.norravan.softphone.kmp.presentation.screens.matrix

/** Runs the view model's recovery trigger observation. */
private class RecoveryTriggerObserver(
    private val vm: MatrixVM,
) {
    /**
     * Suspends until the view model's call returns, holding the caller's coroutine meanwhile.
     */
    suspend operator fun invoke() {
        vm.observeRecoveryTriggers()
    }
}

// Moved out of MatrixVM.kt: it reads a presence/session/settings layer that this tree does not hold
// (see the build's excluded list), and nothing that compiles calls it.
/** Observa disparadores de recuperación Matrix de toda la app. */
internal suspend fun MatrixVM.observeRecoveryTriggers(): Job = coroutineScope {
    // 1) Cambios de asistencia.
    launch {
        try {
            PresenceManager.observeRemotePresence()
                .combine(PresenceManager.attendance) { remote, local -> remote to local }
                .distinctUntilChanged()
                .collect { (remote, local) ->
                    val snapshotKey = SessionStorage.getMatrixAttendanceSnapshotFromPushKey()
                    // Pushes that do not match the local session are ignored and trigger no
                    // sync.
                    if (!matrixReceiveMatchesLocalSession(local)) {
                        DiagLog.d(
                            "MatrixVM",
                            "sync disparado por push/local Matrix ignorado — snapshot local=$local push=$snapshotKey",
                        )
                        return@collect
                    }
                    // A match means only an incremental sync is needed. A mismatch forces a
                    // full resync for the local attendance.
                    if (matrixReceiveMatchesSnapshot(remote)) {
                        DiagLog.d(
                            "MatrixVM",
                            "sync disparado por push/mdirect y coincide con backoffice=$snapshotKey",
                        )
                        forceIncrementalSyncOnPush()
                    } else {
                        DiagLog.d(
                            "MatrixVM",
                            "mdirect recibido, no coincide con backoffice=$snapshotKey → resync forzado",
                        )
                        onMatrixAttendanceChanged(local)
                    }
                }
        } catch (e: Exception) {
            // An error is logged and ends only this collector. The matrixRoomId collector
            // keeps running.
            DiagLog.e("MatrixVM", "Error siguiendo asistencia para auto-refresh", e)
        }
    }

    // 2) Cambios de matrixRoomId también disparan el recovery.
    launch {
        PresenceManager.matrixRoomId
            .drop(1) // ignorar el estado inicial null (no es un cambio)
            .distinctUntilChanged()
            .collect { roomId ->
                if (roomId == null) return@collect
                if (!hasMatrixEndpoint()) {
                    // Without an endpoint there is nothing to recover yet, so identity login
                    // is retried first.
                    retryBackofficeLoginForIdentity("matrixRoomId recibido sin endpoint Matrix")
                    return@collect
                }
                awaitSyncStarted()
                // Checked only after sync has started, so an inactive core is reconnected
                // instead of recovered.
                if (_matrixCoreState.value is MatrixCoreState.Error) {
                    DiagLog.d("MatrixVM", "observeRecoveryTriggers: matrixRoomId recibido → corrigiendo core inactivo")
                    forceReconnectIfInactive()
                    return@collect
                }
                // Recovery runs only when the setting is true. It is true by default when
                // unset.
                if (Config.get(Settings.MATRIX_RECEIVE_PUSH, true) != true) return@collect
                DiagLog.d("MatrixVM", "observeRecoveryTriggers: matrixRoomId recibido → recovery")
                ensureSinceRecovery()
            }
    }
}
