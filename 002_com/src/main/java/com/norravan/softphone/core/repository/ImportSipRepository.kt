/*
 * Covers a stepped SIP import with login, a first confirmation, a 2FA code and account fetch.
 * confirmFirstStep returns a Boolean paired with strings, and clearSession alone does not suspend.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.sipAccount.SipAccount

interface ImportSipRepository {
    suspend fun authorize(login: String): Result<AuthMethods>
    suspend fun confirmFirstStep(value: String): Result<Pair<Boolean, List<String>>>
    suspend fun confirm2FA(code: String): Result<Unit>
    suspend fun fetchSipAccounts(): Result<List<SipAccount>>
    fun clearSession()
}
