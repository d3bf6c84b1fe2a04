package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AppStatus
import com.norravan.softphone.core.model.lk.BuildInfo
import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core_data.local.database.dao.LkDetailCacheDao
import com.norravan.softphone.core_data.local.database.dao.LkSessionDao
import com.norravan.softphone.core_data.local.database.dao.LkViewCacheDao
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class LkRepositoryImpl(
    private val client: HttpClient,
    private val lkSessionDao: LkSessionDao,
    private val lkDetailCacheDao: LkDetailCacheDao,
    private val lkViewCacheDao: LkViewCacheDao,
    var environmentConfig: EnvironmentConfig = defaultEnvironmentConfig(),
    private val onAccountSwitched: () -> Unit = {}
) : LkRepository {

    // Unknown keys are ignored so that extra server fields do not break parsing.
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        prettyPrint = false
    }

    private var activeSession: UserSession? = null
    private val setupCache = mutableMapOf<Int, ServiceSetupPackages>()
    private val directionStatsCache = mutableMapOf<String, List<DirectionStat>>()
    private val viewCacheVersion = "v1"
    private val mainSnapshotCacheTtlMs = 30_000L
    // 5 * 60_000 ms is 300,000 ms, or five minutes.
    private val roamingPricesCacheTtlMs = 5 * 60_000L
    private val mainSnapshotCacheWriteMutex = Mutex()

    override suspend fun fetchAppStatus(buildInfo: BuildInfo): AppStatus {
        val url = urlBuilder(environmentConfig.baseApiMobileUrl).apply {
            appendPathSegments("public", "api", "application", "getStatus")
            parameters.append("packageName", buildInfo.packageName)
            parameters.append("source", buildInfo.source.toApiValue())
            parameters.append("versionCode", buildInfo.versionCode.toString())
        }.buildString()

        println("LK API -> GET $url")
        val response = client.request(url) {
            method = HttpMethod.Get
            applyCommonHeaders(this, null)
        }
        val payload = response.bodyAsText()
        println("LK API <- ${response.status.value} GET $url")
        if (!response.status.isSuccess()) {
            // The body is lowercased so the "application_not_found" check ignores case.
            val normalizedErrorBody = payload.lowercase()
            // A missing application record is treated as "update available"
            if (response.status.value == 404 && normalizedErrorBody.contains("application_not_found")) {
                return AppStatus.UPDATE_AVAILABLE
            }
            // Only the first 500 characters of the error body go into the exception message.
            val snippet = payload.take(500)
            error("HTTP ${response.status.value} at $url: $snippet")
        }
        // A body that is not valid JSON becomes an empty object, so it yields an empty status and
        // the call returns OK instead of throwing.
        val body = runCatching { json.parseToJsonElement(payload) }.getOrElse { JsonObject(emptyMap()) }
        val statusText = body.asObject().string("status").orEmpty().lowercase()
        // Status matching ignores case, and any unrecognized or missing status falls back to OK.
        return when (statusText) {
            "ok" -> AppStatus.OK
            "need_update" -> AppStatus.NEED_UPDATE
            "blocked" -> AppStatus.BLOCKED
            "update_available" -> AppStatus.UPDATE_AVAILABLE
            else -> AppStatus.OK
        }
    }

    override suspend fun checkAuth(): Boolean {
        return runCatching {
            val response = requestJson(
                joinUrl(environmentConfig.baseApiMobileUrl, "protected/api/checkAuth"),
                HttpMethod.Get
            ).asObject()
            // An empty JSON object counts as authenticated, and a missing "ok" field defaults to
            // true; any request or parse failure makes the method return false.
            if (response.isEmpty()) true else response.bool("ok", true)
        }.getOrDefault(false)
    }

}
