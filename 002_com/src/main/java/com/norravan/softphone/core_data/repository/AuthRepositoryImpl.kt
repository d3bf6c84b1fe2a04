/*
 * Wraps the app's authentication and registration calls behind the AuthRepository interface, using
 * two remote APIs (baseApi and apiMobile) and a local AuthDataStore. Network methods read the
 * server's ok/result/error envelope and turn it into a Result. Most problems collapse into a
 * generic Exception("failed"), while a few known error strings become distinct success values or
 * messages. Local methods read the current value of a store flow and map IOException to failure.
 * Login runs as authorization(login) and then confirmAuthorization(value); fullAuthorization does
 * both steps in one call, and onAccountSwitched runs after an account switch and after auth data
 * is cleared.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.ConfirmAuthorizationResult
import com.norravan.softphone.core.model.auth.FullLoginResults
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.useCase.auth.TotpKeyData
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.mappers.confirmAuthorizationErrorToDomain
import com.norravan.softphone.core_data.mappers.confirmAuthorizationErrorToFullLoginResult
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.apiMobile.dto.CheckAuthResponse
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.baseApi.dto.AccountSwitchResponseException
import com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.Change2FaChannelBody
import com.norravan.softphone.core_data.network.baseApi.dto.ChangeAuthMethodBody
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.QrLoginBody
import com.norravan.softphone.core_data.network.baseApi.dto.RegistrationConfirmBody
import com.norravan.softphone.core_data.network.baseApi.dto.RegistrationEmailBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetOrgTypeBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetPasswordBody
import com.norravan.softphone.core_data.network.baseApi.dto.TotpActivateBody
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * onAccountSwitched defaults to a no-op. It is invoked only by updateAccountAuth, after the server
 * accepts the switch, and by removeAuthData, after the store is cleared. loginMethodsVisitCache
 * supplies the showLoginMethods flow merged in getAuthInfo.
 */
