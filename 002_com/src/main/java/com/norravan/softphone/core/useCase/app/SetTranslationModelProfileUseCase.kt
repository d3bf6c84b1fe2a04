/*
 * Delegates the translation model profile string to AppRepository with no checks, returning the
 * repository's Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationModelProfileUseCase(
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(profile: String): Result<Unit> = appRepository.setTranslationModelProfile(profile)
}
