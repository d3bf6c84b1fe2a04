/*
 * Suspend callable that returns the UserSession from LkRepository.restoreSession, or null when the
 * repository yields none.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository

class RestoreLkSessionUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(): UserSession? = repository.restoreSession()
}
