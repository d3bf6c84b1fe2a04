// Stands in for MatrixManager of the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any
// registry): a Matrix client over the client-server HTTP API (Ktor) to the homeserver the login
// names: login, sync with since token, rooms, send, messages, relations, redact, receipts, profile,
// presence, typing, tags, push rules, media and m.call.* signalling. Written from the app's callers.
package com.eddyslarez.kmpsiprtc.services.matrix

import com.eddyslarez.kmpsiprtc.platform.log
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** An error answer of the homeserver. */
class MatrixApiException(val status: Int, val errcode: String?, message: String) : Exception(message)

class MatrixManager internal constructor(private val sessionFile: File) {

    private data class Session(
        val homeserver: String,
        val userId: String,
        val accessToken: String,
        val deviceId: String?,
        val refreshToken: String?,
    )

    private class RoomData(val id: String) {
        var name: String? = null
        var avatar: String? = null
        var encrypted = false
        var isSpace = false
        var membership = "join"
        var unread = 0
        var highlight = 0
        var prevBatch: String? = null
        var reachedStart = false
        val members = ConcurrentHashMap<String, MatrixMember>()
        val children = LinkedHashSet<String>()
        var pinned: List<String> = emptyList()
        var powerLevels: JsonObject? = null
        var tags: Set<String> = emptySet()
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val http = HttpClient(OkHttp) {
        expectSuccess = false
        install(HttpTimeout) { requestTimeoutMillis = 90_000; connectTimeoutMillis = 15_000; socketTimeoutMillis = 90_000 }
    }

    @Volatile private var session: Session? = null
    @Volatile private var since: String? = null
    @Volatile private var syncJob: Job? = null
    @Volatile private var paused = false
    private val roomData = ConcurrentHashMap<String, RoomData>()
    private val directRooms = MutableStateFlow<Set<String>>(emptySet())
    // roomId -> eventId -> emoji -> (reaction event id -> sender)
    private val reactionStore = MutableStateFlow<Map<String, Map<String, Map<String, Map<String, String>>>>>(emptyMap())
    private val typingStore = MutableStateFlow<Map<String, Set<String>>>(emptyMap())
    // roomId -> eventId -> users whose read marker is there
    private val receiptStore = MutableStateFlow<Map<String, Map<String, Set<String>>>>(emptyMap())
    private val presenceStore = MutableStateFlow<Map<String, MatrixUserPresence>>(emptyMap())
    private val mutedStore = MutableStateFlow<Set<String>>(emptySet())
    private val roomsVersion = MutableStateFlow(0L)

    private val _connectionState = MutableStateFlow<MatrixConnectionState>(MatrixConnectionState.Initialized)
    val connectionState: StateFlow<MatrixConnectionState> = _connectionState.asStateFlow()

    private val _syncDiagnostics = MutableStateFlow<MatrixSyncDiagnostics?>(MatrixSyncDiagnostics(storeMode = "memory", storePath = sessionFile.parentFile?.path))
    val syncDiagnostics: StateFlow<MatrixSyncDiagnostics?> = _syncDiagnostics.asStateFlow()

    private val _historyDenied = MutableStateFlow<Map<String, Int>>(emptyMap())
    val historyDenied: StateFlow<Map<String, Int>> = _historyDenied.asStateFlow()

    private val _rooms = MutableStateFlow<List<MatrixRoom>>(emptyList())
    val rooms: StateFlow<List<MatrixRoom>> = _rooms.asStateFlow()

    private val _messages = MutableStateFlow<Map<String, List<MatrixMessage>>>(emptyMap())
    val messages: StateFlow<Map<String, List<MatrixMessage>>> = _messages.asStateFlow()

    private val _incomingMessages = MutableSharedFlow<MatrixMessage>(extraBufferCapacity = 64)
    val incomingMessages: SharedFlow<MatrixMessage> = _incomingMessages.asSharedFlow()

    private val _activeCall = MutableStateFlow<MatrixCall?>(null)
    val activeCall: StateFlow<MatrixCall?> = _activeCall.asStateFlow()

    private val _ownDisplayName = MutableStateFlow<String?>(null)
    val ownDisplayName: StateFlow<String?> = _ownDisplayName.asStateFlow()

    private val _ownAvatar = MutableStateFlow<String?>(null)
    val ownAvatar: StateFlow<String?> = _ownAvatar.asStateFlow()

    val userId: String? get() = session?.userId
    val isLoggedIn: Boolean get() = session != null
    @Volatile private var disposed = false
    /** True while the client exists (from the engine's start until dispose), signed in or not. */
    fun hasClient(): Boolean = !disposed
    val favoriteRooms: Flow<Set<String>> = roomsVersion.map { favoriteIds() }.distinctUntilChanged()
    val mutedRooms: Flow<Set<String>> = mutedStore.asStateFlow()

    // region login

    suspend fun login(userId: String, password: String, homeserverUrl: String? = null): Result<Unit> = runCatching {
        val hs = homeserverUrl?.trimEnd('/') ?: discoverHomeserver(userId)
        val body = buildJsonObject {
            put("type", "m.login.password")
            putJsonObject("identifier") { put("type", "m.id.user"); put("user", userId) }
            put("password", password)
            put("initial_device_display_name", "Desktop")
            put("refresh_token", true)
        }
        val answer = call(HttpMethod.Post, "$hs/_matrix/client/v3/login", body, token = null)
        start(
            Session(
                homeserver = hs,
                userId = answer.str("user_id") ?: userId,
                accessToken = answer.str("access_token") ?: throw IOException("login: no access_token"),
                deviceId = answer.str("device_id"),
                refreshToken = answer.str("refresh_token"),
            )
        )
    }.onFailure { noteLoginFailure(it) }

    suspend fun loginWithToken(
        userId: String,
        accessToken: String,
        refreshToken: String?,
        homeserverUrl: String?,
        deviceId: String?,
    ): Result<Unit> = runCatching {
        val hs = homeserverUrl?.trimEnd('/') ?: discoverHomeserver(userId)
        val who = call(HttpMethod.Get, "$hs/_matrix/client/v3/account/whoami", null, token = accessToken)
        start(Session(hs, who.str("user_id") ?: userId, accessToken, deviceId ?: who.str("device_id"), refreshToken))
    }.onFailure { noteLoginFailure(it) }

