/*
 * Asks ConferenceRepository to start recording the given room and returns whatever startRecording
 * yields.
 */
package com.norravan.softphone.core.useCase.conference

import com.norravan.softphone.core.repository.ConferenceRepository

class StartConferenceRecordingUseCase(private val repository: ConferenceRepository) {
    suspend operator fun invoke(roomId: String) = repository.startRecording(roomId)
}
