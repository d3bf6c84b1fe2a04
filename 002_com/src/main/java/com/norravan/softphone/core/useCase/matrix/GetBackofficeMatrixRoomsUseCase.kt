/*
 * Suspend callable with no arguments that returns the BackofficeMatrixRoom list from
 * BackofficeRoomsRepository.getRooms, passed through without filtering.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficeMatrixRoomsUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): List<BackofficeMatrixRoom> = repository.getRooms()
}
