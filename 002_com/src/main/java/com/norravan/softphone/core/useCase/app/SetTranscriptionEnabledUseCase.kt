/*
 * Forwards the transcription enabled flag to the app repository and returns its Result unchanged,
 * with no other side effect.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranscriptionEnabledUseCase(private val appRepository: AppRepository) {

    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        return appRepository.setTranscriptionEnabled(enabled)
    }
}
