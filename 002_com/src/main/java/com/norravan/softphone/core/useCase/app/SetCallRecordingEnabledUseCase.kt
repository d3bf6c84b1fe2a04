/*
 * Persists the call recording switch through the app repository; nothing is validated or cached
 * here.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

class SetCallRecordingEnabledUseCase(private val appRepository: AppRepository) {
    suspend operator fun invoke(enabled: Boolean) = appRepository.setCallRecordingEnabled(enabled)
}
