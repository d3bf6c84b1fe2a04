// Stands in for the push channels: the Centrifugo gateway (ws-gateway.* /connection/websocket,
// JSON protocol: connect, subscribe, unsubscribe, publish, ping/pong, pushed publications) and
// the socket.io servers, handed on to netty-socketio on 127.0.0.1:9092 behind the HTTPS port:
// contact centre (engine path /api/protected/socket.io, namespace /v2), notificator (/socket.io,
// namespace /socket/protected, event notification_event) and QR login (/socket.io, namespace
// /socket.io/public, "message" frames of the qr_code_authorization conversation).
package stubs.server

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receiveChannel
import io.ktor.server.request.uri
import io.ktor.server.response.header
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.toByteArray
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.net.http.WebSocket
import java.util.UUID
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap

/**
 * Handles the app's push channels in two ways. Centrifugo websocket commands are answered here
 * directly. socket.io traffic, whether HTTP polling or websocket frames, is passed on to the local
 * netty-socketio server started by startSocketIo. pushEvent and approveQr send events into the
 * namespaces of that socket.io server, and pushEvent also publishes to the Centrifugo
 * contact-center channel through centrifugoPublish.
 */
private const val SOCKET_IO_PORT = 9092
private const val CONTACT_CENTER_NAMESPACE = "/v2"
private const val NOTIFICATOR_NAMESPACE = "/socket/protected"
private const val QR_NAMESPACE = "/socket.io/public"

private var socketIo: SocketIOServer? = null
private val http = HttpClient.newHttpClient()

/** QR sessions: token shown in the code -> socket.io client waiting for it, oldest first. */
private val qrSessions: MutableMap<String, com.corundumstudio.socketio.SocketIOClient> = java.util.Collections.synchronizedMap(LinkedHashMap())
/** Access tokens of approved QR sessions, spent by complete-qr-session. */
val qrAccessTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

private fun qrFrame(payload: Map<String, Any?>): String =
    obj("cmd" to "qr_code_authorization", "payload" to payload).toString()

fun startSocketIo() {
    val server = SocketIOServer(Configuration().apply {
        hostname = "127.0.0.1"
        port = SOCKET_IO_PORT
        context = "/socket.io"
        socketConfig.isReuseAddress = true
    })
    server.addNamespace(CONTACT_CENTER_NAMESPACE)
    server.addNamespace(NOTIFICATOR_NAMESPACE)
    server.addNamespace(QR_NAMESPACE).addEventListener("message", Any::class.java) { client, data, _ ->
        val frame = runCatching { Json.parseToJsonElement(if (data is String) data else toJson(data).toString()) as JsonObject }.getOrNull()
        val payload = frame?.get("payload") as? JsonObject
        if (frame?.str("cmd") == "qr_code_authorization" && payload?.str("eventType") == "generate") {
            val token = UUID.randomUUID().toString()
            qrSessions[token] = client
            // The code names where the sign-in goes and where it comes from, as the generate frame's destination says.
            val destination = payload["destination"] as? JsonObject
            val route = listOf("dst", "src").mapNotNull { key -> destination?.str(key)?.let { "&$key=${java.net.URLEncoder.encode(it, Charsets.UTF_8)}" } }
            client.sendEvent("message", qrFrame(mapOf("eventType" to "waiting_for_scan",
                "qrCodeUrl" to "mcnapp://external-auth?token=$token${route.joinToString("")}")))
            println("[qr] waiting for scan: type \"qr $token\" (or \"qr\") to approve")
        }
    }
    server.start()
    socketIo = server
}

fun stopSocketIo() { socketIo?.stop() }

/** True while a QR sign-in shows [token] and waits for a scan. */
fun qrSessionWaits(token: String): Boolean = qrSessions.containsKey(token)

/** Approves the QR session [token] (the newest when null), as a scan on a signed-in phone does. */
fun approveQr(token: String?): String {
    val key = token ?: synchronized(qrSessions) { qrSessions.keys.lastOrNull() } ?: return "[qr] no session"
    val client = qrSessions.remove(key) ?: return "[qr] no session $key"
    val access = "qr-${UUID.randomUUID()}"
    qrAccessTokens += access
    client.sendEvent("message", qrFrame(mapOf("eventType" to "authorization_result",
        "result" to mapOf("status" to "success", "sessionData" to mapOf("accessToken" to access)))))
    return "[qr] approved $key"
}

