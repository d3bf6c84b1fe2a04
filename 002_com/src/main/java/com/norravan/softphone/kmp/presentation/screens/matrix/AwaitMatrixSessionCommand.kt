package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.CompletableDeferred

/**
 * Espera el resultado de una operación de sesión Matrix.
 */
internal suspend fun awaitMatrixSessionCommand(
    completion: CompletableDeferred<Result<Unit>>,
): Result<Unit> = completion.await()
