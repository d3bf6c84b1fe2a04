/*
 * Sends the translation server URL to the app repository as given, without checking it, and
 * returns that call's Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationServerUrlUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(url: String): Result<Unit> {
        return appRepository.setTranslationServerUrl(url)
    }
}
