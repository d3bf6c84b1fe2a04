/*
 * Wraps the repository's authorize call so a caller can invoke this use case like a function with
 * a login.
 */
package com.norravan.softphone.core.useCase.sip.importSip

import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.repository.ImportSipRepository

class AuthorizeImportSessionUseCase(private val repository: ImportSipRepository) {
    suspend operator fun invoke(login: String): Result<AuthMethods> = repository.authorize(login)
}
