package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core_data.network.platformHttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * HTTP client for voice cloning.
 * Uploads a PCM16 audio sample and receives a voice_id.
 */
class VoiceCloneService {

    private val httpClient = platformHttpClient {
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
            })
        }
    }

    private val serverUrl = "https://voiceclone.example:8445"
    private val apiKey = "YOUR_API_KEY"

    /**
     * Clone a voice from PCM16 audio data.
     * Wraps raw PCM in a WAV container before uploading.
     *
     * @param audioData Raw PCM16 audio bytes (mono, 24kHz)
     * @param name Display name for the cloned voice
     * @param provider Voice provider name
     * @return voice_id string returned by the server
     */
    suspend fun cloneVoice(audioData: ByteArray, name: String, provider: String): Result<String> =
        runCatching {
            // The header always declares 24 kHz mono, so audio in any other format would be
            // described wrongly.
            val wavData = wrapPcm16AsWav(audioData, sampleRate = 24000, channels = 1)

            val response = httpClient.post("$serverUrl/voice/clone") {
                header("x-api-key", apiKey)
                setBody(MultiPartFormDataContent(
                    formData {
                        append("provider", provider)
                        append("name", name)
                        append("audio", wavData, io.ktor.http.Headers.build {
                            append(HttpHeaders.ContentDisposition, "filename=\"voice_sample.wav\"")
                            append(HttpHeaders.ContentType, "audio/wav")
                        })
                    }
                ))
            }

            // The body is read once and reused for both the error message and the voice_id parse.
            val body = response.bodyAsText()

            if (!response.status.isSuccess()) {
                error("Clone failed (${response.status}): $body")
            }

            // A body that is not a JSON object throws here, and runCatching turns that into a
            // failed Result.
            val json = Json.parseToJsonElement(body).jsonObject
            json["voice_id"]?.jsonPrimitive?.content
                ?: error("Server response missing voice_id")
        }

    /**
     * Delete a previously cloned voice from the provider.
     *
     * @param voiceId Voice ID returned from cloneVoice
     * @param provider Voice provider name
     */
    suspend fun deleteVoice(voiceId: String, provider: String): Result<Unit> = runCatching {
        val response = httpClient.delete("$serverUrl/voice/$voiceId") {
            header("x-api-key", apiKey)
            parameter("provider", provider)
        }
        if (!response.status.isSuccess()) {
            val body = response.bodyAsText()
            error("Delete failed (${response.status}): $body")
        }
    }

    /**
     * Upload additional audio for an existing cloned voice.
     * Wraps raw PCM in WAV and uploads as multipart form data.
     */
    suspend fun reinforceVoice(voiceId: String, audioData: ByteArray): Result<Unit> = runCatching {
        val wavData = wrapPcm16AsWav(audioData, sampleRate = 24000, channels = 1)

        val response = httpClient.post("$serverUrl/voice/$voiceId/reinforce") {
            header("x-api-key", apiKey)
            setBody(MultiPartFormDataContent(
                formData {
                    append("audio", wavData, io.ktor.http.Headers.build {
                        append(HttpHeaders.ContentDisposition, "filename=\"voice_extra.wav\"")
                        append(HttpHeaders.ContentType, "audio/wav")
                    })
                }
            ))
        }

        if (!response.status.isSuccess()) {
            val body = response.bodyAsText()
            error("Reinforce failed (${response.status}): $body")
        }
    }

    /**
     * Generate a preview audio sample for a cloned voice.
     *
     * @param voiceId Voice ID to preview
     * @param text Text to speak
     * @param provider Voice provider name
     * @return raw audio bytes from the response
     */
    suspend fun previewVoice(voiceId: String, text: String, provider: String): Result<ByteArray> = runCatching {
        val response = httpClient.post("$serverUrl/voice/$voiceId/preview") {
            header("x-api-key", apiKey)
            contentType(ContentType.Application.Json)
            setBody(buildJsonObject {
                put("text", text)
                put("provider", provider)
            }.toString())
        }

        if (!response.status.isSuccess()) {
            val body = response.bodyAsText()
            error("Preview failed (${response.status}): $body")
        }

        // This is read only after a success status, so error bodies are never returned as audio.
        response.readRawBytes()
    }

    /**
     * Wrap raw PCM16 data in a WAV file header.
     */
    private fun wrapPcm16AsWav(pcmData: ByteArray, sampleRate: Int, channels: Int): ByteArray {
        val bitsPerSample = 16
        // Each sample takes 2 bytes, so 24000 Hz mono gives 24000 * 1 * 2 = 48000 bytes per
        // second.
        val byteRate = sampleRate * channels * (bitsPerSample / 8)
        // This is the bytes per frame across all channels, so 2 for mono PCM16.
        val blockAlign = channels * (bitsPerSample / 8)
        val dataSize = pcmData.size
        // The RIFF size field counts everything after itself and the "RIFF" tag, so the total
        // length minus 8. For example, one second of 24 kHz mono PCM16 is 48000 bytes, giving a
        // 48044-byte file and a size field of 48036.
        val fileSize = 44 + dataSize - 8

        val wav = ByteArray(44 + dataSize)
        var offset = 0

        fun writeString(s: String) {
            s.encodeToByteArray().copyInto(wav, offset)
            // Advancing by character count is correct only because every chunk tag written here is
            // four ASCII characters, one byte each.
            offset += s.length
        }

        // WAV header fields are little-endian, so the lowest byte is written first.
        fun writeInt(v: Int) {
            wav[offset++] = (v and 0xFF).toByte()
            wav[offset++] = (v shr 8 and 0xFF).toByte()
            wav[offset++] = (v shr 16 and 0xFF).toByte()
            wav[offset++] = (v shr 24 and 0xFF).toByte()
        }

        fun writeShort(v: Int) {
            wav[offset++] = (v and 0xFF).toByte()
            wav[offset++] = (v shr 8 and 0xFF).toByte()
        }

        // RIFF header
        writeString("RIFF")
        writeInt(fileSize)
        writeString("WAVE")

        // fmt chunk
        writeString("fmt ")
        // A plain PCM fmt chunk body is always 16 bytes, and format tag 1 marks uncompressed PCM.
        writeInt(16)
        writeShort(1)
        writeShort(channels)
        writeInt(sampleRate)
        writeInt(byteRate)
        writeShort(blockAlign)
        writeShort(bitsPerSample)

        // data chunk
        writeString("data")
        writeInt(dataSize)

        // After the 44-byte header, offset is exactly 44. Empty input yields a header-only file
        // with dataSize 0.
        pcmData.copyInto(wav, offset)

        return wav
    }
}
