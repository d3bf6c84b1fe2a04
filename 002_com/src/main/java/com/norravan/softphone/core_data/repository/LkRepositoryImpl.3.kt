package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AuthMethod
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.LoginRequest
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.model.lk.VerificationChannel
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LkRepositoryImpl(
    private val environmentConfig: EnvironmentConfig,
    private val mainSnapshotCacheTtlMs: Long,
) : LkRepository {
    private var activeSession: UserSession? = null

    override suspend fun login(request: LoginRequest): com.norravan.softphone.core.model.lk.LoginResponse {
        val body = buildJsonObject {
            // A supplied second-factor code takes priority over the credential, and is sent as
            // confirmCode just like a non-password credential.
            if (!request.secondFactorCode.isNullOrBlank()) {
                put("confirmCode", request.secondFactorCode)
            } else if (request.method == AuthMethod.PASSWORD) {
                put("password", request.credential)
            } else {
                put("confirmCode", request.credential)
            }
        }
        val response = asObject(
            requestJson(
                url = joinUrl(environmentConfig.baseApiUrl, "public/api/auth/authorization/confirm"),
                method = HttpMethod.Post,
                body = body,
            ),
        )
        // A missing "ok" field counts as failure.
        val isOk = bool(response, "ok", false)
        if (!isOk) {
            return com.norravan.softphone.core.model.lk.LoginResponse.Error(
                string(response, "error") ?: "Ошибка авторизации",
            )
        }

        val result = asObject(response["result"])
        val requiresTwoFactor = bool(result, "is2Fa", false)
        // Channel names match case-insensitively, and unknown ones are dropped, so the list may be
        // empty.
        val channels = asArray(result["verificationCodeChannels"])
            .mapNotNull { element ->
                when (stringOrNull(element)?.lowercase()) {
                    "mobile_push" -> VerificationChannel.MOBILE_PUSH
                    "email" -> VerificationChannel.EMAIL
                    "phone" -> VerificationChannel.PHONE
                    else -> null
                }
            }

        // With 2FA required and no code supplied, return the channels instead of a session. The
        // caller repeats login with secondFactorCode set.
        if (requiresTwoFactor && request.secondFactorCode.isNullOrBlank()) {
            return com.norravan.softphone.core.model.lk.LoginResponse.RequiresTwoFactor(channels = channels)
        }

        val session = loadSessionFromAuth(loginFallback = request.login)
        activeSession = session
        persistSession(session)
        return com.norravan.softphone.core.model.lk.LoginResponse.Success(session = session)
    }

    override suspend fun loadMainSnapshot(session: UserSession): MainSnapshot {
        // The session becomes active and persisted before any load, even if the load then fails.
        activeSession = session
        persistSession(session)

        val cacheKey = cacheKeyMainSnapshot(session.accountId)
        val cachedEntry = loadViewCacheEntry(cacheKey)
        val cachedSnapshot = cachedEntry?.payload?.let { decodeMainSnapshotCache(it) }
        // Cache is used only when it decodes and is younger than mainSnapshotCacheTtlMs.
        if (cachedEntry != null && cachedSnapshot != null && isCacheFresh(cachedEntry.updatedAt, mainSnapshotCacheTtlMs)) {
            return cachedSnapshot
        }

        // On a network failure, fall back to the stale cached snapshot when there is one.
        return runCatching {
            val snapshot = preserveCachedDashboardExtras(
                network = loadMainSnapshotFromNetwork(session),
                cached = cachedSnapshot,
            )
            saveMainSnapshotToCache(session.accountId, snapshot)
            snapshot
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            cachedSnapshot ?: throw error
        }
    }

    /**
     * Skips the freshness check and has no stale fallback, so network failures reach the caller.
     */
    override suspend fun refreshMainSnapshot(session: UserSession): MainSnapshot {
        activeSession = session
        persistSession(session)
        val cacheKey = cacheKeyMainSnapshot(session.accountId)
        val cachedSnapshot = loadViewCacheEntry(cacheKey)?.payload?.let { decodeMainSnapshotCache(it) }
        return preserveCachedDashboardExtras(
            network = loadMainSnapshotFromNetwork(session),
            cached = cachedSnapshot,
        ).also { snapshot ->
            saveMainSnapshotToCache(session.accountId, snapshot)
        }
    }

}
