/*
 * Returns the SIP manager's log files as a list of strings and suspends while they are fetched.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.service.sip.SipManager

class GetSipLogFilesUseCase(
    private val sipManager: SipManager
) {
    suspend operator fun invoke(): List<String> = sipManager.getSipLogFiles()
}