/** One-time tokens of the sign-in codes the personal cabinet shows, spent by login/mobile. */
val cabinetQrTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

/** The personal cabinet shows a sign-in code for this app: a new one-time token in the link the sign-in screen reads. */
fun cabinetSignInLink(): String {
    val token = UUID.randomUUID().toString()
    cabinetQrTokens += token
    return "mcnapp://internal-auth?token=$token&dst=desktop&src=lk"
}

/** Sends [event] with [json] to the socket.io clients; notification_event also lands in the in-app list. */
fun pushEvent(event: String, json: String): String {
    val server = socketIo ?: return "[live] socket.io not started"
    val data = runCatching { Json.parseToJsonElement(json) }.getOrElse { return "[live] not JSON: $json" }
    val plain = jsonToPlain(data)
    return if (event == "notification_event") {
        val stored = addNotification((data as? JsonObject)?.str("title") ?: "Notification", (data as? JsonObject)?.str("text") ?: json)
        server.getNamespace(NOTIFICATOR_NAMESPACE).broadcastOperations.sendEvent(event, jsonToPlain(stored))
        "[live] $event to notificator"
    } else {
        server.getNamespace(CONTACT_CENTER_NAMESPACE).broadcastOperations.sendEvent(event, plain)
        centrifugoPublish("contact-center", data as? JsonObject ?: obj("value" to data))
        "[live] $event to contact centre"
    }
}

/** JsonElement to Maps/Lists/primitives, which netty-socketio's Jackson writes back as JSON. */
private fun jsonToPlain(element: kotlinx.serialization.json.JsonElement): Any? = when (element) {
    is JsonObject -> element.mapValues { jsonToPlain(it.value) }
    is kotlinx.serialization.json.JsonArray -> element.map(::jsonToPlain)
    is kotlinx.serialization.json.JsonNull -> null
    is kotlinx.serialization.json.JsonPrimitive -> if (element.isString) element.content
        else element.content.toBooleanStrictOrNull() ?: element.content.toLongOrNull() ?: element.content.toDoubleOrNull()
}

// ── Centrifugo ──

private class CentrifugoClient(val session: DefaultWebSocketServerSession, val id: String) {
    val channels: MutableSet<String> = ConcurrentHashMap.newKeySet()
}
private val centrifugoClients = ConcurrentHashMap<String, CentrifugoClient>()
private val channelOffsets = ConcurrentHashMap<String, Long>()

/** Publishes [data] to every Centrifugo client subscribed to [channel]. */
fun centrifugoPublish(channel: String, data: JsonObject) {
    val offset = channelOffsets.merge(channel, 1L, Long::plus)
    val push = obj("push" to obj("channel" to channel, "pub" to obj("data" to data, "offset" to offset))).toString()
    centrifugoClients.values.filter { channel in it.channels }.forEach { client ->
        client.session.launch { runCatching { client.session.send(Frame.Text(push)) } }
    }
}

