/*
 * Sends the given BuildInfo to LkRepository.fetchAppStatus and returns its AppStatus, so callers
 * supply build details and get the status back.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.AppStatus
import com.norravan.softphone.core.model.lk.BuildInfo
import com.norravan.softphone.core.repository.LkRepository

class FetchLkAppStatusUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(buildInfo: BuildInfo): AppStatus {
        return repository.fetchAppStatus(buildInfo)
    }
}
