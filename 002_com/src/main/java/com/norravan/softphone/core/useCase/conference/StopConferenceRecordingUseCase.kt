/*
 * Asks ConferenceRepository to stop recording the given room and returns whatever stopRecording
 * yields.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class StopConferenceRecordingUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String) = repository.stopRecording(roomId)
}