    /** Signs in again with the session saved by the last login. */
    suspend fun loginFromStore(): Result<Unit> = runCatching {
        check(sessionFile.exists()) { "No hay sesión Matrix guardada" }
        val saved = json.parseToJsonElement(sessionFile.readText()).jsonObject
        loginWithToken(
            userId = saved.str("userId")!!,
            accessToken = saved.str("accessToken")!!,
            refreshToken = saved.str("refreshToken"),
            homeserverUrl = saved.str("homeserver"),
            deviceId = saved.str("deviceId"),
        ).getOrThrow()
    }

    suspend fun logout(): Result<Unit> = runCatching {
        val current = session
        stop()
        sessionFile.delete()
        if (current != null) runCatching { api(HttpMethod.Post, "/logout", JsonObject(emptyMap()), current) }
        Unit
    }

    private suspend fun discoverHomeserver(userId: String): String {
        val server = userId.substringAfter(':', "").ifBlank { throw IllegalArgumentException("userId sin servidor: $userId") }
        val fallback = "https://$server"
        return runCatching {
            val text = http.request("$fallback/.well-known/matrix/client") { method = HttpMethod.Get }.bodyAsText()
            json.parseToJsonElement(text).jsonObject["m.homeserver"]?.jsonObject?.str("base_url")?.trimEnd('/')
        }.getOrNull() ?: fallback
    }

    private fun start(newSession: Session) {
        stop()
        session = newSession
        sessionFile.parentFile?.mkdirs()
        sessionFile.writeText(
            buildJsonObject {
                put("homeserver", newSession.homeserver); put("userId", newSession.userId)
                put("accessToken", newSession.accessToken); put("deviceId", newSession.deviceId)
                put("refreshToken", newSession.refreshToken)
            }.toString()
        )
        _syncDiagnostics.update {
            (it ?: MatrixSyncDiagnostics()).copy(
                hasClient = true, userId = newSession.userId, deviceId = newSession.deviceId,
                homeserver = newSession.homeserver, loginState = "LOGGED_IN",
                clientCreatedAtMs = System.currentTimeMillis(), initialSyncDone = false,
                clientRecreations = (it?.clientRecreations ?: 0) + if (it?.clientCreatedAtMs != null) 1 else 0,
            )
        }
        scope.launch { runCatching { loadOwnProfile() } }
        startSync()
    }

    private fun stop() {
        syncJob?.cancel()
        syncJob = null
        session = null
        since = null
        roomData.clear()
        _rooms.value = emptyList()
        _messages.value = emptyMap()
        _activeCall.value = null
        _connectionState.value = MatrixConnectionState.Disconnected
        _syncDiagnostics.update { it?.copy(hasClient = false, loginState = "LOGGED_OUT", syncState = "STOPPED") }
    }

    private fun noteLoginFailure(error: Throwable) {
        _connectionState.value = MatrixConnectionState.Error(error.message ?: error::class.simpleName.orEmpty())
        _syncDiagnostics.update {
            (it ?: MatrixSyncDiagnostics()).copy(lastLoginFailure = error.message, lastLoginFailureAtMs = System.currentTimeMillis())
        }
    }

    // endregion

    // region sync

    fun pauseSync() {
        paused = true
    }

    fun resumeSync() {
        paused = false
        if (session != null && syncJob?.isActive != true) startSync()
    }

    /** Restarts the long poll; with [force] the running request is dropped at once. */
    fun refreshSync(reason: String, force: Boolean) {
        if (session == null) return
        log.d(TAG) { "refreshSync($reason, force=$force)" }
        if (force || syncJob?.isActive != true) {
            _syncDiagnostics.update {
                it?.copy(syncRestarts = it.syncRestarts + 1, lastRecovery = reason, lastRecoveryAtMs = System.currentTimeMillis())
            }
            startSync()
        }
    }

    private fun startSync() {
        syncJob?.cancel()
        syncJob = scope.launch {
            var failures = 0
            while (isActive) {
                val current = session ?: break
                if (paused) { delay(1000); continue }
                if (since == null) _connectionState.value = MatrixConnectionState.Connecting
                try {
                    val now = System.currentTimeMillis()
                    _syncDiagnostics.update { it?.copy(lastSyncRequestAtMs = now, syncState = "RUNNING") }
                    val query = buildString {
                        append("timeout=").append(if (since == null) 0 else 30000)
                        append("&filter=").append(SYNC_FILTER.encodeURLParameter())
                        since?.let { append("&since=").append(it.encodeURLParameter()) }
                    }
                    val answer = api(HttpMethod.Get, "/sync?$query", null, current)
                    _syncDiagnostics.update { it?.copy(lastSyncHeadersAtMs = System.currentTimeMillis()) }
                    if (session !== current) break
                    val initial = since == null
                    applySync(answer, initial)
                    since = answer.str("next_batch")
                    failures = 0
                    _connectionState.value = MatrixConnectionState.Connected
                    _syncDiagnostics.update {
                        it?.copy(
                            lastSyncResponseAtMs = System.currentTimeMillis(), syncResponses = it.syncResponses + 1,
                            initialSyncDone = true,
                            joinedRooms = roomData.values.count { r -> r.membership == "join" },
                            invitedRooms = roomData.values.count { r -> r.membership == "invite" },
                        )
                    }
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failures++
                    log.w(TAG) { "sync failed: ${e.message}" }
                    _syncDiagnostics.update { it?.copy(lastSyncFailure = e.message, lastSyncFailureAtMs = System.currentTimeMillis(), syncState = "ERROR") }
                    if (e is MatrixApiException && e.errcode == "M_UNKNOWN_TOKEN") {
                        _connectionState.value = MatrixConnectionState.Error(e.message ?: "M_UNKNOWN_TOKEN")
                        break
                    }
                    _connectionState.value = MatrixConnectionState.Connecting
                    delay((1000L shl failures.coerceAtMost(5)).coerceAtMost(30_000L))
                }
            }
        }
    }

