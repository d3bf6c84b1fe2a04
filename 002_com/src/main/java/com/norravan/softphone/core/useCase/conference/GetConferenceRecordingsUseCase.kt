/*
 * Returns the recordings of one room, passing roomId unchanged to
 * ConferenceRepository.getRecordings and returning its result.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class GetConferenceRecordingsUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String) = repository.getRecordings(roomId)
}
