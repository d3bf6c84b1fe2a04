/*
 * Forwards a transcription endpoint string, unvalidated, to AppRepository and returns that call's
 * Result as is.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetTranscriptionEndpointUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(endpoint: String): Result<Unit> =
        appRepository.setTranscriptionEndpoint(endpoint)
}