    private suspend fun applySync(answer: JsonObject, initial: Boolean) {
        val rooms = answer.obj("rooms")
        answer.obj("account_data")?.arr("events")?.forEach { ev ->
            val e = ev.jsonObject
            when (e.str("type")) {
                "m.direct" -> directRooms.value = e.obj("content")?.values
                    ?.flatMap { ids -> (ids as? JsonArray)?.mapNotNull { it.strOrNull() }.orEmpty() }?.toSet().orEmpty()
                "m.push_rules" -> mutedStore.value = e.obj("content")?.obj("global")?.arr("room")
                    ?.map { it.jsonObject }
                    ?.filter { rule -> rule.arr("actions")?.none { it.strOrNull() == "notify" } != false }
                    ?.mapNotNull { it.str("rule_id") }?.toSet().orEmpty()
            }
        }
        answer.obj("presence")?.arr("events")?.forEach { ev ->
            val e = ev.jsonObject
            val sender = e.str("sender") ?: return@forEach
            val c = e.obj("content") ?: return@forEach
            val p = when (c.str("presence")) {
                "online" -> MatrixPresence.ONLINE
                "unavailable" -> MatrixPresence.UNAVAILABLE
                else -> MatrixPresence.OFFLINE
            }
            presenceStore.update { it + (sender to MatrixUserPresence(sender, p, c.long("last_active_ago"), c.str("status_msg"))) }
        }
        rooms?.obj("join")?.forEach { (roomId, value) -> applyRoom(roomId, value.jsonObject, "join", initial) }
        rooms?.obj("invite")?.forEach { (roomId, value) ->
            val room = roomData.getOrPut(roomId) { RoomData(roomId) }
            room.membership = "invite"
            value.jsonObject.obj("invite_state")?.arr("events")?.forEach { applyState(room, it.jsonObject) }
        }
        rooms?.obj("leave")?.forEach { (roomId, _) -> roomData[roomId]?.membership = "leave" }
        publishRooms()
    }

    private suspend fun applyRoom(roomId: String, value: JsonObject, membership: String, initial: Boolean) {
        val room = roomData.getOrPut(roomId) { RoomData(roomId) }
        room.membership = membership
        value.obj("state")?.arr("events")?.forEach { applyState(room, it.jsonObject) }
        value.obj("unread_notifications")?.let {
            room.unread = it.int("notification_count") ?: room.unread
            room.highlight = it.int("highlight_count") ?: room.highlight
        }
        value.obj("account_data")?.arr("events")?.forEach { ev ->
            val e = ev.jsonObject
            if (e.str("type") == "m.tag") room.tags = e.obj("content")?.obj("tags")?.keys.orEmpty()
        }
        value.obj("ephemeral")?.arr("events")?.forEach { ev ->
            val e = ev.jsonObject
            when (e.str("type")) {
                "m.typing" -> typingStore.update {
                    it + (roomId to e.obj("content")?.arr("user_ids")?.mapNotNull { u -> u.strOrNull() }?.toSet().orEmpty())
                }
                "m.receipt" -> e.obj("content")?.forEach { (eventId, receipt) ->
                    val readers = receipt.jsonObject.obj("m.read")?.keys.orEmpty()
                    if (readers.isNotEmpty()) receiptStore.update { all ->
                        val perRoom = (all[roomId] ?: emptyMap()).mapValues { (_, users) -> users - readers }
                            .filterValues { it.isNotEmpty() }
                        all + (roomId to perRoom + (eventId to (perRoom[eventId].orEmpty() + readers)))
                    }
                }
            }
        }
        val timeline = value.obj("timeline")
        if (timeline != null) {
            if (room.prevBatch == null || timeline.bool("limited") == true) room.prevBatch = timeline.str("prev_batch")
            timeline.arr("events")?.forEach { applyTimelineEvent(room, it.jsonObject, live = !initial) }
        }
    }

    private fun applyState(room: RoomData, e: JsonObject) {
        val c = e.obj("content") ?: JsonObject(emptyMap())
        when (e.str("type")) {
            "m.room.name" -> room.name = c.str("name")
            "m.room.avatar" -> room.avatar = c.str("url")
            "m.room.encryption" -> room.encrypted = true
            "m.room.create" -> room.isSpace = c.str("type") == "m.space"
            "m.space.child" -> e.str("state_key")?.let { if (c.isEmpty()) room.children.remove(it) else room.children.add(it) }
            "m.room.pinned_events" -> room.pinned = c.arr("pinned")?.mapNotNull { it.strOrNull() }.orEmpty()
            "m.room.power_levels" -> room.powerLevels = c
            "m.room.member" -> {
                val who = e.str("state_key") ?: return
                room.members[who] = MatrixMember(
                    userId = who,
                    displayName = c.str("displayname") ?: who,
                    avatarUrl = c.str("avatar_url"),
                    membership = c.str("membership") ?: "leave",
                    powerLevel = powerOf(room, who),
                )
            }
        }
    }

    private fun powerOf(room: RoomData, userId: String): Long =
        room.powerLevels?.obj("users")?.long(userId) ?: room.powerLevels?.long("users_default") ?: 0L

    private suspend fun applyTimelineEvent(room: RoomData, e: JsonObject, live: Boolean) {
        val type = e.str("type") ?: return
        val c = e.obj("content") ?: JsonObject(emptyMap())
        if (e.containsKey("state_key")) applyState(room, e)
        when (type) {
            "m.reaction" -> {
                val rel = c.obj("m.relates_to") ?: return
                val target = rel.str("event_id") ?: return
                val key = rel.str("key") ?: return
                val id = e.str("event_id") ?: return
                val sender = e.str("sender") ?: return
                reactionStore.update { all ->
                    val perRoom = all[room.id].orEmpty()
                    val perEvent = perRoom[target].orEmpty()
                    all + (room.id to perRoom + (target to perEvent + (key to perEvent[key].orEmpty() + (id to sender))))
                }
            }
            "m.room.redaction" -> {
                val redacted = e.str("redacts") ?: c.str("redacts") ?: return
                _messages.update { all -> all + (room.id to all[room.id].orEmpty().filterNot { it.id == redacted }) }
                reactionStore.update { all ->
                    val perRoom = all[room.id] ?: return@update all
                    all + (room.id to perRoom.mapValues { (_, byEmoji) ->
                        byEmoji.mapValues { (_, events) -> events - redacted }.filterValues { it.isNotEmpty() }
                    })
                }
            }
            "m.call.invite", "m.call.answer", "m.call.hangup", "m.call.reject" -> applyCallEvent(room.id, e, live)
            "m.room.message", "m.sticker" -> {
                val message = parseMessage(room.id, e) ?: return
                val replaces = c.obj("m.relates_to")?.takeIf { it.str("rel_type") == "m.replace" }?.str("event_id")
                if (replaces != null) {
                    val newContent = c.obj("m.new_content") ?: c
                    _messages.update { all ->
                        all + (room.id to all[room.id].orEmpty().map {
                            if (it.id != replaces) it else it.copy(
                                content = newContent.str("body") ?: it.content,
                                formattedBody = newContent.str("formatted_body"),
                                format = newContent.str("format"),
                                isEdited = true,
                            )
                        })
                    }
                    return
                }
                addMessages(room.id, listOf(message))
                if (live && message.senderId != session?.userId) _incomingMessages.tryEmit(message)
            }
        }
    }

