/*
 * Hands a new manual SIP account's fields to the repository and returns its Result unchanged.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class AddManualSipAccountUseCase(
    private val manualSipRepository: ManualSipRepository
) {
    /**
     * All arguments are Strings, so a swapped order would still compile.
     */
    suspend operator fun invoke(
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String
    ): Result<Unit> {
        return manualSipRepository.add(label, username, password, server, outboundDid, lkNumber)
    }
}
