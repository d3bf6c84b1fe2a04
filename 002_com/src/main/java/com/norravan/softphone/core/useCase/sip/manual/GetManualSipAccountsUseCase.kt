/*
 * Returns the repository's Flow of manual SIP account lists directly; the call itself does not
 * suspend, so callers collect the Flow to receive the lists.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.ManualSipRepository
import kotlinx.coroutines.flow.Flow

class GetManualSipAccountsUseCase(
    private val manualSipRepository: ManualSipRepository
) {
    operator fun invoke(): Flow<List<SipAccount>> = manualSipRepository.getAll()
}
