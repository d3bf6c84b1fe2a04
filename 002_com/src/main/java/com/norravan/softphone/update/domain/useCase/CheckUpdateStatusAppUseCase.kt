/*
 * Wraps the repository's status lookup as a suspending use case. It unpacks the parameter object
 * into the application id and version code.
 */
package com.norravan.softphone.update.domain.useCase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.update.domain.model.GetStatusParam
import com.norravan.softphone.update.domain.model.Status
import com.norravan.softphone.update.domain.repository.UpdateRepository

class CheckUpdateStatusAppUseCase(private val updateRepository: UpdateRepository) :
    UseCaseSuspendedWithParam<GetStatusParam, Status> {
    /**
     * Delegates directly, without caching or error handling, so any exception from getStatus
     * reaches the caller.
     */
    override suspend fun invoke(param: GetStatusParam): Status =
        updateRepository.getStatus(param.applicationId, param.versionCode)
}
