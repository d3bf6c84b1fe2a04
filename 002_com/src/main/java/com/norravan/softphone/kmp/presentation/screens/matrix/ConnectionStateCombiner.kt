/*
 * Pairs the Matrix connection state with the has-client flag unchanged and returns both as one
 * value.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixConnectionState

internal class ConnectionStateCombiner {
    suspend operator fun invoke(state: MatrixConnectionState, hasClient: Boolean): Pair<MatrixConnectionState, Boolean> =
        state to hasClient
}
