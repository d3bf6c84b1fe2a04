/*
 * Forwards the API key string to AppRepository.setTranslationServerApiKey unchanged and returns
 * its Result without inspecting it.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranslationServerApiKeyUseCase(
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(apiKey: String): Result<Unit> = appRepository.setTranslationServerApiKey(apiKey)
}
