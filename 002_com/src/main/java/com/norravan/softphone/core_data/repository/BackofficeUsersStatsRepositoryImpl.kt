package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeUserStatsDay
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsQuery
import com.norravan.softphone.core.model.matrix.BackofficeUserWaitingItem
import com.norravan.softphone.core.model.matrix.BackofficeUsersActivity
import com.norravan.softphone.core.repository.BackofficeUsersStatsRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig

import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod

import kotlinx.serialization.json.JsonObject

/**
 * [BackofficeUsersStatsRepository] over the protected `users` endpoints —
 * the per-agent statistics. Calls aim at `baseUrl` — by default the protected
 * base URL from [RemoteConfig] — through [BackofficeProtectedHttp].
 */
class BackofficeUsersStatsRepositoryImpl(
    client: HttpClient,
    baseUrl: () -> String,
) : BackofficeUsersStatsRepository {

    private val http = BackofficeProtectedHttp(client, baseUrl, USERS)

    /**
     * The URL is looked up from `RemoteConfig` each time the lambda runs, not fixed at
     * construction.
     */
    constructor(client: HttpClient, remoteConfig: RemoteConfig) :
        this(client, { backofficeProtectedBaseUrl(remoteConfig) })

    /**
     * The same `query.mode` is sent as the `mode` parameter and given to the parser, so the two
     * always agree.
     */
    override suspend fun getStats(query: BackofficeUserStatsQuery) =
        parseBackofficeUserStats(
            body = http.call(HttpMethod.Get, listOf(USERS, "stats"),
                params = periodParams(query) + listOfNotNull(
                    query.departmentId?.let { "departmentId" to it.toString() },
                )),
            mode = query.mode,
        )

    override suspend fun getWaiting(userId: Int, query: BackofficeUserStatsQuery): List<BackofficeUserWaitingItem> {
        val root = http.call(HttpMethod.Get, listOf(USERS, userId.toString(), "stats", "waiting"), periodParams(query))
        // A body that is not an object or has no `items` array yields an empty list, and items
        // that `parseWaitingItem` rejects are skipped.
        return ((protectedUnwrap(root) as? JsonObject)?.protectedArray("items") ?: emptyList())
            .mapNotNull { parseWaitingItem(it) }
    }

    override suspend fun getDaily(userId: Int, query: BackofficeUserStatsQuery): List<BackofficeUserStatsDay> {
        val root = http.call(HttpMethod.Get, listOf(USERS, userId.toString(), "stats", "daily"), periodParams(query))
        // A day without a `date` text is dropped instead of failing the whole list.
        return ((protectedUnwrap(root) as? JsonObject)?.protectedArray("days") ?: emptyList()).mapNotNull { day ->
            val date = day.protectedText("date") ?: return@mapNotNull null
            BackofficeUserStatsDay(
                date = date,
                incoming = parseSide(day.protectedObject("incoming")),
                outgoing = parseSide(day.protectedObject("outgoing")),
            )
        }
    }

    override suspend fun getActivity(): BackofficeUsersActivity =
        parseBackofficeUsersActivity(http.call(HttpMethod.Get, listOf(USERS, "activity")))

    /** Query parameters carrying the period: `from`, `to` and `mode`. */
    private fun periodParams(query: BackofficeUserStatsQuery) = listOf(
        "from" to query.from,
        "to" to query.to,
        "mode" to query.mode.wire,
    )

    private companion object {
        const val USERS = "users"
    }
}
