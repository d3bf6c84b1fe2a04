package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.useCase.sip.AnalyzeCallRecordingUseCase
import io.ktor.http.ContentType
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.math.PI
import kotlin.math.sin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import stubs.server.lkRoutes

/** The post-call analysis of a recorded track through the app's repository, against the stand-in's routes. */
class PostCallAnalysisOverStandInTest {
    /**
     * Port 0 lets the OS choose a free port.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { lkRoutes() } }.start()
    /**
     * resolvedConnectors is a suspending call, hence runBlocking; it yields the port the server
     * actually bound.
     */
    private val base = runBlocking { "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}" }

    @AfterTest
    fun stop() {
        // A grace period and timeout of zero stop the server at once.
        server.stop(0, 0)
    }

    @Test
    fun `the far end's track gives one segment for its one voiced stretch`() = runBlocking {
        // 3 s at 8 kHz: a tone from 0.5 s to 1.5 s, silence around it.
        val pcm = ByteArray(8000 * 3 * 2)
        // Samples 4000 to 11999 cover 0.5 s to 1.5 s at 8 kHz. Each 16-bit sample is written
        // little-endian, low byte first. An amplitude of 8000 gives an RMS of about 5657, and
        // 20·log10(5657/32768) ≈ −15 dBFS, which matches the expected text.
        for (i in 4000 until 12000) {
            val v = (8000 * sin(2 * PI * 440 * i / 8000)).toInt()
            pcm[2 * i] = v.toByte()
            pcm[2 * i + 1] = (v shr 8).toByte()
        }
        // The "_remote_" part of the name is the only input here that names a side, and the
        // segment is expected back as REMOTE.
        val file = File(Files.createTempDirectory("analysis").toFile(), "c1__100501_to_79161234567_remote_1000.wav")
        // The format is 8 kHz, 16-bit, mono, signed and little-endian. The length of 24000 frames
        // equals pcm.size / 2, which is 3 s.
        AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(8000f, 16, 1, true, false), 24000L), AudioFileFormat.Type.WAVE, file)

        // getOrThrow turns a failed Result into an exception, so a failure fails the test with its
        // cause.
        val result = AnalyzeCallRecordingUseCase(PostCallTranscriptionRepositoryImpl())(base, "", "auto", file.absolutePath).getOrThrow()

        // single() fails if the silence around the tone produced any extra segment.
        val segment = result.segments.single()
        assertEquals(500L, segment.startMs)
        assertEquals(1500L, segment.endMs)
        assertEquals(TranscriptSpeaker.REMOTE, segment.speaker)
        assertEquals("speech 0.5–1.5 s, −15 dBFS", segment.text)
    }

    @Test
    fun `a diarized two-party call keeps the second speaker as the far end`() = runBlocking {
        // The create route always returns session s1, and the upload route returns two segments
        // labelled SPEAKER_0 and SPEAKER_1, whatever audio it receives.
        val diarizing = embeddedServer(Netty, port = 0) {
            routing {
                post("/session/analysis/create") { call.respondText("""{"sessionId":"s1"}""", ContentType.Application.Json) }
                post("/session/analysis/s1/upload-audio") {
                    // The body is read in full before the reply is sent, so the client's upload
                    // completes.
                    call.receiveText()
                    call.respondText(
                        """{"transcription":{"fullText":"hello hi","segments":[""" +
                            """{"text":"hello","start":0.0,"end":1.0,"speaker":"SPEAKER_0"},""" +
                            """{"text":"hi","start":1.0,"end":2.0,"speaker":"SPEAKER_1"}]}}""",
                        ContentType.Application.Json,
                    )
                }
            }
        }.start()
        try {
            val url = "http://127.0.0.1:${diarizing.engine.resolvedConnectors().first().port}"
            // The 44 bytes are the size of a bare WAV header with no audio; this server ignores
            // the content.
            val file = File(Files.createTempDirectory("analysis").toFile(), "c2_mixed.wav").apply { writeBytes(ByteArray(44)) }

            val result = AnalyzeCallRecordingUseCase(PostCallTranscriptionRepositoryImpl())(url, "", "auto", file.absolutePath).getOrThrow()

            // The first diarized speaker maps to LOCAL and the second to REMOTE.
            assertEquals(listOf(TranscriptSpeaker.LOCAL, TranscriptSpeaker.REMOTE), result.segments.map { it.speaker })
        } finally {
            diarizing.stop(0, 0)
        }
    }
}