    private fun addMessages(roomId: String, list: List<MatrixMessage>) {
        if (list.isEmpty()) return
        _messages.update { all ->
            val merged = (all[roomId].orEmpty() + list).associateBy { it.id }.values.sortedBy { it.timestamp }
            all + (roomId to merged)
        }
        publishRooms()
    }

    private fun applyCallEvent(roomId: String, e: JsonObject, live: Boolean) {
        val c = e.obj("content") ?: return
        val callId = c.str("call_id") ?: return
        val mine = e.str("sender") == session?.userId
        val current = _activeCall.value
        when (e.str("type")) {
            "m.call.invite" -> if (!mine && live && (current == null || current.state == MatrixCallState.ENDED)) {
                val sdp = c.obj("offer")?.str("sdp")
                _activeCall.value = MatrixCall(
                    callId, roomId, isVideo = sdp?.contains("m=video") == true, state = MatrixCallState.RINGING,
                    remoteSdp = sdp, participants = listOfNotNull(e.str("sender")),
                )
            }
            "m.call.answer" -> if (!mine && current?.callId == callId) {
                _activeCall.value = current.copy(state = MatrixCallState.CONNECTED, remoteSdp = c.obj("answer")?.str("sdp"))
            }
            else -> if (current?.callId == callId) _activeCall.value = current.copy(state = MatrixCallState.ENDED)
        }
    }

    private fun parseMessage(roomId: String, e: JsonObject): MatrixMessage? {
        val id = e.str("event_id") ?: return null
        val c = e.obj("content") ?: return null
        if (c.isEmpty()) return null
        val sender = e.str("sender") ?: ""
        val msgtype = c.str("msgtype")
        val type = when {
            e.str("type") == "m.sticker" -> MessageType.STICKER
            else -> when (msgtype) {
                "m.notice" -> MessageType.NOTICE
                "m.image" -> MessageType.IMAGE
                "m.video" -> MessageType.VIDEO
                "m.audio" -> MessageType.AUDIO
                "m.file" -> MessageType.FILE
                "m.location" -> MessageType.LOCATION
                else -> MessageType.TEXT
            }
        }
        val rel = c.obj("m.relates_to")
        val info = c.obj("info")
        val mxc = c.str("url")
        val media = type in setOf(MessageType.IMAGE, MessageType.VIDEO, MessageType.AUDIO, MessageType.FILE, MessageType.STICKER)
        val fileName = c.str("filename") ?: if (media) c.str("body") else null
        val hasCaption = media && c.str("filename") != null && c.str("filename") != c.str("body")
        return MatrixMessage(
            id = id,
            roomId = roomId,
            senderId = sender,
            senderDisplayName = roomData[roomId]?.members?.get(sender)?.displayName,
            content = c.str("body") ?: "",
            timestamp = e.long("origin_server_ts") ?: 0L,
            type = type,
            mediaUrl = mxc?.let { mediaHttpUrl(it) },
            mxcUrl = mxc ?: c.obj("file")?.str("url"),
            fileName = fileName,
            replyToEventId = rel?.obj("m.in_reply_to")?.str("event_id"),
            threadRootId = rel?.takeIf { it.str("rel_type") == "m.thread" }?.str("event_id"),
            formattedBody = c.str("formatted_body"),
            format = c.str("format"),
            mentionedUserIds = c.obj("m.mentions")?.arr("user_ids")?.mapNotNull { it.strOrNull() }?.toSet().orEmpty(),
            mentionsRoom = c.obj("m.mentions")?.bool("room") == true,
            backofficeChainRoot = c.str(KEY_CHAIN_ROOT),
            reactionRequiredTerm = c.str(KEY_REACTION_TERM),
            reactionRequiredDue = c.str(KEY_REACTION_DUE),
            isDutyMessage = c.str(KEY_DUTY_AGENT) != null,
            backofficeContent = c[KEY_BACKOFFICE]?.toString(),
            mimeType = info?.str("mimetype"),
            fileSize = info?.long("size"),
            mediaWidth = info?.int("w"),
            mediaHeight = info?.int("h"),
            caption = if (hasCaption) c.str("body") else null,
            captionFormattedBody = if (hasCaption) c.str("formatted_body") else null,
            isMediaEncrypted = c.obj("file") != null,
        )
    }

    private fun favoriteIds(): Set<String> = roomData.values.filter { "m.favourite" in it.tags }.map { it.id }.toSet()

    private fun publishRooms() {
        val me = session?.userId
        val direct = directRooms.value
        val msgs = _messages.value
        _rooms.value = roomData.values.map { r ->
            val others = r.members.values.filter { it.membership == "join" && it.userId != me }
            val last = msgs[r.id]?.lastOrNull()
            MatrixRoom(
                id = r.id,
                name = r.name ?: others.joinToString(", ") { it.displayName }.ifBlank { r.id },
                avatarUrl = r.avatar?.let { mediaHttpUrl(it) },
                isDirect = r.id in direct,
                isEncrypted = r.encrypted,
                unreadCount = r.unread,
                lastMessage = last?.content,
                lastMessageTime = last?.timestamp,
                members = r.members.values.filter { it.membership == "join" }.map { it.userId },
                isSpace = r.isSpace,
                childRoomIds = r.children.toList(),
                highlightCount = r.highlight,
                memberCount = r.members.values.count { it.membership == "join" },
                membership = r.membership,
            )
        }.sortedByDescending { it.lastMessageTime ?: 0L }
        roomsVersion.value++
    }

    // endregion

    // region room flows

    fun reactions(roomId: String, eventId: String): Flow<Map<String, ReactionInfo>> = reactionStore.map { all ->
        all[roomId]?.get(eventId).orEmpty().mapValues { (_, events) ->
            ReactionInfo(
                count = events.size,
                reactedByMe = events.values.any { it == session?.userId },
                reactionEventIds = events.keys.toList(),
                senders = events.values.toList(),
            )
        }.filterValues { it.count > 0 }
    }.distinctUntilChanged()

