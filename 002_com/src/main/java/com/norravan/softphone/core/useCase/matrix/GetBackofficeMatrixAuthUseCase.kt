/*
 * Suspend callable that fetches BackofficeMatrixAuth from BackofficeRoomsRepository.getMatrixAuth
 * and returns it unchanged; the non-null type rules out a null result.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixAuth
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficeMatrixAuthUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): BackofficeMatrixAuth = repository.getMatrixAuth()
}
