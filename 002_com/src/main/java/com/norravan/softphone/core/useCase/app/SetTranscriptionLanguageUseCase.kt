/*
 * Passes the transcription language string to AppRepository without checking it, returning the
 * repository's Result directly.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranscriptionLanguageUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(language: String): Result<Unit> =
        appRepository.setTranscriptionLanguage(language)
}
