/*
 * Forwards a voice library, passed as a JSON string, to the app repository without parsing it
 * here.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationVoiceLibraryUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(json: String): Result<Unit> {
        return appRepository.setTranslationVoiceLibrary(json)
    }
}