private suspend fun centrifugoSession(session: DefaultWebSocketServerSession) {
    val client = CentrifugoClient(session, UUID.randomUUID().toString())
    centrifugoClients[client.id] = client
    try {
        for (frame in session.incoming) {
            if (frame !is Frame.Text) continue
            val replies = frame.readText().lines().filter { it.isNotBlank() }.mapNotNull { line ->
                val command = runCatching { Json.parseToJsonElement(line) as JsonObject }.getOrNull() ?: return@mapNotNull null
                val id = command.str("id")
                when {
                    command.isEmpty() -> null // pong
                    "connect" in command -> obj("id" to id?.toLong(), "connect" to obj("client" to client.id, "version" to "5.4.0", "ping" to 25, "pong" to true))
                    "subscribe" in command -> {
                        // Any channel is joined with no subscription token or permission check,
                        // unlike Centrifugo, where a channel can require one. Offsets come from
                        // the in-memory counter that centrifugoPublish advances, and nothing can
                        // be recovered.
                        val channel = (command["subscribe"] as JsonObject).str("channel").orEmpty()
                        client.channels += channel
                        obj("id" to id?.toLong(), "subscribe" to obj("recoverable" to false, "offset" to (channelOffsets[channel] ?: 0)))
                    }
                    "unsubscribe" in command -> {
                        client.channels -= (command["unsubscribe"] as JsonObject).str("channel").orEmpty()
                        obj("id" to id?.toLong(), "unsubscribe" to obj())
                    }
                    "publish" in command -> {
                        // Every client publication is relayed to subscribers, unlike Centrifugo,
                        // which accepts a publish from a client only when the channel's namespace
                        // allows it.
                        val publish = command["publish"] as JsonObject
                        centrifugoPublish(publish.str("channel").orEmpty(), publish["data"] as? JsonObject ?: obj())
                        obj("id" to id?.toLong(), "publish" to obj())
                    }
                    "ping" in command -> obj("id" to id?.toLong(), "ping" to obj())
                    else -> obj("id" to id?.toLong(), "error" to obj("code" to 103, "message" to "not available"))
                }
            }
            if (replies.isNotEmpty()) session.send(Frame.Text(replies.joinToString("\n")))
        }
    } finally {
        centrifugoClients.remove(client.id)
    }
}

// ── socket.io hand-on: polling over HTTP, websocket frame by frame ──

/** The engine path the client used, rewritten onto the one socket.io server. */
private fun socketIoTarget(uri: String): String =
    "127.0.0.1:$SOCKET_IO_PORT" + uri.replaceFirst("/api/protected/socket.io", "/socket.io")

private fun Route.socketIoHandOn(path: String) {
    webSocket("$path/") { pipeWebSocket(this, "ws://" + socketIoTarget(call.request.uri)) }
    route("$path/") {
        handle {
            val request = HttpRequest.newBuilder(URI("http://" + socketIoTarget(call.request.uri)))
                .method(call.request.httpMethod.value, HttpRequest.BodyPublishers.ofByteArray(call.receiveChannel().toByteArray()))
            call.request.headers["Content-Type"]?.let { request.header("Content-Type", it) }
            call.request.headers["Cookie"]?.let { request.header("Cookie", it) }
            val answer = http.sendAsync(request.build(), HttpResponse.BodyHandlers.ofByteArray()).await()
            answer.headers().firstValue("Set-Cookie").ifPresent { call.response.header("Set-Cookie", it) }
            val type = answer.headers().firstValue("Content-Type").map(ContentType::parse).orElse(ContentType.Text.Plain)
            call.respondBytes(answer.body(), type, HttpStatusCode.fromValue(answer.statusCode()))
        }
    }
}

private suspend fun pipeWebSocket(session: DefaultWebSocketServerSession, target: String) {
    val toClient = Channel<String>(Channel.UNLIMITED)
    val closed = CompletableDeferred<Unit>()
    val upstream = http.newWebSocketBuilder().buildAsync(URI(target), object : WebSocket.Listener {
        private val text = StringBuilder()
        override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
            text.append(data)
            if (last) { toClient.trySend(text.toString()); text.clear() }
            webSocket.request(1)
            return null
        }
        override fun onClose(webSocket: WebSocket, statusCode: Int, reason: String?): CompletionStage<*>? {
            closed.complete(Unit); toClient.close(); return null
        }
        override fun onError(webSocket: WebSocket, error: Throwable) { closed.complete(Unit); toClient.close() }
    }).await()
    val forward = session.launch { for (text in toClient) session.send(Frame.Text(text)) }
    try {
        for (frame in session.incoming) if (frame is Frame.Text) upstream.sendText(frame.readText(), true).await()
    } finally {
        runCatching { upstream.sendClose(WebSocket.NORMAL_CLOSURE, "").await() }
        forward.cancel()
    }
}

fun Route.liveRoutes() {
    webSocket("/connection/websocket") { centrifugoSession(this) }
    socketIoHandOn("/socket.io")
    socketIoHandOn("/api/protected/socket.io")
}
