/*
 * Suspend callable that hands the given UserSession to LkRepository.loadMainSnapshot and returns
 * the resulting MainSnapshot with no further processing.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository

class LoadLkMainSnapshotUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(session: UserSession): MainSnapshot = repository.loadMainSnapshot(session)
}
