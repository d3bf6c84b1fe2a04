/*
 * Thin wrapper over the app repository, called like a function through its operator invoke.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository

/** Persists whether conferencing is enabled. */
class SetConferenceEnabledUseCase(
    private val appRepository: AppRepository,
) {
    suspend operator fun invoke(enabled: Boolean) = appRepository.setConferenceEnabled(enabled)
}
