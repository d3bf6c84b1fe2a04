package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

class LkRepositoryImpl(
    private val client: HttpClient,
    initialEnvironment: EnvironmentConfig
) : LkRepository {
    private var environmentConfig: EnvironmentConfig = initialEnvironment
    private var activeSession: UserSession? = null
    /**
     * Both caches hold data for the current environment only; switchEnvironment clears them.
     */
    private val setupCache: MutableMap<Int, ServiceSetupPackages> = mutableMapOf()
    private val directionStatsCache: MutableMap<String, List<DirectionStat>> = mutableMapOf()

    override suspend fun changeOption(serviceId: Int, optionId: Int, value: Int): MainSnapshot {
        val payload = buildJsonObject {
            // serviceId is sent under the "tariffId" key and the new amount under "amount".
            // optionId travels only in the path.
            put("tariffId", serviceId)
            put("amount", value)
        }
        val response = requestJson(
            url = joinUrl(
                environmentConfig.servicesBaseApiUrl,
                "services/2/resources/$optionId"
            ),
            method = HttpMethod.Patch,
            body = payload
        )
        ensureMutationOk(
            response,
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f \u043e\u043f\u0446\u0438\u0438"
        )
        // The snapshot is fetched again after the change instead of being built from the payload.
        val snapshot = refreshSnapshotAfterMutation()
        return snapshot
    }

    override suspend fun changeTariff(serviceId: Int, tariffPeriodId: Int): MainSnapshot {
        val payload = buildJsonObject {
            // This request has no body field named serviceId; it is sent as "tariffId", the same
            // key changeOption uses.
            put("futureTariffPeriodId", tariffPeriodId)
            put("tariffId", serviceId)
        }
        val response = requestJson(
            url = joinUrl(
                environmentConfig.servicesBaseApiUrl,
                "services/2/tariff"
            ),
            method = HttpMethod.Put,
            body = payload
        )
        ensureMutationOk(
            response,
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043c\u0435\u043d\u044b \u0442\u0430\u0440\u0438\u0444\u0430"
        )
        val snapshot = refreshSnapshotAfterMutation()
        return snapshot
    }

    override fun availableEnvironments(): List<EnvironmentConfig> = availableEnvironmentConfigs()

    // Switching the environment drops the session and all cached data of the previous one.
    override fun switchEnvironment(nodeEnv: NodeEnv): EnvironmentConfig {
        environmentConfig = environmentConfigFor(nodeEnv)
        activeSession = null
        setupCache.clear()
        directionStatsCache.clear()
        return environmentConfig
    }

    override fun environment(): EnvironmentConfig = environmentConfig

    override suspend fun getProfileAvatar(): ByteArray {
        val url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/avatar")
        val response: HttpResponse = try {
            client.request(url) {
                method = HttpMethod.Get
                headers.append(HttpHeaders.Accept, "image/*")
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // simpleName is null for anonymous classes, hence the fallback label.
            val simpleName = error::class.simpleName ?: "network-error"
            println("LK API !! GET /protected/api/user/avatar ($simpleName)")
            throw error
        }

        if (!response.status.isSuccess()) {
            println("LK API <- ${response.status.value} GET /protected/api/user/avatar")
            // The status code is part of the message, so a 404 gives
            // "LK_HTTP_404_PROFILE_AVATAR_GET".
            throw IllegalStateException("LK_HTTP_${response.status.value}_PROFILE_AVATAR_GET")
        }

        // Parameters after ';' are dropped, so "text/html; charset=utf-8" becomes "text/html". A
        // missing header becomes an empty string, which passes the check below.
        val contentType = response.headers[HttpHeaders.ContentType]
            ?.substringBefore(';')
            ?.trim()
            .orEmpty()
        // An HTML or JSON reply means the server sent an error page instead of an image.
        if (contentType.contains("text/html", ignoreCase = true) ||
            contentType.contains("application/json", ignoreCase = true)
        ) {
            println(
                "LK API <- ${response.status.value} GET /protected/api/user/avatar content-type=$contentType"
            )
            throw IllegalStateException("LK_PROFILE_AVATAR_UNEXPECTED_CONTENT_TYPE")
        }

        val bytes: ByteArray = response.body()
        // A successful status with an empty body is still treated as a failure.
        if (bytes.isEmpty()) {
            println(
                "LK API <- ${response.status.value} GET /protected/api/user/avatar empty-body"
            )
            throw IllegalStateException("LK_PROFILE_AVATAR_EMPTY_BODY")
        }

        println(
            "LK API <- ${response.status.value} GET /protected/api/user/avatar bytes=${bytes.size} content-type=$contentType"
        )
        return bytes
    }
}
