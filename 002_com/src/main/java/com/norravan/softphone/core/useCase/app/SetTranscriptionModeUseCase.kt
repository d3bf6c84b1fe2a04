/*
 * Delegates the chosen TranscriptionMode to AppRepository; as an operator invoke, callers write
 * useCase(mode) and receive the repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.core.repository.AppRepository

class SetTranscriptionModeUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(mode: TranscriptionMode): Result<Unit> =
        appRepository.setTranscriptionMode(mode)
}
