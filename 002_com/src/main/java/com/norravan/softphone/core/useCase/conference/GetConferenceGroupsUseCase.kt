/*
 * Fetches conference groups via ConferenceRepository.getGroups; the return type is inferred from
 * that call.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class GetConferenceGroupsUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke() = repository.getGroups()
}
