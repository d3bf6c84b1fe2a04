/*
 * Sends a recorded call's audio file to a transcription server and turns the JSON reply into a
 * PostCallTranscriptionResult. transcribeRecording reads the file, creates an analysis session,
 * then uploads the audio as a multipart form to that session. The order is fixed because the
 * upload URL needs the sessionId returned by the first request. Both requests send the API key in
 * an X-API-Key header. An unreadable file, a non-success status or a missing sessionId throws
 * inside runCatching and comes back as a failed Result.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionResult
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.repository.PostCallTranscriptionRepository
import com.norravan.softphone.core_data.network.platformHttpClient
import com.norravan.softphone.kmp.platform.readBinaryFile
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class PostCallTranscriptionRepositoryImpl : PostCallTranscriptionRepository {

    /**
     * One lenient Json instance serves both the content-negotiation plugin and the manual encode
     * and parse calls below, so extra fields in server replies are tolerated.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    private val httpClient = platformHttpClient {
        install(ContentNegotiation) {
            json(json)
        }
    }

    override suspend fun transcribeRecording(
        serverUrl: String,
        apiKey: String,
        language: String,
        audioFilePath: String
    ): Result<PostCallTranscriptionResult> {
        return runCatching {
            val baseUrl = serverUrl.trimEnd('/')
            // The whole file is read into memory before any request, so a missing file fails
            // without creating a server session.
            val audioBytes = readBinaryFile(audioFilePath)
                ?: error("No se pudo leer el archivo de audio: $audioFilePath")
            val fileName = extractFileName(audioFilePath)

            val sessionId = createAnalysisSession(
                baseUrl = baseUrl,
                apiKey = apiKey,
                language = language
            )

            uploadAudioAndParseResult(
                baseUrl = baseUrl,
                apiKey = apiKey,
                sessionId = sessionId,
                fileName = fileName,
                audioBytes = audioBytes
            )
        }
    }

    private suspend fun createAnalysisSession(
        baseUrl: String,
        apiKey: String,
        language: String
    ): String {
        val response = httpClient.post("$baseUrl/session/analysis/create") {
            header("X-API-Key", apiKey)
            // The content type is set by hand because the body is an already encoded JSON string,
            // not an object for the plugin to serialize.
            header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            setBody(
                json.encodeToString(
                    AnalysisSessionCreateRequest.serializer(),
                    AnalysisSessionCreateRequest(
                        language = language,
                        enableRecording = false
                    )
                )
            )
        }

        // The response body goes into the error message so the server's reason reaches the failed
        // Result.
        if (!response.status.isSuccess()) {
            val body = response.bodyAsText()
            error("Error al crear sesión de análisis: ${response.status.value} - $body")
        }

        // jsonObject throws if the reply is not a JSON object, which also ends up as a failed
        // Result.
        val root = json.parseToJsonElement(response.bodyAsText()).jsonObject
        return root["sessionId"]?.jsonPrimitive?.content
            ?: error("El servidor no devolvió sessionId")
    }

    private suspend fun uploadAudioAndParseResult(
        baseUrl: String,
        apiKey: String,
        sessionId: String,
        fileName: String,
        audioBytes: ByteArray
    ): PostCallTranscriptionResult {
        val response = httpClient.submitFormWithBinaryData(
            url = "$baseUrl/session/analysis/$sessionId/upload-audio",
            formData = formData {
                append(
                    "audio",
                    audioBytes,
                    Headers.build {
                        // The part's content type comes from the file extension; see
                        // resolveContentType.
                        append(HttpHeaders.ContentType, resolveContentType(fileName).toString())
                        append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                    }
                )
            }
        ) {
            header("X-API-Key", apiKey)
        }

        if (!response.status.isSuccess()) {
            val body = response.bodyAsText()
            error("Error al subir audio para análisis: ${response.status.value} - $body")
        }

        val rootBody = json.parseToJsonElement(response.bodyAsText()).jsonObject
        // A reply without a transcription object yields empty text and no segments instead of
        // failing.
        val transcription = rootBody["transcription"]?.jsonObject ?: JsonObject(emptyMap())
        val fullText = transcription["fullText"]?.jsonPrimitive?.content.orEmpty()
        // The safe call only covers a missing key; a segments value that is present but not an
        // array throws.
        val segments = parseSegments(transcription["segments"]?.jsonArray)

        return PostCallTranscriptionResult(
            sessionId = sessionId,
            fullText = fullText,
            segments = segments
        )
    }

    private fun parseSegments(rawSegments: JsonArray?): List<TranscriptSegment> {
        if (rawSegments == null) return emptyList()
        // Each element must be an object, or jsonObject throws and the whole transcription fails;
        // blank-text segments are dropped.
        return rawSegments.mapNotNull { element ->
            val segmentObject = element.jsonObject
            val text = segmentObject["text"]?.jsonPrimitive?.content?.trim().orEmpty()
            if (text.isBlank()) return@mapNotNull null

            // Seconds become milliseconds by truncation. With start 1.25 and end missing, startMs
            // and endMs are both 1250, a zero-length segment; a missing or non-numeric start
            // counts as 0.
            val startSec = segmentObject["start"]?.jsonPrimitive?.doubleOrNull ?: 0.0
            val endSec = segmentObject["end"]?.jsonPrimitive?.doubleOrNull ?: startSec
            val speakerRaw = segmentObject["speaker"]?.jsonPrimitive?.contentOrNull

            // Confidence is always 1.0f because no confidence field is read from the reply.
            TranscriptSegment(
                text = text,
                startMs = (startSec * 1000.0).toLong(),
                endMs = (endSec * 1000.0).toLong(),
                speaker = mapSpeaker(speakerRaw),
                confidence = 1.0f
            )
        }
    }

    private fun mapSpeaker(rawSpeaker: String?): TranscriptSpeaker {
        // Input is trimmed, upper-cased and spaces become underscores, so " speaker 1" matches
        // SPEAKER_1. SPEAKER_0 counts as LOCAL; every other label, including a
        // missing one, falls to REMOTE.
        return when (rawSpeaker?.trim()?.uppercase()?.replace(' ', '_')) {
            "LOCAL", "SPEAKER_0", "SPEAKER0" -> TranscriptSpeaker.LOCAL
            "REMOTE", "SPEAKER_1", "SPEAKER1" -> TranscriptSpeaker.REMOTE
            "SPEAKER_2", "SPEAKER2" -> TranscriptSpeaker.REMOTE
            else -> TranscriptSpeaker.REMOTE
        }
    }

    private fun resolveContentType(fileName: String): ContentType {
        // Locale.ROOT keeps ".WAV" matching on devices whose default locale changes how letters
        // are lower-cased.
        val lower = fileName.lowercase(Locale.ROOT)
        return when {
            lower.endsWith(".wav") || lower.endsWith(".wave") -> ContentType("audio", "wav")
            lower.endsWith(".mp3") -> ContentType.Audio.MPEG
            else -> ContentType.Application.OctetStream
        }
    }

    private fun extractFileName(path: String): String {
        // Backslashes are turned into slashes so Windows-style and Unix-style paths split the same
        // way.
        val normalized = path.replace('\\', '/')
        return normalized.substringAfterLast('/', "audio.wav")
    }

    /**
     * Body of the session-create request; recording on the server is always turned off from this
     * client.
     */
    @Serializable
    private data class AnalysisSessionCreateRequest(
        val language: String,
        val enableRecording: Boolean
    )
}
