package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AuthMethod
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.LoginType
import com.norravan.softphone.core.model.lk.LoginTypeResult
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao
import io.ktor.http.HttpMethod
import java.util.Locale
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LkRepositoryImpl(
    private val lkSessionDao: LkSessionDao
) : LkRepository {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException on every
     * request.
     */
    private lateinit var environmentConfig: EnvironmentConfig
    private var activeSession: UserSession? = null

    override suspend fun restoreSession(): UserSession? {
        if (!checkAuth()) return null

        // A DAO failure, a missing session or a null email all yield an empty fallback login.
        val loginFallback = runCatching { lkSessionDao.getSession()?.email }.getOrNull().orEmpty()
        // Only loading is guarded; a failure while persisting propagates to the caller.
        return runCatching { loadSessionFromAuth(loginFallback = loginFallback) }
            .onSuccess { session ->
                activeSession = session
                // activeSession is assigned before persisting, so it stays set even when
                // persistSession throws.
                persistSession(session)
            }
            .getOrNull()
    }

    override suspend fun checkLoginType(login: String): LoginTypeResult {
        val payload = buildJsonObject {
            put("login", login)
            put("isFromMobileApp", true)
        }
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization"),
            method = HttpMethod.Post,
            body = payload
        ).asObject()

        // A missing "ok" counts as failure; error throws IllegalStateException with the server
        // message or a local fallback.
        if (!response.bool("ok", false)) {
            error(response.string("error") ?: "Ошибка проверки типа входа")
        }

        val result = response["result"].asObject()

        // Matching ignores case; any other or missing type, including an empty string, is treated
        // as EMAIL.
        val type = if (result.string("type").orEmpty().lowercase(Locale.ROOT) == "phone") {
            LoginType.PHONE
        } else {
            LoginType.EMAIL
        }
        // Any method other than "otp", including a missing one, falls back to PASSWORD.
        val authMethod = if (result.string("authMethod").orEmpty().lowercase(Locale.ROOT) == "otp") {
            AuthMethod.OTP
        } else {
            AuthMethod.PASSWORD
        }
        val isTwoFaActive = result["twoFa"].asObject().bool("active", false)

        return LoginTypeResult(type, authMethod, isTwoFaActive)
    }

    override suspend fun resetPermanentPassword(): Boolean {
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization/set-perm-password"),
            method = HttpMethod.Get
        ).asObject()

        if (!response.bool("ok", false)) {
            error(response.string("error") ?: "Ошибка сброса пароля")
        }
        // Failure always throws, so this never returns false.
        return true
    }

    override suspend fun resendCode(): Boolean {
        val response = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization/resend"),
            method = HttpMethod.Get
        ).asObject()

        if (!response.bool("ok", false)) {
            error(response.string("error") ?: "Ошибка повторной отправки кода")
        }
        return true
    }
}
