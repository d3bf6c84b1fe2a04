/*
 * Creates a translation session over REST, then streams PCM audio to the server over a WebSocket
 * and turns the server's JSON text messages into events and transcript segments. connect() posts
 * the session request, reads the returned sessionId, and launches a coroutine in the caller's
 * scope that owns the WebSocket and reads incoming frames into handleServerMessage. sendAudio only
 * forwards audio after the server has sent "connection.established", which sets isSessionReady.
 * Every outcome, including failures, reaches callers through the events SharedFlow rather than
 * through exceptions. disconnect() resets the shared connection state so connect() can be called
 * again.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.service.translation.RealtimeTranslationConfig
import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import com.norravan.softphone.core_data.network.platformHttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.encodeURLQueryComponent
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.websocket.CloseReason
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Servicio de traducción en tiempo real a través de un servidor de traducción.
 *
 * Flujo:
 * 1. POST /session/create  → crea sesión, devuelve sessionId
 * 2. WebSocket wss://host/realtime/{sessionId}  → conexión bidireccional
 * 3. Enviar frames binarios de audio PCM
 * 4. Recibir eventos de transcripción/traducción como JSON texto
 *
 * @param inputSpeaker  El speaker de los audios que se ENVÍAN (entrada al traductor)
 * @param outputSpeaker El speaker que se asigna a las traducciones que LLEGAN (salida)
 * @param directionTag  Etiqueta legible usada en los logs ("R→L" o "L→R")
 */