    fun typing(roomId: String): Flow<Set<String>> = typingStore.map { it[roomId].orEmpty() }.distinctUntilChanged()

    fun readReceipts(roomId: String): Flow<Map<String, Set<String>>> = receiptStore.map { it[roomId].orEmpty() }.distinctUntilChanged()

    fun pinnedEvents(roomId: String): Flow<List<String>> = roomsVersion.map { roomData[roomId]?.pinned.orEmpty() }.distinctUntilChanged()

    fun presence(userId: String): Flow<MatrixUserPresence?> = presenceStore.map { it[userId] }.distinctUntilChanged()

    fun members(roomId: String): Flow<List<MatrixMember>> = roomsVersion.map {
        roomData[roomId]?.members?.values?.sortedBy { it.displayName.lowercase() }.orEmpty()
    }.distinctUntilChanged()

    /** True when the own power level reaches what m.room.pinned_events needs; null without the room. */
    fun observeCanPinEvents(roomId: String): Flow<Boolean?> = roomsVersion.map {
        val room = roomData[roomId] ?: return@map null
        val me = session?.userId ?: return@map null
        val levels = room.powerLevels
        val needed = levels?.obj("events")?.long("m.room.pinned_events") ?: levels?.long("state_default") ?: 50L
        powerOf(room, me) >= needed
    }.distinctUntilChanged()

    fun historyReachedStart(roomId: String): Boolean = roomData[roomId]?.reachedStart ?: false

    fun historyDiagnostics(roomId: String): String {
        val room = roomData[roomId] ?: return "store=memory room=unknown"
        return "store=memory messages=${_messages.value[roomId]?.size ?: 0} prevBatch=${room.prevBatch != null} " +
            "reachedStart=${room.reachedStart} denied=${_historyDenied.value[roomId] ?: 0}"
    }

    fun isForbiddenError(error: Throwable): Boolean =
        error is MatrixApiException && (error.status == 403 || error.errcode == "M_FORBIDDEN")

    fun isConnectivityError(error: Throwable): Boolean =
        error is IOException || error is kotlinx.coroutines.TimeoutCancellationException ||
            error.cause?.let { isConnectivityError(it) } == true

    // endregion

    // region commands

    /** Fetches the newest messages of a room now, outside the sync loop. */
    fun catchUpRoom(roomId: String) {
        scope.launch { runCatching { fetchPage(roomId, from = null, backwards = true, limit = 30) } }
    }

    /** Loads [count] older messages and returns how many came. */
    suspend fun loadOlder(roomId: String, count: Int): Int {
        val room = roomData.getOrPut(roomId) { RoomData(roomId) }
        if (room.reachedStart) return 0
        return try {
            val page = fetchPage(roomId, room.prevBatch, backwards = true, limit = count)
            room.prevBatch = page.backwardToken
            if (page.backwardToken == null) room.reachedStart = true
            page.messages.size
        } catch (e: Exception) {
            if (isForbiddenError(e)) _historyDenied.update { it + (roomId to (it[roomId] ?: 0) + 1) }
            throw e
        }
    }

    suspend fun messagesPage(roomId: String, from: String?, backwards: Boolean, limit: Int): Result<MatrixTimelineWindow> =
        runCatching { fetchPage(roomId, from, backwards, limit) }

    private suspend fun fetchPage(roomId: String, from: String?, backwards: Boolean, limit: Int): MatrixTimelineWindow {
        val query = buildString {
            append("dir=").append(if (backwards) "b" else "f").append("&limit=").append(limit)
            from?.let { append("&from=").append(it.encodeURLParameter()) }
        }
        val answer = api(HttpMethod.Get, "/rooms/${roomId.p()}/messages?$query")
        val room = roomData.getOrPut(roomId) { RoomData(roomId) }
        answer.arr("state")?.forEach { applyState(room, it.jsonObject) }
        val events = answer.arr("chunk")?.map { it.jsonObject }.orEmpty()
        events.forEach { if (it.str("type") == "m.reaction" || it.str("type") == "m.room.redaction") applyTimelineEvent(room, it, live = false) }
        // Edits change the messages they replace (oldest first), after those are in.
        val (edits, plain) = events.filter { it.str("type") == "m.room.message" }
            .partition { it.obj("content")?.obj("m.relates_to")?.str("rel_type") == "m.replace" }
        val list = plain.mapNotNull { parseMessage(roomId, it) }
        addMessages(roomId, list)
        edits.sortedBy { it.long("origin_server_ts") ?: 0L }.forEach { applyTimelineEvent(room, it, live = false) }
        return MatrixTimelineWindow(
            list.sortedBy { it.timestamp },
            backwardToken = if (backwards) answer.str("end") else answer.str("start"),
            forwardToken = if (backwards) answer.str("start") else answer.str("end"),
        )
    }

    suspend fun eventContext(roomId: String, eventId: String, limit: Int): Result<MatrixTimelineWindow> = runCatching {
        val answer = api(HttpMethod.Get, "/rooms/${roomId.p()}/context/${eventId.p()}?limit=$limit")
        val events = answer.arr("events_before").orEmpty().reversed() + listOfNotNull(answer["event"]) + answer.arr("events_after").orEmpty()
        MatrixTimelineWindow(
            events.mapNotNull { parseMessage(roomId, it.jsonObject) },
            backwardToken = answer.str("start"),
            forwardToken = answer.str("end"),
        )
    }

    suspend fun lookupEvent(roomId: String, eventId: String): Result<MatrixEventLookup> = runCatching {
        val e = api(HttpMethod.Get, "/rooms/${roomId.p()}/event/${eventId.p()}")
        when {
            e.obj("unsigned")?.obj("redacted_because") != null || e.obj("content")?.isEmpty() == true -> MatrixEventLookup.Redacted
            e.str("type") != "m.room.message" -> MatrixEventLookup.NotAMessage
            else -> parseMessage(roomId, e)?.let { MatrixEventLookup.Found(it) } ?: MatrixEventLookup.NotAMessage
        }
    }

