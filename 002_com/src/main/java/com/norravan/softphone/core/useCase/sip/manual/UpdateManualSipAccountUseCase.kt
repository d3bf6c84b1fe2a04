/*
 * Forwards the edited fields of one manual SIP account, chosen by id, to the repository in a
 * single update call.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class UpdateManualSipAccountUseCase(private val manualSipRepository: ManualSipRepository) {
    /**
     * No checks are made here, and the arguments go to the repository in the order they arrive.
     */
    suspend operator fun invoke(
        id: Int,
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String
    ) = manualSipRepository.updateAccount(id, label, username, password, server, outboundDid, lkNumber)
}
