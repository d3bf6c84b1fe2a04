/*
 * Saves the SIP log recording setting first, then applies it to the SIP manager.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.sip.SipManager

class SetSipLogRecordingEnabledUseCase(
    private val appRepository: AppRepository,
    private val sipManager: SipManager
) {

    suspend operator fun invoke(enabled: Boolean): Result<Unit> {
        val result = appRepository.setSipLogRecordingEnabled(enabled)
        // If the save fails, the SIP manager is left unchanged and the failure is returned as is.
        if (result.isSuccess) {
            sipManager.setSipLogFileEnabled(enabled)
        }
        return result
    }
}
