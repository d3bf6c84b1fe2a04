/*
 * Fetches SIP accounts through the import repository, taking no arguments and returning its Result
 * of accounts unchanged.
 */
package com.norravan.softphone.core.useCase.sip.importSip

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.ImportSipRepository

class FetchImportSipAccountsUseCase(private val repository: ImportSipRepository) {
    suspend operator fun invoke() : Result<List<SipAccount>> = repository.fetchSipAccounts()
}
