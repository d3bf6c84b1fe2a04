/*
 * Passes the login string to LkRepository and returns its LoginTypeResult. An empty or malformed
 * login is not rejected here.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.LoginTypeResult
import com.norravan.softphone.core.repository.LkRepository

class CheckLkLoginTypeUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(login: String): LoginTypeResult {
        return repository.checkLoginType(login)
    }
}
