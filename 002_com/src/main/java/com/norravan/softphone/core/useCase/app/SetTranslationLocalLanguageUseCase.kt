/*
 * Hands the translation local language string straight to AppRepository, returning that suspend
 * call's Result unchanged.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationLocalLanguageUseCase(
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(language: String): Result<Unit> = appRepository.setTranslationLocalLanguage(language)
}