    /** Fetches the reactions of one event through the relations API into the reaction store. */
    suspend fun loadRelations(roomId: String, eventId: String): Result<Unit> = runCatching {
        val answer = call(
            HttpMethod.Get,
            "${requireSession().homeserver}/_matrix/client/v1/rooms/${roomId.p()}/relations/${eventId.p()}/m.annotation?limit=100",
            null, requireSession().accessToken,
        )
        val room = roomData.getOrPut(roomId) { RoomData(roomId) }
        answer.arr("chunk")?.forEach { applyTimelineEvent(room, it.jsonObject, live = false) }
    }

    suspend fun search(
        query: String,
        roomIds: List<String>,
        orderByRecent: Boolean,
        nextBatch: String?,
        senderIds: List<String>,
        containsUrl: Boolean?,
    ): Result<MatrixSearchPage> = runCatching {
        val body = buildJsonObject {
            putJsonObject("search_categories") {
                putJsonObject("room_events") {
                    put("search_term", query)
                    put("order_by", if (orderByRecent) "recent" else "rank")
                    putJsonObject("filter") {
                        if (roomIds.isNotEmpty()) put("rooms", JsonArray(roomIds.map { JsonPrimitive(it) }))
                        if (senderIds.isNotEmpty()) put("senders", JsonArray(senderIds.map { JsonPrimitive(it) }))
                        containsUrl?.let { put("contains_url", it) }
                    }
                }
            }
        }
        val path = "/search" + (nextBatch?.let { "?next_batch=${it.encodeURLParameter()}" } ?: "")
        val events = api(HttpMethod.Post, path, body).obj("search_categories")?.obj("room_events") ?: JsonObject(emptyMap())
        MatrixSearchPage(
            hits = events.arr("results").orEmpty().mapNotNull { r ->
                val result = r.jsonObject
                val e = result.obj("result") ?: return@mapNotNull null
                parseMessage(e.str("room_id") ?: "", e)?.let { MatrixSearchHit(it, result["rank"]?.let { v -> (v as? JsonPrimitive)?.doubleOrNull }) }
            },
            count = events.long("count"),
            highlights = events.arr("highlights")?.mapNotNull { it.strOrNull() }?.toSet().orEmpty(),
            nextBatch = events.str("next_batch"),
        )
    }

    suspend fun sendContent(roomId: String, content: JsonObject, type: String = "m.room.message"): Result<String> = runCatching {
        val txn = UUID.randomUUID().toString()
        api(HttpMethod.Put, "/rooms/${roomId.p()}/send/${type.p()}/$txn", content).str("event_id") ?: ""
    }

    suspend fun sendRaw(roomId: String, contentJson: String): Result<String> =
        runCatching { json.parseToJsonElement(contentJson).jsonObject }.fold({ sendContent(roomId, it) }, { Result.failure(it) })

    fun textContent(
        body: String,
        html: String? = null,
        mentionedUserIds: Set<String> = emptySet(),
        mentionsRoom: Boolean = false,
        replyTo: String? = null,
        threadRoot: String? = null,
        extra: Map<String, String?> = emptyMap(),
    ): JsonObject = buildJsonObject {
        put("msgtype", "m.text")
        put("body", body)
        if (html != null) { put("format", "org.matrix.custom.html"); put("formatted_body", html) }
        if (mentionedUserIds.isNotEmpty() || mentionsRoom) putJsonObject("m.mentions") {
            if (mentionedUserIds.isNotEmpty()) put("user_ids", JsonArray(mentionedUserIds.map { JsonPrimitive(it) }))
            if (mentionsRoom) put("room", true)
        }
        if (replyTo != null || threadRoot != null) putJsonObject("m.relates_to") {
            if (threadRoot != null) { put("rel_type", "m.thread"); put("event_id", threadRoot); put("is_falling_back", replyTo == null) }
            putJsonObject("m.in_reply_to") { put("event_id", replyTo ?: threadRoot) }
        }
        extra.forEach { (k, v) -> if (v != null) put(k, v) }
    }

    suspend fun edit(roomId: String, targetEventId: String, body: String, html: String?): Result<String> {
        val newContent = textContent(body, html)
        val content = buildJsonObject {
            newContent.forEach { (k, v) -> put(k, v) }
            put("body", "* $body")
            put("m.new_content", newContent)
            putJsonObject("m.relates_to") { put("rel_type", "m.replace"); put("event_id", targetEventId) }
        }
        return sendContent(roomId, content)
    }

    suspend fun redact(roomId: String, eventId: String, reason: String?): Result<Unit> = runCatching {
        val body = buildJsonObject { if (reason != null) put("reason", reason) }
        api(HttpMethod.Put, "/rooms/${roomId.p()}/redact/${eventId.p()}/${UUID.randomUUID()}", body)
        Unit
    }

    /** Sends a copy of [message] into [targetRoomId]; media keeps its mxc url. */
    suspend fun forward(targetRoomId: String, message: MatrixMessage): Result<Unit> {
        val msgtype = when (message.type) {
            MessageType.IMAGE, MessageType.STICKER -> "m.image"
            MessageType.VIDEO -> "m.video"
            MessageType.AUDIO -> "m.audio"
            MessageType.FILE -> "m.file"
            MessageType.NOTICE -> "m.notice"
            else -> "m.text"
        }
        val content = buildJsonObject {
            put("msgtype", msgtype)
            put("body", message.content)
            message.formattedBody?.let { put("format", message.format ?: "org.matrix.custom.html"); put("formatted_body", it) }
            message.mxcUrl?.let { put("url", it) }
            message.fileName?.let { put("filename", it) }
            if (message.mimeType != null || message.fileSize != null) putJsonObject("info") {
                message.mimeType?.let { put("mimetype", it) }
                message.fileSize?.let { put("size", it) }
            }
        }
        return sendContent(targetRoomId, content).map { }
    }

    suspend fun react(roomId: String, eventId: String, emoji: String): Result<Unit> = sendContent(
        roomId,
        buildJsonObject { putJsonObject("m.relates_to") { put("rel_type", "m.annotation"); put("event_id", eventId); put("key", emoji) } },
        type = "m.reaction",
    ).map { }

    suspend fun markRead(roomId: String, eventId: String): Result<Unit> = runCatching {
        api(HttpMethod.Post, "/rooms/${roomId.p()}/read_markers", buildJsonObject {
            put("m.fully_read", eventId); put("m.read", eventId)
        })
        roomData[roomId]?.let { it.unread = 0; it.highlight = 0 }
        publishRooms()
    }

