/*
 * Passes the translation cloned-voice flag to the app repository and returns the repository's
 * Result unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationUseClonedVoiceUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        return appRepository.setTranslationUseClonedVoice(enabled)
    }
}
