/*
 * Decides whether an incoming call is declined for the AI agent. It maps the callee login to its
 * SIP account's outbound DID, loads that DID's agent settings and, in NOT_IN_CONTACTS mode, checks
 * the caller against contacts. Any missing piece yields false, so the call is not declined.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import kotlinx.coroutines.flow.firstOrNull

class ShouldDeclineIncomingCallByAiUseCase(
    private val getSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase,
    private val getAiAgentDidSettingsUseCase: GetAiAgentDidSettingsUseCase,
    private val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase,
) {
    suspend operator fun invoke(param: ShouldDeclineIncomingCallByAiParam): Boolean {
        val calleeLogin = param.toUsername ?: return false
        // Only the first emission of the SIP account flow is read. No account with this login, or
        // one with no outbound DID, means false.
        val calleeDid =
            getSipAccountsForCurrentAccountUseCase()
                .firstOrNull()
                ?.firstOrNull { it.login == calleeLogin }
                ?.outboundDid
                ?: return false

        val settings =
            getAiAgentDidSettingsUseCase(
                param = GetAiAgentDidSettingsParam.ByOutboundDid(outboundDid = calleeDid),
            ).firstOrNull() ?: return false

        // In NOT_IN_CONTACTS mode, calls from numbers without a matching contact are declined.
        return if (settings.modes.contains(AiAgentCallModes.NOT_IN_CONTACTS)) {
            val remoteNumber = param.remoteUsername ?: return false
            // True only when no contact matches the caller number, so an unknown caller under
            // NOT_IN_CONTACTS is declined.
            getContactByPhoneNumberUseCase(phoneNumber = remoteNumber) == null
        } else {
            false
        }
    }
}
