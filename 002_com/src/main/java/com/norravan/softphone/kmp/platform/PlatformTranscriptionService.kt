/*
 * Sends an audio file to the speech-recognition HTTP endpoint named in the app settings and turns
 * its JSON reply into transcript segments. The HTTP client and the settings use case come from
 * Koin. Each call reads the current settings value with first(), so an endpoint change applies to
 * the next request. isAvailable probes the endpoint's health path, and transcribeFile posts the
 * file and parses its "segments" array. Failures give false or an empty list instead of throwing.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.service.transcript.TranscriptionService
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlatformTranscriptionService : TranscriptionService, KoinComponent {

    private val httpClient: HttpClient by inject()
    private val getAppSettingsUseCase: GetAppSettingsUseCase by inject()

    /**
     * A non-success status gives false, and so does any exception, such as a refused connection.
     */
    override suspend fun isAvailable(): Boolean {
        return try {
            val settings = getAppSettingsUseCase().first()
            val endpoint = settings.transcriptionEndpoint
            val response = httpClient.get("$endpoint/health")
            response.status.isSuccess()
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun transcribeFile(
        path: String,
        language: String,
        speaker: TranscriptSpeaker
    ): List<TranscriptSegment> {
        return try {
            val settings = getAppSettingsUseCase().first()
            val endpoint = settings.transcriptionEndpoint
            
            val file = File(path)
            // A missing file returns an empty list before any network call is made.
            if (!file.exists()) return emptyList()

            val multiPartData = formData {
                // The whole file is read into memory, and the part is always labelled as WAV.
                val fileBytes = file.readBytes()
                append(
                    key = "audio_file",
                    value = fileBytes,
                    headers = Headers.build {
                        append(HttpHeaders.ContentType, "audio/wav")
                        append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"")
                    }
                )
            }

            // Word timestamps are requested, but only segment-level fields are read below.
            val response = httpClient.post("$endpoint/asr?language=$language&output=json&word_timestamps=true") {
                setBody(MultiPartFormDataContent(multiPartData))
            }

            if (!response.status.isSuccess()) {
                return emptyList()
            }

            val responseText = response.bodyAsText()
            val json = Json { ignoreUnknownKeys = true }
            val jsonElement = json.parseToJsonElement(responseText)
            // A reply without "segments" gives an empty list, and a body that is not a JSON object
            // throws and is caught below.
            val segmentsArray = jsonElement.jsonObject["segments"]?.jsonArray ?: return emptyList()

            segmentsArray.mapNotNull { segmentJson ->
                val obj = segmentJson.jsonObject
                // Segments without text are dropped, and a missing start or end becomes 0.0.
                val text = obj["text"]?.jsonPrimitive?.contentOrNull?.trim() ?: return@mapNotNull null
                val start = obj["start"]?.jsonPrimitive?.doubleOrNull ?: 0.0
                val end = obj["end"]?.jsonPrimitive?.doubleOrNull ?: 0.0

                TranscriptSegment(
                    text = text,
                    startMs = (start * 1000).toLong(),
                    endMs = (end * 1000).toLong(),
                    speaker = speaker,
                    confidence = 1.0f
                )
            }
        } catch (e: Exception) {
            // The error is printed and swallowed, so callers see only an empty list.
            e.printStackTrace()
            emptyList()
        }
    }
}