class AuthRepositoryImpl(
    private val baseApi: BaseApi,
    private val apiMobile: ApiMobile,
    private val authDataStore: AuthDataStore,
    private val onAccountSwitched: suspend () -> Unit = {},
    private val loginMethodsVisitCache: LoginMethodsVisitCache,
) : AuthRepository {

    private companion object {
        /**
         * Shared by getAuth and loginOnAnotherDevice: 5_000 ms, after which withTimeoutOrNull
         * cancels the call and yields null.
         */
        const val CHECK_AUTH_TIMEOUT_MS = 5_000L
    }

    override suspend fun getAuthInfo(): Flow<AuthInfo> {

        // combine emits nothing until both sources have emitted once, then re-emits whenever
        // either changes. The store's element is destructured into a method value and a channel
        // collection. AuthMethods.from is the same lookup authorization() uses, where it can
        // produce null.
        return combine(
            authDataStore.getAuthInfo(),
            loginMethodsVisitCache.showLoginMethods
        ) { (method, channels), showLoginMethods ->
            AuthInfo(
                authMethod = AuthMethods.from(method),
                tfaCodeChannels = TfaCodeChannels.from(channels.toList()),
                showLoginMethods = showLoginMethods,
            )
        }

    }

    override suspend fun isSandboxPush(): Result<Boolean> {
        return try {
            // Only IOException is mapped to failure. Any other exception from the store propagates
            // to the caller.
            return Result.success(authDataStore.isSandboxPush())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    // The check is ok == false rather than !ok, so only an explicit false is rejected. If ok is
    // missing, the switch counts as accepted and onAccountSwitched runs.
    override suspend fun updateAccountAuth(accountId: String): Result<Boolean> {
        return try {
            val response = baseApi.updateAccountAuth(accountId)

            if (response.ok == false) {
                // When the server gives no error text, the literal "ok=false" becomes the
                // AccountSwitchResponseException message.
                val reason = response.error ?: "ok=false"
                log.w("AuthRepository") { "El servidor rechazó el cambio de ЛС: $reason" }

                return Result.failure(
                    AccountSwitchResponseException(reason)
                )
            }

            // Runs only after the server accepted the switch. An exception thrown here is caught
            // below and returned as failure.
            onAccountSwitched()
            Result.success(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.w("AuthRepository") {
                "Cambio de ЛС fallido: ${accountSwitchFailureReason(e)}"
            }

            // Unlike most methods here, the original exception is returned, not replaced by a
            // generic one.
            return Result.failure(e)
        }
    }

    // Sends the enum's key. A rejection (ok=false) and a thrown exception give the same
    // Exception("failed"), so callers cannot tell them apart.
    override suspend fun changeAuthMethod(authMethod: AuthMethods): Result<Unit> {
        return try {
            val body = ChangeAuthMethodBody(method = authMethod.key)
            val response = baseApi.changeAuthMethod(body)

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun updateTfaCodeChannels(tfaCodeChannels: List<TfaCodeChannels>): Result<Unit> {
        return try {
            // Each channel is sent by its key. An empty list is sent as an empty list, not
            // skipped.
            val body = Change2FaChannelBody(verificationCodeChannels = tfaCodeChannels.map { it.key })
            val response = baseApi.change2FaChannel(body)

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }

    }

    override suspend fun getTotpKey(): Result<TotpKeyData> {
        return try {
            val response = baseApi.getTotpKey()

            val result = response.result
            // Both conditions are required. An ok response whose result is null still fails,
            // because secret and qrCodeUrl come from result.
            if (response.ok && result != null) {
                Result.success(
                    TotpKeyData(
                        secret = result.secret,
                        qrCodeUrl = result.qrCodeUrl
                    )
                )
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun activateTotp(
        secret: String,
        token: String
    ): Result<Unit> {
        return try {
            // Sends the secret back together with the user's token. Only the response's ok flag
            // decides the outcome.
            val body = TotpActivateBody(
                secret = secret,
                token = token
            )
            val response = baseApi.activateTotp(body)

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    // Runs authorization and confirmation in one call for password logins. For example, if the
    // first step reports authMethod equal to AuthMethods.OTP.key, it returns NOT_PSW_AUTH_METHOD
    // and the password is never sent. Known confirm errors become success values, and everything
    // else becomes a generic failure.
    override suspend fun fullAuthorization(
        login: String,
        password: String
    ): Result<FullLoginResults> {

        return try {
            val authHttpResponse = baseApi.authorization(AuthorizationBody(login = login))
            // baseApi.authorization returns a raw HTTP response, so the status is checked before
            // the body is decoded.
            if (!authHttpResponse.status.isSuccess()) {
                log.e("AuthRepository") {
                    "fullAuthorization authorization HTTP ${authHttpResponse.status}"
                }
                return Result.failure(Exception("failed"))
            }

            // The fully qualified name refers to the same AuthorizationResponse class that is
            // imported above.
            val authResponse =
                authHttpResponse.body<com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationResponse>()

            val result = authResponse.result
            if (!authResponse.ok || result == null) {
                log.e("AuthRepository") {
                    "fullAuthorization authorization ok=${authResponse.ok} error=${authResponse.error}"
                }
                return Result.failure(Exception("failed"))
            }

            // Any one condition is enough. If twoFa is absent and authMethod matches neither the
            // OTP nor the TFA key, the result is false and the flow continues to the password
            // step.
            val requiresTwoFa =
                result.twoFa?.active == true ||
                        result.authMethod == AuthMethods.OTP.key ||
                        result.authMethod == AuthMethods.TFA.key

            if (requiresTwoFa) {
                return Result.success(FullLoginResults.NOT_PSW_AUTH_METHOD)
            }

            val confirmResponse = baseApi.confirm(ConfirmAuthorizationBody(password = password))

            // Checked before ok, so a confirm response that is ok but flags is2Fa still ends as
            // NOT_PSW_AUTH_METHOD, not SUCCESS.
            if (confirmResponse.result?.is2Fa == true) {
                return Result.success(FullLoginResults.NOT_PSW_AUTH_METHOD)
            }

            if (confirmResponse.ok) {
                return Result.success(FullLoginResults.SUCCESS)
            }

            // The mapper returns null for errors it does not recognise. Those fall through to the
            // logged generic failure.
            val mappedError =
                confirmAuthorizationErrorToFullLoginResult(confirmResponse.error)

            if (mappedError != null) {
                return Result.success(mappedError)
            }

            log.e("AuthRepository") {
                "fullAuthorization confirm error=${confirmResponse.error}"
            }
            Result.failure(Exception("failed"))

        } catch (e: Exception) {
            // Body decoding and network errors end up here. Only the message is logged, and the
            // caller receives Exception("failed").
            log.e("AuthRepository") {
                "fullAuthorization exception: ${e.message}"
            }
            Result.failure(Exception("failed"))
        }
    }

    // Returns the account's auth method paired with whether 2FA is active. A missing twoFa counts
    // as false. If the method key is not recognised by AuthMethods.from, the result is a failure
    // even though the server answered ok.
    override suspend fun authorization(
        login: String
    ): Result<Pair<AuthMethods, Boolean>> {
        return try {
            println("🌐 [AuthRepository] Iniciando authorization para login: '$login'")

            // ✅ Obtener respuesta HTTP sin deserializar
            val httpResponse = baseApi.authorization(
                AuthorizationBody(login = login)
            )

            println("📊 [AuthRepository] Status HTTP: ${httpResponse.status}")

            // A non-success HTTP status returns failure immediately, so the body is only decoded
            // for 2xx responses.
            val response = if (httpResponse.status.isSuccess()) {
                httpResponse.body<AuthorizationResponse>()
            } else {
                println("⚠️ [AuthRepository] Respuesta inesperada")
                return Result.failure(Exception("failed"))
            }

            println("📡 [AuthRepository] Respuesta deserializada:")
            println("   - ok: ${response.ok}")
            println("   - result: ${response.result}")
            println("   - error: ${response.error}")

            val result = response.result

            if (response.ok && result != null) {
                println("✅ [AuthRepository] Respuesta OK")
                println("   - authMethod: ${result.authMethod}")
                println("   - twoFa active: ${result.twoFa?.active}")

                val authMethod = AuthMethods.from(result.authMethod)
                    ?: return Result.failure(Exception("failed"))
                println("🔄 [AuthRepository] AuthMethod convertido: $authMethod")

                Result.success(Pair(authMethod, result.twoFa?.active ?: false))
            } else if (!response.ok && response.error == "user_not_found") {
                println("❌ [AuthRepository] Usuario no encontrado")
                Result.failure(Exception("user_not_found"))
            } else {
                println("⚠️ [AuthRepository] Respuesta inesperada")
                Result.failure(Exception("failed"))
            }
        } catch (e: Exception) {
            println("💥 [AuthRepository] Excepción capturada:")
            println("   - Tipo: ${e::class.simpleName}")
            println("   - Mensaje: ${e.message}")
            println("   - Stack: ${e.stackTraceToString()}")
            Result.failure(Exception("failed"))
        }
    }

    // Builds the confirm body from the chosen method. PSW fills password, and OTP fills
    // confirmCode. For any other method, both fields keep the defaults of
    // ConfirmAuthorizationBody().
    override suspend fun confirmAuthorization(
        value: String,
        authMethods: AuthMethods
    ): Result<ConfirmAuthorizationResult> {

        return try {
            var confirmAuthorization = ConfirmAuthorizationBody()

            if (authMethods == AuthMethods.PSW) {
                confirmAuthorization = confirmAuthorization.copy(password = value)
            }

            if (authMethods == AuthMethods.OTP) {
                confirmAuthorization = confirmAuthorization.copy(confirmCode = value)
            }

            val result = baseApi.confirm(confirmAuthorization)

            when {
                // Checked first, so a 2FA requirement wins over ok. The !! relies on this
                // condition, which can only be true when result.result is non-null.
                result.result?.is2Fa == true -> {
                    val channels = TfaCodeChannels.from(result.result!!.verificationCodeChannels)

                    Result.success(
                        ConfirmAuthorizationResult.Require2Fa(channels)
                    )
                }

                // Plain success, with no 2FA flag set.
                result.ok -> {
                    Result.success(ConfirmAuthorizationResult.Success)
                }

                !result.ok -> {

                    // Recognised confirm errors are returned as success values so callers can
                    // react to them. Unknown ones become a generic failure.
                    val mappedError =
                        confirmAuthorizationErrorToDomain(result.error)

                    if (mappedError != null) {
                        Result.success(mappedError)
                    } else {
                        Result.failure(Exception("failed"))
                    }
                }

                else -> {
                    Result.failure(Exception("failed"))
                }
            }

        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }

    }

    override suspend fun resendCode(): Result<Unit> {

        return try {
            // Only the ok flag matters. The response body is otherwise ignored.
            val response = baseApi.resendCode()

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }

    }

    override suspend fun resetPassword(): Result<Unit> {
        return try {
            // Same pattern: ok gives success, and anything else, including exceptions, gives
            // Exception("failed").
            val response = baseApi.resetPassword()

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }

        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun registration(email: String): Result<Boolean> {
        return try {
            val response = baseApi.registration(RegistrationEmailBody(email))

            // Success(true) needs ok together with step equal to "1". An ok response with any
            // other step is a failure. user_already_exists is reported as success(false) so
            // callers can tell it from errors.
            if (response.ok && response.result?.step == "1") {
                Result.success(true)
            } else if (!response.ok && response.error == "user_already_exists") {
                Result.success(false)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun createRegistrationSession(): Result<Unit> {
        return try {
            val response = baseApi.createRegistrationSession()

            // Requires ok and step "0". Any other step, or a missing result, counts as failure.
            if (response.ok && response.result?.step == "0") {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setOrgType(): Result<Unit> {
        return try {
            val body = SetOrgTypeBody(orgType = "")
            val response = baseApi.setOgrType(body)

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun registrationConfirm(code: Int): Result<Boolean> {
        return try {
            val body = RegistrationConfirmBody(code = code)
            val response = baseApi.registrationConfirm(body)

            // Any non-null step is accepted as confirmation. code_is_incorrect maps to
            // success(false), and other errors map to failure.
            if (response.ok && response.result?.step != null) {
                Result.success(true)
            } else if (!response.ok && response.error == "code_is_incorrect") {
                Result.success(false)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setPermanentPassword(password: String): Result<Unit> {
        return try {
            val body = SetPasswordBody(pass = password)
            // The password goes in the pass field of SetPasswordBody. Only ok is checked.
            val response = baseApi.setPassword(body)

            if (response.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getSumsubToken(contragentId: String): Result<String> {
        return try {
            val response = apiMobile.getSumsubToken(contragentId)

            val token = response.result?.token

            // A token that is null or empty counts as failure, even when ok is true.
            if (response.ok && !token.isNullOrEmpty()) {
                Result.success(token)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    // Returns the body's ok flag. Success(false) means the request itself worked but the server
    // answered ok=false. A timeout, a non-2xx status (as RemoteHttpException carrying the code)
    // and thrown exceptions are each kept distinguishable in the failure.
    override suspend fun getAuth(): Result<Boolean> {
        return try {
            println("🔥 getAuth() - intentando checkAuth() remoto")
            // withTimeoutOrNull devuelve null si checkAuthRaw() no responde a tiempo
            val httpResponse = withTimeoutOrNull(CHECK_AUTH_TIMEOUT_MS) {
                apiMobile.checkAuthRaw()
            }

            if (httpResponse == null) {
                println("⚠️ getAuth() - timeout")
                return Result.failure(Exception("checkAuth timeout"))
            }

            val statusCode = httpResponse.status.value
            println("🔥 getAuth() - status: $statusCode")

            if (!httpResponse.status.isSuccess()) {
                return Result.failure(RemoteHttpException(statusCode))
            }

            val response = httpResponse.body<CheckAuthResponse>()
            println("🔥 getAuth() - respuesta: $response")
            Result.success(response.ok)
        } catch (e: Exception) {
            println("❌ getAuth() - excepción: ${e.message}")
            Result.failure(e)
        }
    }

    // Success needs ok together with result.status equal to "success". The failure message prefers
    // error, then message, then "failed". For example, with error null and message "expired", the
    // result is Exception("expired").
    override suspend fun qrLogin(token: String, applicationHash: String): Result<Boolean> {
        return try {
            log.i("AuthRepository") { "qrLogin start" }

            val response = baseApi.loginByQr(
                applicationHash = applicationHash,
                dto = QrLoginBody(token = token)
            )

            if (response.ok && response.result?.status == "success") {
                log.i("AuthRepository") { "qrLogin success" }
                Result.success(true)
            } else {
                val errorMsg = response.error ?: response.message ?: "failed"

                log.e("AuthRepository") {
                    "qrLogin failed ok=${response.ok} status=${response.result?.status} message=${response.message} error=${response.error}"
                }

                Result.failure(Exception(errorMsg))
            }
        } catch (e: RemoteHttpException) {
            log.e("AuthRepository") { "qrLogin http error code=${e.code}" }
            Result.failure(e)
        } catch (e: Exception) {
            log.e("AuthRepository") { "qrLogin exception: ${e::class.simpleName}" }
            Result.failure(Exception("failed", e))
        }
    }

    override suspend fun getFcmToken(): Result<String?> {
        return try {
            // first() reads the current stored value instead of collecting the flow. The get/set
            // pairs below follow the same pattern.
            Result.success(authDataStore.getFcmToken().first())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setFcmToken(token: String): Result<Unit> {
        return try {
            authDataStore.setFcmToken(token)
            Result.success(Unit)
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getApnsToken(): Result<String?> {
        return try {
            Result.success(authDataStore.getApnsToken().first())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setApnsToken(token: String): Result<Unit> {
        return try {
            authDataStore.setApnsToken(token)
            Result.success(Unit)
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setCookie(cookieSet: Set<String>): Result<Unit> {
        return try {
            // Only IOException is mapped to failure. Other exceptions from the store propagate.
            authDataStore.saveCookies(cookieSet)
            Result.success(Unit)
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getCookie(): Result<Set<String>> {
        return try {
            Result.success(authDataStore.getCookies().first())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getPass(): Result<String?> {
        return try {
            Result.success(authDataStore.getPass().first())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getLogin(): Result<String?> {
        return try {
            Result.success(authDataStore.getLogin().first())
        } catch (_: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    // Every exception is logged and swallowed, so the caller gets no signal that saving failed.
    // setPass behaves the same way.
    override suspend fun setLogin(login: String) {
        try {
            authDataStore.setLogin(login)
        } catch (e: Exception) {
            log.e("AuthRepository") { "setLogin failed: ${e.message}" }
        }
    }

    override suspend fun setPass(pass: String) {
        try {
            authDataStore.setPass(pass)
        } catch (e: Exception) {
            log.e("AuthRepository") { "setPass failed: ${e.message}" }
        }
    }

    // Every path returns success. A timeout, a rejection and an exception all give false, so false
    // does not say why it failed. result.status is read without a null check, so any problem
    // reading it also ends as false.
    override suspend fun loginOnAnotherDevice(token: String): Result<Boolean> {
        return try {
            println("🔥 loginOnAnotherDevice() - enviando request")
            val response = withTimeoutOrNull(CHECK_AUTH_TIMEOUT_MS) {
                baseApi.loginOnAnotherDevice(token)
            }

            if (response == null) {
                println("⚠️ loginOnAnotherDevice() - timeout")
                return Result.success(false)
            }

            println("🔥 loginOnAnotherDevice() - respuesta: $response")

            if (response.ok && response.result.status == "success") {
                Result.success(true)
            } else {
                Result.success(false)
            }
        } catch (e: Exception) {
            println("❌ loginOnAnotherDevice() - excepción: ${e.message}")
            Result.success(false)
        }
    }

    override suspend fun removeAuthData(): Result<Unit> {
        return try {
            // The store is cleared first. If that throws, onAccountSwitched is skipped and failure
            // is returned.
            authDataStore.removeAuthData()
            onAccountSwitched()
            Result.success(Unit)
        } catch (_: Exception) {
            Result.failure(Exception("failed"))
        }
    }
}
