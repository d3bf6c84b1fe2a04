/*
 * Registers SIP accounts through the SIP manager and returns its Result as is.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.service.sip.SipManager

class RegisterSipAccountsUseCase(private val sipManager: SipManager) :
    UseCaseSuspendedWithParam<RegisterSipAccountsParam, Result<Unit>> {
    override suspend fun invoke(param: RegisterSipAccountsParam): Result<Unit> {
        // Mode, accounts, token, provider and restart flag go in that positional order, with no
        // checks made here.
        return sipManager.registerSipAccounts(
            param.mode,
            param.sipAccounts,
            param.token,
            param.provider,
            param.restart
        )
    }
}
