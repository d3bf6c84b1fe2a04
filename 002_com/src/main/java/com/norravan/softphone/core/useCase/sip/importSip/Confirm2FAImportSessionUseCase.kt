/*
 * Forwards a submitted code to the repository's confirm2FA and returns whatever that call yields.
 */
package com.norravan.softphone.core.useCase.sip.importSip

import com.norravan.softphone.core.repository.ImportSipRepository

class Confirm2FAImportSessionUseCase(
    private val repository: ImportSipRepository,
) {
    suspend operator fun invoke(code: String) = repository.confirm2FA(code)
}
