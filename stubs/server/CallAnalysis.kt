// Stands in for the post-call analysis of the realtime server (voiceclone.example:8445/session/analysis: create a
// session, upload a call recording). A plain stand-in: it recognises no speech (no served package does, and a
// recogniser would outgrow its callers). It measures the uploaded audio instead: one segment for each voiced stretch
// (20 ms frames above -45 dBFS, pauses under 300 ms bridged), with its start, end and level, and the speaker of the
// recording's track, read from its file name (`_local_` / `_remote_`). Silence gives no segment. Sessions live in memory.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import io.ktor.utils.io.jvm.javaio.toInputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import stubs.audio.monoSamples
import java.io.ByteArrayInputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.sound.sampled.AudioSystem
import kotlin.math.log10

/** Analysis sessions by id: the language asked for at creation. */
private val analysisSessions = ConcurrentHashMap<String, String>()

private const val FRAME_MS = 20
private const val VOICED_DBFS = -45.0
private const val BRIDGE_MS = 300
private const val MIN_STRETCH_MS = 100

fun Route.callAnalysisRoutes() {
    post("/session/analysis/create") {
        val body = runCatching { Json.parseToJsonElement(call.receiveText()) as JsonObject }.getOrNull()
        val id = "analysis-${nextId()}"
        analysisSessions[id] = body?.str("language") ?: "auto"
        call.reply(obj("sessionId" to id, "language" to analysisSessions[id]))
    }
    post("/session/analysis/{id}/upload-audio") {
        val id = call.parameters["id"].orEmpty()
        val language = analysisSessions[id] ?: return@post call.reply(obj("error" to "unknown session"), HttpStatusCode.NotFound)
        var audio: Pair<String, ByteArray>? = null
        call.receiveMultipart().forEachPart { part ->
            if (part is PartData.FileItem && part.name == "audio") {
                audio = part.originalFileName.orEmpty() to part.provider().toInputStream().readBytes()
            }
            part.dispose()
        }
        val (fileName, bytes) = audio ?: return@post call.reply(obj("error" to "audio required"), HttpStatusCode.BadRequest)
        val stretches = runCatching { voicedStretches(bytes) }.getOrElse {
            return@post call.reply(obj("error" to "unreadable audio: ${it.message}"), HttpStatusCode.UnsupportedMediaType)
        }
        val speaker = when {
            fileName.contains("_local_", true) -> "LOCAL"
            fileName.contains("_remote_", true) -> "REMOTE"
            else -> null
        }
        val segments = stretches.map { (start, end, level) ->
            val text = String.format(Locale.ROOT, "speech %.1f–%.1f s, %.0f dBFS", start, end, level).replace("-", "−")
            obj("text" to text, "start" to start, "end" to end, "speaker" to speaker)
        }
        call.reply(obj("sessionId" to id, "transcription" to obj(
            "language" to language,
            "fullText" to segments.joinToString("\n") { it.str("text").orEmpty() },
            "segments" to segments,
        )))
    }
}

/** (start s, end s, level dBFS) of each voiced stretch of a WAV (any PCM format Java Sound reads), mixed to mono. */
private fun voicedStretches(wav: ByteArray): List<Triple<Double, Double, Double>> {
    val (rate, mono) = monoSamples(AudioSystem.getAudioInputStream(ByteArrayInputStream(wav)))
    val frameSamples = (rate * FRAME_MS / 1000).toInt().coerceAtLeast(1)
    // Mean square of each 20 ms frame.
    val power = DoubleArray(mono.size / frameSamples) { f ->
        var sum = 0.0
        for (i in f * frameSamples until (f + 1) * frameSamples) {
            val sample = mono[i] / 32768.0
            sum += sample * sample
        }
        sum / frameSamples
    }
    fun dbfs(meanSquare: Double) = if (meanSquare <= 0.0) -120.0 else 10 * log10(meanSquare)
    val voiced = power.map { dbfs(it) > VOICED_DBFS }
    val stretches = mutableListOf<IntRange>()
    var f = 0
    while (f < voiced.size) {
        if (!voiced[f]) { f++; continue }
        var end = f
        var gap = 0
        var g = f + 1
        while (g < voiced.size && gap * FRAME_MS < BRIDGE_MS) {
            if (voiced[g]) { end = g; gap = 0 } else gap++
            g++
        }
        stretches += f..end
        f = end + 1
    }
    return stretches.filter { (it.last - it.first + 1) * FRAME_MS >= MIN_STRETCH_MS }.map { range ->
        val level = dbfs(range.sumOf { power[it] } / (range.last - range.first + 1))
        Triple(range.first * FRAME_MS / 1000.0, (range.last + 1) * FRAME_MS / 1000.0, level)
    }
}
