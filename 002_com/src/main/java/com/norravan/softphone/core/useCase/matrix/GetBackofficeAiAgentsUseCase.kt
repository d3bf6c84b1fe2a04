/*
 * Suspend callable with no arguments that returns the BackofficeAiAgent list from
 * BackofficeRoomsRepository.getAiAgents without filtering or reordering.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeAiAgent
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

class GetBackofficeAiAgentsUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    suspend operator fun invoke(): List<BackofficeAiAgent> = repository.getAiAgents()
}
