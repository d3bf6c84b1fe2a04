/*
 * Fetches per-agent call statistics, waiting items, daily breakdowns and an activity timeline from
 * the backoffice `users` endpoints and turns the JSON into model objects. The repository builds
 * the path segments and query parameters, sends them through one `BackofficeProtectedHttp` helper
 * and passes the returned element to the top-level parsers below. Each parser runs
 * `protectedUnwrap` first and treats a non-object result as an empty object. Missing counts become
 * 0, missing texts become empty strings or null, and list entries without their required keys are
 * dropped rather than failing the whole response.
 */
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
import com.norravan.softphone.core.model.matrix.BackofficeActivityMark
import com.norravan.softphone.core.model.matrix.BackofficeActivityMarkKind
import com.norravan.softphone.core.model.matrix.BackofficeActivityPerson
import com.norravan.softphone.core.model.matrix.BackofficeActivityPresenceSegment
import com.norravan.softphone.core.model.matrix.BackofficeActivityStatusSegment
import com.norravan.softphone.core.model.matrix.BackofficeLkStatus
import com.norravan.softphone.core.model.matrix.BackofficeMessengerPresence
import com.norravan.softphone.core.model.matrix.BackofficeUserStats
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsDepartment
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsMode
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsRow
import com.norravan.softphone.core.model.matrix.BackofficeUserStatsSide
import com.norravan.softphone.core.model.matrix.BackofficeUserWaitingReaction
import kotlinx.serialization.json.JsonElement

/**
 * [BackofficeUsersStatsRepository] over the protected `users` endpoints —
 * the per-agent statistics. Calls aim at `baseUrl` — by default the protected
 * base URL from [RemoteConfig] — through [BackofficeProtectedHttp].
 */
class BackofficeUsersStatsRepositoryImpl(
    client: HttpClient,
    baseUrl: () -> String,
) : BackofficeUsersStatsRepository {

    /**
     * Built once per instance. `baseUrl` is passed on as a function, so this line does not read
     * it.
     */
    private val http = BackofficeProtectedHttp(client, baseUrl, USERS)

    /**
     * The null check runs each time the lambda is invoked. A missing base URL therefore fails with
     * IllegalStateException at that call, not when the lambda is created.
     */
    constructor(client: HttpClient, remoteConfig: RemoteConfig) :
        this(client, { checkNotNull(backofficeProtectedBaseUrl(remoteConfig)) { "backoffice base URL is not configured" } })

    /**
     * Path is `users/stats`. With departmentId 7 the parameters are from, to, mode and
     * departmentId=7; with a null departmentId only the three period parameters are sent. The
     * requested mode is passed as the fallback for an unrecognised mode in the response.
     */
    override suspend fun getStats(query: BackofficeUserStatsQuery) =
        parseBackofficeUserStats(
            payload = http.call(HttpMethod.Get, listOf(USERS, "stats"),
                params = periodParams(query) + listOfNotNull(
                    query.departmentId?.let { "departmentId" to it.toString() },
                )),
            requested = query.mode,
        )

    override suspend fun getWaiting(userId: Int, query: BackofficeUserStatsQuery): List<BackofficeUserWaitingItem> {
        // Path is `users/{userId}/stats/waiting` and it carries the same period parameters as
        // getStats.
        val root = http.call(HttpMethod.Get, listOf(USERS, userId.toString(), "stats", "waiting"), periodParams(query))
        // The result is an empty list if the unwrapped payload is not an object or has no `items`.
        // Entries that parseWaitingItem rejects are dropped.
        return ((root.protectedUnwrap() as? JsonObject)?.protectedArray("items") ?: emptyList())
            .mapNotNull { parseWaitingItem(it) }
    }

    override suspend fun getDaily(userId: Int, query: BackofficeUserStatsQuery): List<BackofficeUserStatsDay> {
        val root = http.call(HttpMethod.Get, listOf(USERS, userId.toString(), "stats", "daily"), periodParams(query))
        // Days without a `date` are skipped. A day missing `incoming` or `outgoing` gets a default
        // side from parseSide(null).
        return ((root.protectedUnwrap() as? JsonObject)?.protectedArray("days") ?: emptyList()).mapNotNull { day ->
            val date = day.protectedText("date") ?: return@mapNotNull null
            BackofficeUserStatsDay(
                date = date,
                incoming = parseSide(day.protectedObject("incoming")),
                outgoing = parseSide(day.protectedObject("outgoing")),
            )
        }
    }

    /**
     * Sends no query parameters, so the period comes only from the `from`/`to` fields in the
     * response.
     */
    override suspend fun getActivity(): BackofficeUsersActivity =
        parseBackofficeUsersActivity(http.call(HttpMethod.Get, listOf(USERS, "activity")))

    /** Query parameters carrying the period: `from`, `to` and `mode`. */
    private fun periodParams(query: BackofficeUserStatsQuery) = listOf(
        "from" to query.from,
        "to" to query.to,
        "mode" to query.mode.wire,
    )

    private companion object {
        // Serves both as the first path segment and as the helper's constructor argument.
        const val USERS = "users"
    }
}

