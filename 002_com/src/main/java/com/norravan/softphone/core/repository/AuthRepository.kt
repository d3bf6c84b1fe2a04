/*
 * Declares the suspending contract for sign-in, two-factor setup, registration, password and TOTP
 * handling, push tokens, cookies and stored credentials. Every member except getAuthInfo, setLogin
 * and setPass reports its outcome through a Result that callers unwrap. getAuthInfo instead hands
 * back a Flow of AuthInfo.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.ConfirmAuthorizationResult
import com.norravan.softphone.core.model.auth.FullLoginResults
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.core.useCase.auth.TotpKeyData
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    /**
     * Being suspend and also returning a Flow, the call must first be awaited, and only then can
     * the returned stream be collected for AuthInfo values.
     */
    suspend fun getAuthInfo(): Flow<AuthInfo>
    suspend fun getAuth(): Result<Boolean>
    suspend fun updateAccountAuth(accountId: String): Result<Boolean>
    suspend fun changeAuthMethod(authMethod: AuthMethods): Result<Unit>
    suspend fun updateTfaCodeChannels(tfaCodeChannels: List<TfaCodeChannels>): Result<Unit>
    suspend fun fullAuthorization(login: String, password: String): Result<FullLoginResults>
    /**
     * The AuthMethods in the returned pair has the same type that confirmAuthorization takes
     * together with the entered value.
     */
    suspend fun authorization(login: String): Result<Pair<AuthMethods, Boolean>>
    suspend fun confirmAuthorization(
        value: String, authMethods: AuthMethods
    ): Result<ConfirmAuthorizationResult>
    suspend fun resendCode(): Result<Unit>
    suspend fun resetPassword(): Result<Unit>
    suspend fun registration(email: String): Result<Boolean>
    suspend fun createRegistrationSession(): Result<Unit>
    suspend fun setOrgType(): Result<Unit>
    suspend fun registrationConfirm(code: Int): Result<Boolean>
    suspend fun setPermanentPassword(password: String): Result<Unit>
    suspend fun isSandboxPush(): Result<Boolean>
    suspend fun getSumsubToken(contragentId: String): Result<String>
    /**
     * A success may hold null, which is distinct from a failed Result. getApnsToken, getPass and
     * getLogin follow the same pattern.
     */
    suspend fun getFcmToken(): Result<String?>
    suspend fun setFcmToken(token: String): Result<Unit>

    suspend fun getApnsToken(): Result<String?>
    suspend fun setApnsToken(token: String): Result<Unit>
    suspend fun setCookie(cookieSet: Set<String>): Result<Unit>
    suspend fun getCookie(): Result<Set<String>>
    suspend fun getPass(): Result<String?>
    suspend fun getLogin(): Result<String?>
    /**
     * Unlike its getter, this and setPass return no Result, so any failure can only reach the
     * caller as a thrown exception.
     */
    suspend fun setLogin(login: String)
    suspend fun setPass(pass: String)
    suspend fun loginOnAnotherDevice(token: String): Result<Boolean>
    suspend fun qrLogin(token: String, applicationHash: String): Result<Boolean>
    suspend fun removeAuthData(): Result<Unit>
    suspend fun getTotpKey(): Result<TotpKeyData>
    suspend fun activateTotp(secret: String, token: String): Result<Unit>
}
