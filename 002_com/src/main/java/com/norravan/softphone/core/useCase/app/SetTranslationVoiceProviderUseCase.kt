/*
 * Passes the translation voice provider string straight to the app repository, and its Result back
 * to callers.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationVoiceProviderUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(provider: String): Result<Unit> {
        return appRepository.setTranslationVoiceProvider(provider)
    }
}