fun parseBackofficeUserStats(
  payload: JsonElement,
  requested: BackofficeUserStatsMode,
): BackofficeUserStats {
  // A non-object payload yields all defaults: empty from/to, the requested mode, false flags and
  // empty lists.
  val root = payload.protectedUnwrap() as? JsonObject ?: JsonObject(emptyMap())
  // May be null. Both total sides then fall back to parseSide(null).
  val total = root.protectedObject("total")
  return BackofficeUserStats(
    from = root.protectedText("from").orEmpty(),
    to = root.protectedText("to").orEmpty(),
    // Режим из ответа; если он не распознан — запрошенный.
    mode = BackofficeUserStatsMode.entries.firstOrNull { it.wire == root.protectedText("mode") }
      ?: requested,
    scopeAll = root.protectedBool("scopeAll") == true,
    orgStructureUnavailable = root.protectedBool("orgStructureUnavailable") == true,
    departments = root.protectedArray("departments").mapNotNull { obj ->
      val id = obj.protectedInt("id") ?: return@mapNotNull null
      // Departments without a numeric `id` are skipped, and `depth` defaults to 0.
      BackofficeUserStatsDepartment(
        id = id,
        name = obj.protectedText("name").orEmpty(),
        depth = obj.protectedInt("depth") ?: 0,
      )
    },
    totalIncoming = parseSide(total?.let { it.protectedObject("incoming") }),
    totalOutgoing = parseSide(total?.let { it.protectedObject("outgoing") }),
    users = root.protectedArray("users").mapNotNull { obj ->
      val userId = obj.protectedInt("id") ?: return@mapNotNull null
      // User rows without a numeric `id` are skipped. `departments` is kept as a list of strings,
      // not as department ids.
      BackofficeUserStatsRow(
        id = userId,
        displayName = obj.protectedText("displayName").orEmpty(),
        matrixUserId = obj.protectedText("matrixUserId").orEmpty(),
        departments = obj.protectedStrings("departments"),
        incoming = parseSide(obj.protectedObject("incoming")),
        outgoing = parseSide(obj.protectedObject("outgoing")),
      )
    },
  )
}

internal fun parseSide(side: JsonObject?): BackofficeUserStatsSide {
  // An absent side returns the model's own default instance instead of reading fields.
  side ?: return BackofficeUserStatsSide()
  return BackofficeUserStatsSide(
    total = side.protectedInt("total") ?: 0,
    answered = side.protectedInt("answered") ?: 0,
    onTime = side.protectedInt("onTime") ?: 0,
    // null = «нет ни одной засечки» — НЕ подставлять 0.
    medianMinutes = side.protectedDouble("medianMinutes"),
    waiting = side.protectedInt("waiting") ?: 0,
    overdueNow = side.protectedInt("overdueNow") ?: 0,
  )
}

internal fun parseWaitingItem(obj: JsonObject): BackofficeUserWaitingItem? {
  // Parsed before the eventId check. It is null when the `reaction` object is absent; inside it,
  // `answered` and `overdue` are true only for a JSON true.
  val reaction = obj.protectedObject("reaction")?.let {
    BackofficeUserWaitingReaction(
      term = it.protectedText("term"),
      due = it.protectedText("due"),
      answered = it.protectedBool("answered") == true,
      overdue = it.protectedBool("overdue") == true,
    )
  }
  // A missing or blank eventId drops the whole item, and getWaiting then filters it out.
  val eventId = obj.protectedText("eventId").takeIf { !it.isNullOrBlank() } ?: return null
  return BackofficeUserWaitingItem(
    eventId = eventId,
    matrixRoomId = obj.protectedText("matrixRoomId").orEmpty(),
    roomName = obj.protectedText("roomName").orEmpty(),
    senderName = obj.protectedText("senderName").orEmpty(),
    sentAt = obj.protectedText("sentAt").orEmpty(),
    text = obj.protectedText("text").orEmpty(),
    reaction = reaction,
  )
}

