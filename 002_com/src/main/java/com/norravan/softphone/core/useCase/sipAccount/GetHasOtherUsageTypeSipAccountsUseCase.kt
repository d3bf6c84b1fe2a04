/*
 * Exposes the SIP repository's hasOtherUsageTypeSipAccounts state flow through the synchronous
 * use-case interface.
 */
package com.norravan.softphone.core.useCase.sipAccount

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.repository.SipRepository
import kotlinx.coroutines.flow.StateFlow

class GetHasOtherUsageTypeSipAccountsUseCase(private val sipRepository: SipRepository) :
    UseCase<Nothing, StateFlow<Boolean>> {
    /**
     * The parameter is typed Nothing?, so only null can be passed, and it is ignored.
     */
    override operator fun invoke(param: Nothing?) = sipRepository.hasOtherUsageTypeSipAccounts
}