    suspend fun markLatestEventRead(roomId: String): Result<Unit> {
        val last = _messages.value[roomId]?.lastOrNull() ?: return Result.success(Unit)
        return markRead(roomId, last.id)
    }

    suspend fun setPinned(roomId: String, eventId: String, pinned: Boolean): Result<Unit> = runCatching {
        val current = runCatching {
            api(HttpMethod.Get, "/rooms/${roomId.p()}/state/m.room.pinned_events/").arr("pinned")?.mapNotNull { it.strOrNull() }
        }.getOrNull().orEmpty()
        val next = if (pinned) (current - eventId) + eventId else current - eventId
        api(HttpMethod.Put, "/rooms/${roomId.p()}/state/m.room.pinned_events/", buildJsonObject {
            put("pinned", JsonArray(next.map { JsonPrimitive(it) }))
        })
        roomData[roomId]?.pinned = next
        publishRooms()
    }

    suspend fun setRoomMuted(roomId: String, muted: Boolean): Result<Unit> = runCatching {
        val path = "/pushrules/global/room/${roomId.p()}"
        if (muted) api(HttpMethod.Put, path, buildJsonObject { put("actions", buildJsonArray { add(JsonPrimitive("dont_notify")) }) })
        else runCatching { api(HttpMethod.Delete, path) }
        mutedStore.update { if (muted) it + roomId else it - roomId }
    }

    suspend fun setRoomFavorite(roomId: String, favorite: Boolean): Result<Unit> = runCatching {
        val me = requireSession().userId.p()
        val path = "/user/$me/rooms/${roomId.p()}/tags/m.favourite"
        if (favorite) api(HttpMethod.Put, path, buildJsonObject { put("order", 0.5) }) else api(HttpMethod.Delete, path)
        roomData[roomId]?.let { it.tags = if (favorite) it.tags + "m.favourite" else it.tags - "m.favourite" }
        publishRooms()
    }

    suspend fun setTyping(roomId: String, typing: Boolean): Result<Unit> = runCatching {
        val me = requireSession().userId.p()
        api(HttpMethod.Put, "/rooms/${roomId.p()}/typing/$me", buildJsonObject {
            put("typing", typing); if (typing) put("timeout", 30000)
        })
        Unit
    }

    suspend fun setPresence(online: Boolean): Result<Unit> = runCatching {
        val me = requireSession().userId.p()
        api(HttpMethod.Put, "/presence/$me/status", buildJsonObject { put("presence", if (online) "online" else "unavailable") })
        Unit
    }

    suspend fun setDisplayName(name: String?): Result<Unit> = runCatching {
        val me = requireSession().userId.p()
        api(HttpMethod.Put, "/profile/$me/displayname", buildJsonObject { put("displayname", name) })
        _ownDisplayName.value = name
    }

    suspend fun setAvatar(bytes: ByteArray, mimeType: String): Result<Unit> = runCatching {
        val mxc = upload(bytes, mimeType, null).getOrThrow()
        val me = requireSession().userId.p()
        api(HttpMethod.Put, "/profile/$me/avatar_url", buildJsonObject { put("avatar_url", mxc) })
        _ownAvatar.value = mxc
    }

    suspend fun profile(userId: String): Result<MatrixUserProfile> = runCatching {
        val p = api(HttpMethod.Get, "/profile/${userId.p()}")
        MatrixUserProfile(userId, p.str("displayname"), p.str("avatar_url"))
    }

    private suspend fun loadOwnProfile() {
        val me = requireSession().userId
        val p = profile(me).getOrThrow()
        _ownDisplayName.value = p.displayName
        _ownAvatar.value = p.avatarUrl
    }

    suspend fun createRoom(name: String, isDirect: Boolean, invite: List<String>): Result<String> = runCatching {
        val body = buildJsonObject {
            if (name.isNotBlank()) put("name", name)
            put("preset", if (isDirect) "trusted_private_chat" else "private_chat")
            put("is_direct", isDirect)
            put("invite", JsonArray(invite.map { JsonPrimitive(it) }))
        }
        val roomId = api(HttpMethod.Post, "/createRoom", body).str("room_id") ?: throw IOException("createRoom: no room_id")
        if (isDirect && invite.isNotEmpty()) runCatching {
            val me = requireSession().userId.p()
            val current = runCatching { api(HttpMethod.Get, "/user/$me/account_data/m.direct") }.getOrDefault(JsonObject(emptyMap()))
            val updated = buildJsonObject {
                current.forEach { (k, v) -> put(k, v) }
                invite.forEach { user ->
                    val list = (current[user] as? JsonArray).orEmpty().mapNotNull { it.strOrNull() } + roomId
                    put(user, JsonArray(list.distinct().map { JsonPrimitive(it) }))
                }
            }
            api(HttpMethod.Put, "/user/$me/account_data/m.direct", updated)
            directRooms.update { it + roomId }
        }
        roomId
    }

    suspend fun join(roomId: String): Result<Unit> = runCatching {
        api(HttpMethod.Post, "/join/${roomId.p()}", JsonObject(emptyMap()))
        roomData.getOrPut(roomId) { RoomData(roomId) }.membership = "join"
        publishRooms()
    }

    suspend fun leave(roomId: String): Result<Unit> = runCatching {
        api(HttpMethod.Post, "/rooms/${roomId.p()}/leave", JsonObject(emptyMap()))
        roomData[roomId]?.membership = "leave"
        publishRooms()
    }

    suspend fun invite(roomId: String, userId: String): Result<Unit> = runCatching {
        api(HttpMethod.Post, "/rooms/${roomId.p()}/invite", buildJsonObject { put("user_id", userId) })
        Unit
    }

    suspend fun upload(bytes: ByteArray, mimeType: String, fileName: String?, onProgress: ((Long, Long) -> Unit)? = null): Result<String> = runCatching {
        val s = requireSession()
        val url = "${s.homeserver}/_matrix/media/v3/upload" + (fileName?.let { "?filename=${it.encodeURLParameter()}" } ?: "")
        val response = http.request(url) {
            method = HttpMethod.Post
            header("Authorization", "Bearer ${s.accessToken}")
            contentType(ContentType.parse(mimeType))
            setBody(bytes)
        }
        onProgress?.invoke(bytes.size.toLong(), bytes.size.toLong())
        parseAnswer(response.status.value, response.bodyAsText()).str("content_uri") ?: throw IOException("upload: no content_uri")
    }

