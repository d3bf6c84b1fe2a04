/*
 * Keeps no state itself: forwards the translation remote language to AppRepository and returns
 * that suspend call's Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationRemoteLanguageUseCase(
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(language: String): Result<Unit> = appRepository.setTranslationRemoteLanguage(language)
}