class RealtimeTranslationService(
    val inputSpeaker: TranscriptSpeaker = TranscriptSpeaker.REMOTE,
    val outputSpeaker: TranscriptSpeaker = TranscriptSpeaker.LOCAL,
    val directionTag: String = "R→L"
) {
    /**
     * Decoding here only goes through parseToJsonElement, and ignoreUnknownKeys lets the server
     * add fields without breaking parsing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * One client serves both the session POST and the WebSocket, and it sends a ping every 20
     * seconds to keep the socket alive between audio frames.
     */
    private val httpClient = platformHttpClient {
        install(ContentNegotiation) { json(json) }
        install(WebSockets) { pingIntervalMillis = 20.seconds.inWholeMilliseconds }
    }

    /**
     * Set only from inside the launched WebSocket block, so it stays null between connect()
     * returning and the socket actually opening; sendAudio and isConnected read it without
     * locking.
     */
    private var webSocketSession: DefaultWebSocketSession? = null
    /**
     * Holds the reader coroutine so disconnect() can cancel it.
     */
    private var serviceJob: Job? = null
    private var sessionId: String? = null

    /**
     * true cuando el servidor envió "connection.established".
     * Mientras sea false, sendAudio descarta frames.
     */
    @Volatile private var isSessionReady: Boolean = false

    /**
     * With 128 extra slots and DROP_OLDEST, emit never suspends, so a slow collector cannot stall
     * the frame reader, but once 128 events are pending the oldest are lost; replay is 0, so late
     * collectors miss earlier events.
     */
    private val _events = MutableSharedFlow<RealtimeTranslationEvent>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events: SharedFlow<RealtimeTranslationEvent> = _events.asSharedFlow()

    /**
     * Only completed translations are appended here; input-side transcriptions are emitted as
     * events but never stored.
     */
    private val _transcriptionSegments = MutableStateFlow<List<TranscriptSegment>>(emptyList())
    val transcriptionSegments: StateFlow<List<TranscriptSegment>> = _transcriptionSegments.asStateFlow()

    /**
     * Accumulates translation deltas until a matching "done" message arrives, which flushes it.
     */
    private var currentTranslationBuffer = StringBuilder()

    /**
     * False until the WebSocket block has started, and again once the finally block clears the
     * session.
     */
    val isConnected: Boolean get() = webSocketSession?.isActive == true

    // ─── Público ──────────────────────────────────────────────────────────────

    suspend fun connect(config: RealtimeTranslationConfig, scope: CoroutineScope) {
        // Closes any previous socket and resets shared state first, so two reader coroutines never
        // feed the same flows.
        disconnect()
        isSessionReady = false
        try {
            println("[$directionTag] Creando sesión en ${config.serverUrl}/session/create")

            // Sanitizar idiomas: valores vacíos o "auto" se sustituyen por un idioma por defecto.
            val safeSourceLanguage = config.sourceLanguage.trim().lowercase()
                .let { if (it.isBlank() || it == "auto") "en" else it }
            // For example, a source of " AUTO " becomes "auto" and then "en", and a blank target
            // becomes "es".
            val safeTargetLanguage = config.targetLanguage.trim().lowercase()
                .let { if (it.isBlank() || it == "auto") "es" else it }

            // 1) Crear sesión REST
            val response = httpClient.post("${config.serverUrl}/session/create") {
                contentType(ContentType.Application.Json)
                // The same key is later put in the WebSocket URL query, since the socket
                // connection sends no custom header.
                header("X-API-Key", config.apiKey)
                setBody(
                    json.encodeToString(
                        CreateSessionRequest.serializer(),
                        CreateSessionRequest(
                            sourceLanguage = safeSourceLanguage,
                            targetLanguage = safeTargetLanguage,
                            voice = config.voice,
                            modelProfile = config.modelProfile,
                            voiceId = config.voiceId,
                            voiceProvider = config.voiceProvider,
                            metadata = mapOf(
                                "client" to "TorbeTo",
                                "version" to "1.0",
                                "direction" to directionTag
                            )
                        )
                    )
                )
            }

            // A non-2xx reply is reported as an Error event with the status code and body, and no
            // WebSocket is opened.
            if (!response.status.isSuccess()) {
                val body = response.bodyAsText()
                println("[$directionTag] Error creando sesión: ${response.status} — $body")
                _events.emit(RealtimeTranslationEvent.Error("Error al crear sesión [$directionTag]: ${response.status.value} — $body"))
                return
            }

            // 2) Extraer sessionId
            val responseBody = json.parseToJsonElement(response.bodyAsText()).jsonObject
            // A missing field, a JSON null or a non-primitive value leaves sid null and ends the
            // connection attempt.
            val sid = responseBody["sessionId"]?.jsonPrimitive?.contentOrNull

            if (sid == null) {
                println("[$directionTag] Respuesta sin sessionId: $responseBody")
                _events.emit(RealtimeTranslationEvent.Error("El servidor no devolvió sessionId [$directionTag]"))
                return
            }

            sessionId = sid
            // The session ID is stored so "connection.established" can fall back to it when its
            // message carries none.
            val wsUrl = buildWsUrl(config.serverUrl, sid, config.apiKey)
            // La URL lleva la API key en la query; no se registra en el log
            println("[$directionTag] Conectando WebSocket: ${wsUrl.substringBefore('?')}")

            // 3) Conectar WebSocket
            serviceJob = scope.launch {
                // connect() returns once this coroutine is launched; connection success is only
                // signalled later by a Connected event.
                try {
                    httpClient.webSocket(wsUrl) {
                        webSocketSession = this
                        println("[$directionTag] WebSocket conectado, sesión: $sid")
                        // NO emitimos Connected aquí — esperamos confirmación del servidor
                        // con "connection.established" en handleServerMessage.

                        for (frame in incoming) {
                            // Translated audio arrives inside JSON text frames, so binary and
                            // other frame types are ignored, and a Close frame ends the loop.
                            when (frame) {
                                is Frame.Text -> handleServerMessage(frame.readText())
                                is Frame.Close -> break
                                else -> {}
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation from disconnect() or the parent scope is rethrown so it is not
                    // reported as a connection error.
                    throw e
                } catch (e: Exception) {
                    println("[$directionTag] Error WebSocket: ${e.message}")
                    _events.emit(RealtimeTranslationEvent.Error("Error de conexión [$directionTag]: ${e.message ?: "error desconocido"}"))
                } finally {
                    // Runs on every exit path, so each launched session ends with exactly one
                    // Disconnected event, after an Error event if one was raised.
                    isSessionReady = false
                    webSocketSession = null
                    _events.emit(RealtimeTranslationEvent.Disconnected)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so a caller's cancellation during the POST propagates instead of becoming
            // an Error event.
            throw e
        } catch (e: Exception) {
            println("[$directionTag] Error de conexión: ${e.message}")
            _events.emit(RealtimeTranslationEvent.Error("Error de conexión [$directionTag]: ${e.message ?: "error desconocido"}"))
        }
    }

    @Volatile private var sendCount = 0

    /** Envía frames de audio PCM en tiempo real */
    suspend fun sendAudio(pcmData: ByteArray) {
        // Read once into a local so a concurrent disconnect() cannot null it between the checks
        // and the send.
        val session = webSocketSession
        if (session == null) {
            // The drop logs in this method print only while no frame has been sent since the last
            // disconnect(), so once audio has flowed later drops are silent.
            if (sendCount == 0) println("[$directionTag] sendAudio: webSocketSession es NULL")
            return
        }
        if (!session.isActive) {
            if (sendCount == 0) println("[$directionTag] sendAudio: session no activa")
            return
        }
        // Se descartan frames hasta que el servidor confirme la sesión (isSessionReady).
        if (!isSessionReady) {
            if (sendCount == 0) println("[$directionTag] sendAudio: session NO ready (isSessionReady=false)")
            return
        }
        try {
            // Each chunk is sent as a single final binary frame.
            session.send(Frame.Binary(true, pcmData))
            // Logs the first send and every 500th, for example #1, #500 and #1000.
            sendCount++
            if (sendCount == 1 || sendCount % 500 == 0) {
                println("[$directionTag] sendAudio #$sendCount: ${pcmData.size} bytes enviados")
            }
        } catch (e: Exception) {
            // Send failures are only logged; the frame is lost and no event is emitted, leaving
            // the reader coroutine to report the socket's end.
            println("[$directionTag] sendAudio error: ${e.message}")
        }
    }

    suspend fun disconnect() {
        try {
            // Close errors are swallowed so the state reset below always runs.
            webSocketSession?.close(
                reason = CloseReason(CloseReason.Codes.NORMAL, "Llamada terminada")
            )
        } catch (_: Exception) {}
        // Cancelling the job triggers its finally block, which emits Disconnected.
        serviceJob?.cancel()
        serviceJob = null
        webSocketSession = null
        sessionId = null
        isSessionReady = false
        sendCount = 0
        // Any partial translation still buffered is discarded rather than turned into a segment.
        currentTranslationBuffer.clear()
    }

    fun clearTranscription() {
        // Leaves the connection untouched, so new translations keep appending after the clear.
        _transcriptionSegments.value = emptyList()
        currentTranslationBuffer.clear()
    }

    // ─── Mensajes del servidor ────────────────────────────────────────────────

    private suspend fun handleServerMessage(text: String) {
        try {
            val msg = json.parseToJsonElement(text).jsonObject
            // Messages without a string "type" are dropped silently.
            val type = msg["type"]?.jsonPrimitive?.contentOrNull ?: return

            when (type) {
                // ── Transcripción del AUDIO ORIGINAL (input → inputSpeaker) ──────────
                "conversation.item.input_audio_transcription.done",
                "conversation.item.input_audio_transcription.completed" -> {
                    // Blank or missing transcripts produce no event; the text is trimmed before it
                    // becomes a segment.
                    val transcript = msg["transcript"]?.jsonPrimitive?.contentOrNull
                    if (!transcript.isNullOrBlank()) {
                        val seg = buildSegment(transcript.trim(), inputSpeaker)
                        _events.emit(RealtimeTranslationEvent.TranscriptionReceived(seg))
                        println("[$directionTag] INPUT (${inputSpeaker.name}): ${transcript.trim()}")
                    }
                }

                // ── Transcripción de la TRADUCCIÓN (OUTPUT) ──────────────────────────
                "response.audio_transcript.delta",
                "response.output_audio_transcript.delta" -> {
                    val delta = msg["delta"]?.jsonPrimitive?.contentOrNull
                    // Whitespace-only deltas are skipped, so they are neither buffered nor
                    // emitted.
                    if (!delta.isNullOrBlank()) {
                        currentTranslationBuffer.append(delta)
                        _events.emit(RealtimeTranslationEvent.TranslationDelta(delta))
                    }
                }

                "response.audio_transcript.done",
                "response.output_audio_transcript.done" -> {
                    // Prefers the server's full transcript; otherwise the buffered deltas are
                    // used, so deltas "Hola" and "mundo!" followed by a done without "transcript"
                    // yield "Holamundo!".
                    val fullText = msg["transcript"]?.jsonPrimitive?.contentOrNull
                        ?.takeIf { it.isNotBlank() }?.trim()
                        ?: currentTranslationBuffer.toString().trim().takeIf { it.isNotBlank() }
                    // Cleared on every done, even when nothing is emitted, so the next response
                    // starts empty.
                    currentTranslationBuffer.clear()
                    if (!fullText.isNullOrBlank()) {
                        val seg = buildSegment(fullText, outputSpeaker)
                        appendSegment(seg)
                        _events.emit(RealtimeTranslationEvent.TranslationComplete(fullText))
                        println("[$directionTag] OUTPUT (${outputSpeaker.name}): $fullText")
                    }
                }

                // ── Audio traducido para reproducir ──────────────────────────────────
                "response.audio.delta",
                "response.output_audio.delta" -> {
                    // The audio stays a base64 string here; decoding is left to whoever collects
                    // TranslatedAudioReceived.
                    val delta = msg["delta"]?.jsonPrimitive?.contentOrNull
                    if (!delta.isNullOrBlank()) {
                        println("[$directionTag] response.audio.delta recibido (${delta.length} chars base64)")
                        _events.emit(RealtimeTranslationEvent.TranslatedAudioReceived(delta))
                    }
                }

                // ── Sesión lista ─────────────────────────────────────────────────────
                "connection.established" -> {
                    val sid = msg["sessionId"]?.jsonPrimitive?.contentOrNull ?: sessionId ?: ""
                    // Only this message opens the gate in sendAudio; audio sent before it is
                    // dropped, not queued.
                    isSessionReady = true
                    _events.emit(RealtimeTranslationEvent.Connected(sid))
                    println("[$directionTag] connection.established sessionId=$sid")
                }

                "session.created",
                "session.updated" -> {
                    // Loguear configuración confirmada por el servidor
                    val sess = msg["session"]?.jsonObject
                    // If "modalities" is not an array, jsonArray throws and the whole message ends
                    // up in the parse-error log below.
                    val modalities = sess?.get("modalities")?.jsonArray?.map { it.jsonPrimitive.content }
                    val instructions = sess?.get("instructions")?.jsonPrimitive?.contentOrNull?.take(100)
                    val voice = sess?.get("voice")?.jsonPrimitive?.contentOrNull
                    val inputFmt = sess?.get("input_audio_format")?.jsonPrimitive?.contentOrNull
                    val outputFmt = sess?.get("output_audio_format")?.jsonPrimitive?.contentOrNull
                    println("[$directionTag] $type: modalities=$modalities, voice=$voice, inputFmt=$inputFmt, outputFmt=$outputFmt, instructions=${instructions ?: "null"}")
                }

                // ── Error del servidor ───────────────────────────────────────────────
                "error" -> {
                    // Tries the error object's "message", then a string error, then the error's
                    // raw JSON, then a top-level "message", and finally a fixed fallback text.
                    val errorMsg = msg["error"]?.let { e ->
                        if (e is JsonObject) e["message"]?.jsonPrimitive?.contentOrNull ?: e.toString()
                        else if (e is JsonPrimitive) e.contentOrNull
                        else e.toString()
                    } ?: msg["message"]?.jsonPrimitive?.contentOrNull
                    ?: "Error desconocido del servidor"
                    println("[$directionTag] Error del servidor: $errorMsg")
                    _events.emit(RealtimeTranslationEvent.Error(errorMsg))
                }

                "response.done" -> {
                    println("[$directionTag] response.done recibido")
                    // Emitted on its own, without flushing currentTranslationBuffer; only a
                    // transcript "done" message does that.
                    _events.emit(RealtimeTranslationEvent.ResponseDone)
                }

                "ping", "heartbeat" -> {}

                else -> println("[$directionTag] Mensaje desconocido tipo=$type — ${text.take(300)}")
            }
        } catch (e: Exception) {
            // Malformed JSON or a non-object message is logged with up to 200 characters of the
            // raw text and otherwise ignored, so one bad message does not stop the reader.
            println("[$directionTag] Error parseando mensaje: ${e.message} — raw: ${text.take(200)}")
        }
    }

    private fun buildSegment(text: String, speaker: TranscriptSpeaker): TranscriptSegment {
        // The same arrival time is passed for both timestamps, followed by a fixed 1.0f.
        val now = Clock.System.now().toEpochMilliseconds()
        return TranscriptSegment(
            text,
            now,
            now,
            speaker,
            1.0f
        )
    }

    private fun appendSegment(segment: TranscriptSegment) {
        // update retries its function under contention, so appending cannot lose a concurrent
        // change to the list.
        _transcriptionSegments.update { it + segment }
    }

    private fun buildWsUrl(serverUrl: String, sessionId: String, apiKey: String): String {
        val wsBase = serverUrl.trimEnd('/')
            .replace("https://", "wss://")
            .replace("http://", "ws://")
        // Encoding keeps reserved characters in the key from breaking the query, so "&" becomes
        // "%26".
        val encodedKey = apiKey.encodeURLQueryComponent()
        return "$wsBase/realtime/$sessionId?api_key=$encodedKey"
    }

    /**
     * Json's encodeDefaults is off by default, so any field whose value equals its declared
     * default is left out of the request body.
     */
    @Serializable
    private data class CreateSessionRequest(
        val sourceLanguage: String,
        val targetLanguage: String,
        val voice: String = "ash",
        val modelProfile: String = "economy",
        val voiceId: String = "",
        val voiceProvider: String = "",
        val metadata: Map<String, String> = emptyMap()
    )
}