    suspend fun sendFile(roomId: String, bytes: ByteArray, mimeType: String, fileName: String): Result<Unit> = runCatching {
        val mxc = upload(bytes, mimeType, fileName).getOrThrow()
        val msgtype = when {
            mimeType.startsWith("image/") -> "m.image"
            mimeType.startsWith("video/") -> "m.video"
            mimeType.startsWith("audio/") -> "m.audio"
            else -> "m.file"
        }
        sendContent(roomId, buildJsonObject {
            put("msgtype", msgtype); put("body", fileName); put("filename", fileName); put("url", mxc)
            putJsonObject("info") { put("mimetype", mimeType); put("size", bytes.size) }
        }).getOrThrow()
        Unit
    }

    suspend fun mediaUploadLimit(): Long? = runCatching {
        val s = requireSession()
        call(HttpMethod.Get, "${s.homeserver}/_matrix/client/v1/media/config", null, s.accessToken).long("m.upload.size")
    }.getOrNull()

    /** Bytes of an mxc:// uri, through the authenticated media API. */
    suspend fun downloadMedia(mxcUri: String): ByteArray? = runCatching {
        val s = requireSession()
        val response = http.request(mediaHttpUrl(mxcUri)) {
            method = HttpMethod.Get
            header("Authorization", "Bearer ${s.accessToken}")
        }
        if (response.status.value !in 200..299) throw MatrixApiException(response.status.value, null, "media ${response.status.value}")
        response.readRawBytes()
    }.getOrNull()

    suspend fun downloadMediaForEvent(roomId: String, eventId: String): ByteArray? {
        val message = _messages.value[roomId]?.firstOrNull { it.id == eventId }
            ?: (lookupEvent(roomId, eventId).getOrNull() as? MatrixEventLookup.Found)?.message
        return message?.mxcUrl?.let { downloadMedia(it) }
    }

    fun mediaHttpUrl(mxc: String): String {
        if (!mxc.startsWith("mxc://")) return mxc
        val hs = session?.homeserver ?: return mxc
        return "$hs/_matrix/client/v1/media/download/${mxc.removePrefix("mxc://")}"
    }

    // endregion

    // region calls

    suspend fun startCall(roomId: String, video: Boolean, localSdp: String): Result<MatrixCall> = runCatching {
        val callId = UUID.randomUUID().toString()
        val call = MatrixCall(callId, roomId, video, MatrixCallState.INVITING, localSdp = localSdp, participants = listOfNotNull(userId))
        _activeCall.value = call
        sendContent(roomId, buildJsonObject {
            put("call_id", callId); put("version", "1"); put("party_id", partyId()); put("lifetime", 60000)
            putJsonObject("offer") { put("type", "offer"); put("sdp", localSdp) }
        }, type = "m.call.invite").getOrThrow()
        call
    }

    suspend fun answerCall(callId: String, localSdp: String): Result<Unit> = runCatching {
        val call = _activeCall.value?.takeIf { it.callId == callId } ?: throw IllegalStateException("No existe la llamada $callId")
        sendContent(call.roomId, buildJsonObject {
            put("call_id", callId); put("version", "1"); put("party_id", partyId())
            putJsonObject("answer") { put("type", "answer"); put("sdp", localSdp) }
        }, type = "m.call.answer").getOrThrow()
        _activeCall.value = call.copy(state = MatrixCallState.CONNECTED, localSdp = localSdp)
    }

    suspend fun hangupCall(callId: String): Result<Unit> = runCatching {
        val call = _activeCall.value?.takeIf { it.callId == callId } ?: return@runCatching
        _activeCall.value = call.copy(state = MatrixCallState.ENDED)
        sendContent(call.roomId, buildJsonObject {
            put("call_id", callId); put("version", "1"); put("party_id", partyId()); put("reason", "user_hangup")
        }, type = "m.call.hangup").getOrThrow()
        Unit
    }

    private fun partyId(): String = session?.deviceId ?: "desktop"

    // endregion

    // region http

    private fun requireSession(): Session = session ?: throw IllegalStateException("Matrix no ha iniciado sesión")

    private suspend fun api(method: HttpMethod, path: String, body: JsonElement? = null, s: Session = requireSession()): JsonObject =
        call(method, "${s.homeserver}/_matrix/client/v3$path", body, s.accessToken)

    private suspend fun call(method: HttpMethod, url: String, body: JsonElement?, token: String?): JsonObject {
        val response = try {
            http.request(url) {
                this.method = method
                if (token != null) header("Authorization", "Bearer $token")
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body.toString())
                }
            }
        } catch (e: Exception) {
            _syncDiagnostics.update { it?.copy(lastHttpFailure = "${method.value} ${url.substringBefore('?')}: ${e.message}", lastHttpFailureAtMs = System.currentTimeMillis()) }
            throw if (e is IOException) e else IOException(e.message, e)
        }
        return parseAnswer(response.status.value, response.bodyAsText())
    }

    private fun parseAnswer(status: Int, text: String): JsonObject {
        val obj = runCatching { json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())
        if (status !in 200..299) {
            _syncDiagnostics.update { it?.copy(lastHttpFailure = "$status ${obj.str("errcode")}", lastHttpFailureAtMs = System.currentTimeMillis()) }
            throw MatrixApiException(status, obj.str("errcode"), obj.str("error") ?: "HTTP $status")
        }
        return obj
    }

    private fun String.p(): String = encodeURLPathPart()

    // endregion

    internal fun dispose() {
        disposed = true
        stop()
        http.close()
    }

    companion object {
        private const val TAG = "[MATRIX]"
        const val KEY_CHAIN_ROOT = "backoffice_chain_root"
        const val KEY_REACTION_TERM = "reaction_required_term"
        const val KEY_REACTION_DUE = "reaction_required_due"
        const val KEY_DUTY_AGENT = "duty_agent_id"
        const val KEY_BACKOFFICE = "backoffice"
        private const val SYNC_FILTER = """{"room":{"timeline":{"limit":30},"state":{"lazy_load_members":false}}}"""
    }
}

private fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject
private fun JsonObject.arr(key: String): JsonArray? = this[key] as? JsonArray
private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull && it.isString }?.content
private fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull
private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
private fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
private fun JsonElement.strOrNull(): String? = (this as? JsonPrimitive)?.contentOrNull
