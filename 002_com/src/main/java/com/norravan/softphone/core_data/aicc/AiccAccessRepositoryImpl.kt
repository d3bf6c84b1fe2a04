package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.discardValue
import com.norravan.softphone.core.repository.AiccAccessRepository
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.hostOfUrl
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import java.util.concurrent.CancellationException

class AiccAccessRepositoryImpl(
    private val api: AiccApi,
    baseUrl: String,
    private val hostAllowlist: CookieHostAllowlist,
    private val authDataStore: AuthDataStore,
    private val accountIdProvider: suspend () -> String?
) : AiccAccessRepository {

    /**
     * Null when baseUrl yields no host; the cookie checks then report nothing allowed.
     */
    override val host: String? = hostOfUrl(baseUrl)

    // Pure introspection — no network, no cookies read.
    override val isHostAllowedForCookies: Boolean
        get() = host?.let { hostAllowlist.allows(it) } ?: false

    override suspend fun cookieNamesForHost(): List<String> {
        val h = host ?: return emptyList()
        // Defense in depth: never enumerate cookie names for a non-allowlisted host.
        if (!hostAllowlist.allows(h)) return emptyList()
        return try {
            // Cookies are matched against the health endpoint path, so only names sent with that
            // request are listed.
            authDataStore.getCookiePairsFor(h, "/connector-api/api/v1/health")
                .cookieNamesOf()
        } catch (c: CancellationException) {
            // Rethrown before the generic catch so coroutine cancellation still propagates instead
            // of becoming an empty list.
            throw c
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Any provider failure except cancellation reads as no active account.
     */
    override suspend fun activeAccountId(): String? = try {
        accountIdProvider()
    } catch (c: CancellationException) {
        throw c
    } catch (_: Exception) {
        null
    }

    // GET-only read operations. Each returns an opaque AiccResult<Unit>; the JSON body is discarded.

    override suspend fun readHealth(): AiccResult<Unit> = api.health().discardValue()

    override suspend fun readConnectors(): AiccResult<Unit> = api.connectors().discardValue()

    override suspend fun readRooms(): AiccResult<Unit> = api.rooms().discardValue()
}

/** Cookie names of `name=value` pairs; the values are never read. */
private fun List<String>.cookieNamesOf(): List<String> = map { it.substringBefore('=').trim() }
