/*
 * Hands a translation voice id to the app repository without checking it and returns its Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationVoiceIdUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(voiceId: String): Result<Unit> {
        return appRepository.setTranslationVoiceId(voiceId)
    }
}