fun parseBackofficeUsersActivity(payload: JsonElement): BackofficeUsersActivity {
  val root = payload.protectedUnwrap() as? JsonObject ?: JsonObject(emptyMap())
  return BackofficeUsersActivity(
    from = root.protectedText("from").orEmpty(),
    to = root.protectedText("to").orEmpty(),
    people = root.protectedArray("people").mapNotNull { person ->
      // userId обязателен: запись без него пропускается, остальные разбираются.
      val userId = person.protectedInt("userId") ?: return@mapNotNull null
      BackofficeActivityPerson(
        userId = userId,
        matrixUserId = person.protectedText("matrixUserId").orEmpty(),
        name = person.protectedText("name").orEmpty(),
        departments = person.protectedStrings("departments"),
        statusNow = person.protectedObject("statusNow")?.let { parseLkStatus(it, it.protectedText("since")) },
        presenceNow = person.protectedObject("presenceNow")?.let {
          // A blank or missing presence string makes presenceNow null even when the object exists.
          val presence = it.protectedText("presence")
          if (presence.isNullOrBlank()) {
            null
          } else {
            BackofficeMessengerPresence(presence = presence, since = it.protectedText("since"))
          }
        },
        segments = person.protectedArray("segments").mapNotNull { seg ->
          val from = seg.protectedText("from") ?: return@mapNotNull null
          // Both ends are required. The segment's `from` is also passed as the status `since`.
          val to = seg.protectedText("to") ?: return@mapNotNull null
          // Segments whose object has no `statusId` are dropped through the non-local return out
          // of mapNotNull.
          BackofficeActivityStatusSegment(
            from = from,
            to = to,
            status = parseLkStatus(seg, from) ?: return@mapNotNull null,
          )
        },
        presence = person.protectedArray("presence").mapNotNull { seg ->
          BackofficeActivityPresenceSegment(
            from = seg.protectedText("from") ?: return@mapNotNull null,
            to = seg.protectedText("to") ?: return@mapNotNull null,
            presence = seg.protectedText("presence") ?: return@mapNotNull null,
          )
        },
        marks = person.protectedArray("marks").mapNotNull { raw2 ->
          parseMark(raw2)
        },
      )
    },
  )
}

/**
 * `since` is supplied by the caller and not read from `obj`; null becomes an empty string. `name`,
 * `color` and `source` turn blank into null, while `timeType` is kept as received.
 */
private fun parseLkStatus(obj: JsonObject, since: String?): BackofficeLkStatus? {
  // statusId — единственное обязательное поле статуса.
  val statusId = obj.protectedInt("statusId") ?: return null
  return BackofficeLkStatus(
    statusId = statusId,
    name = obj.protectedText("name")?.takeIf { it.isNotBlank() },
    timeType = obj.protectedText("timeType"),
    color = obj.protectedText("color")?.takeIf { it.isNotBlank() },
    source = obj.protectedText("source")?.takeIf { it.isNotBlank() },
    since = since.orEmpty(),
  )
}

/**
 * Only the three listed kinds are accepted. A missing `kind` falls into the else branch as well.
 */
private fun parseMark(obj: JsonObject): BackofficeActivityMark? {
  val kind = when (obj.protectedText("kind")) {
    "read" -> BackofficeActivityMarkKind.READ
    "sent" -> BackofficeActivityMarkKind.SENT
    "mention" -> BackofficeActivityMarkKind.MENTION
    // Незнакомый kind — отсекаем, а не валим разбор.
    else -> return null
  }
  // A mark without a timestamp is dropped.
  val at = obj.protectedText("at") ?: return null
  // Optional texts collapse blank to null. `count` stays null when absent, and `answer`/`overdue`
  // are true only for a JSON true.
  return BackofficeActivityMark(
    at = at,
    kind = kind,
    closed = obj.protectedBool("closed") == true,
    matrixRoomId = obj.protectedText("matrixRoomId")?.takeIf { it.isNotBlank() },
    backofficeRoomId = obj.protectedText("backofficeRoomId")?.takeIf { it.isNotBlank() },
    roomName = obj.protectedText("roomName")?.takeIf { it.isNotBlank() },
    eventId = obj.protectedText("eventId")?.takeIf { it.isNotBlank() },
    text = obj.protectedText("text")?.takeIf { it.isNotBlank() },
    peerId = obj.protectedText("peerId")?.takeIf { it.isNotBlank() },
    peerName = obj.protectedText("peerName")?.takeIf { it.isNotBlank() },
    answer = obj.protectedBool("answer") == true,
    count = obj.protectedInt("count"),
    term = obj.protectedText("term")?.takeIf { it.isNotBlank() },
    overdue = obj.protectedBool("overdue") == true,
  )
}
