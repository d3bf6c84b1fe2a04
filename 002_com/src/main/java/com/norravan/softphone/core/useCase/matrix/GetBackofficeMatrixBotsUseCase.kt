/*
 * Suspend callable that returns the BackofficeMatrixBots value from
 * BackofficeRoomsRepository.getMatrixBots unchanged; the non-null type rules out a null result.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficeMatrixBotsUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): BackofficeMatrixBots = repository.getMatrixBots()
}
