package com.norravan.softphone.kmp.infrastructure.translation

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.data.models.CallState
import com.eddyslarez.kmpsiprtc.data.models.RegistrationState
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import io.ktor.server.application.install
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import java.net.DatagramSocket
import java.nio.file.Files
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stubs.server.SipStandIn
import stubs.server.TEST_SIP_SECRET
import stubs.server.TEST_SIP_USER
import stubs.server.lkRoutes
import stubs.server.realtimeRoutes
import kotlin.math.PI
import kotlin.math.sin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * Live transcription and live translation of a call: the stub engine calls the SIP stand-in (whose far end
 * echoes the audio), a one-second tone goes out on the call, and the managers hand the echoed audio to the
 * stand-in realtime server.
 */
class RealtimeCallAudioOverStandInTest {
    private val sipPort = DatagramSocket(0).use { it.localPort }
    private val sip = SipStandIn(sipPort).also { it.start() }
    /**
     * The WebSockets plugin must be installed before the realtime routes can accept socket
     * sessions; the same server also serves the lk routes.
     */
    private val server = embeddedServer(Netty, port = 0) { install(WebSockets); routing { lkRoutes(); realtimeRoutes() } }.start()
    private val base = runBlocking { "http://localhost:${server.engine.resolvedConnectors().first().port}" }
    private val engine = KmpSipRtc.getInstance()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @AfterTest
    fun stop() = runBlocking {
        // runCatching keeps one failing endCall from skipping the rest of the cleanup.
        engine.getAllCalls().forEach { runCatching { engine.endCall(it.callId) } }
        engine.disposeSuspend()
        scope.cancel()
        sip.stop()
        server.stop(0, 0)
    }

    /**
     * The loop rechecks every 50 ms. Inside it, check(Boolean) { … } resolves to the standard
     * library function, because the parameter named check takes no arguments; it throws
     * IllegalStateException naming what was awaited once 20 s have passed.
     */
    private fun poll(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!check()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    /** A call from the test account to the stand-in's far end, once it streams. */
    private fun callFarEnd(): String {
        // Each call gets a fresh temporary data directory.
        engine.initialize(KmpSipRtc.SipConfig(dataDirectory = Files.createTempDirectory("kmpsiprtc").toFile())) {}
        engine.registerAccount(TEST_SIP_USER, TEST_SIP_SECRET, "localhost", sipPort)
        // Any account reaching OK is enough, since only one account is registered.
        poll("registration") { engine.registrationStates.value.values.any { it == RegistrationState.OK } }
        val callId = engine.makeCall("79161234567", TEST_SIP_USER, "localhost")
        // The tone is sent only after this point, once the call's media streams are running.
        poll("the call") { engine.getAllCalls().any { it.callId == callId && it.state == CallState.STREAMS_RUNNING } }
        return callId
    }

    /** One second of 440 Hz at a quarter of full scale, 8 kHz PCM16: about −15 dBFS. */
    private fun sendTone() {
        // 8000 samples at 2 bytes each make 16000 bytes. An amplitude of 8192 is a quarter of
        // 32768, giving an RMS of about 5793, or 20·log10(0.177) ≈ −15 dBFS; the assertions accept
        // −14 to −16.
        val tone = ByteArray(16_000)
        for (i in 0 until 8_000) {
            val s = (8_192 * sin(2 * PI * 440 * i / 8_000)).toInt()
            tone[2 * i] = s.toByte(); tone[2 * i + 1] = (s shr 8).toByte()
        }
        // The arguments are 8 kHz sample rate, one channel and 16 bits per sample, matching how
        // the bytes were built.
        engine.injectLocalAudio(tone, 8_000, 1, 16)
    }

    @Test
    fun liveTranscriptionShowsTheFarEndsVoicedStretch() {
        // The first service takes and labels REMOTE audio and the second LOCAL, so the echoed
        // far-end tone comes back as a REMOTE segment.
        val manager = RealtimeTranscriptionManager(
            RealtimeTranslationService(TranscriptSpeaker.REMOTE, TranscriptSpeaker.REMOTE, "TR-REMOTE"),
            RealtimeTranslationService(TranscriptSpeaker.LOCAL, TranscriptSpeaker.LOCAL, "TR-LOCAL"),
        )
        val callId = callFarEnd()
        manager.startTranscription(callId, AppSettings(isRealtimeTranscriptionEnabled = true, translationServerUrl = base))
        // Both the sessions and the engine's audio stream must be up before the tone is sent.
        poll("both sessions") { manager.connectionState.value == RealtimeTranslationManager.ConnectionState.CONNECTED && engine.isAudioStreaming() }
        sendTone()

        poll("a segment") { manager.transcriptionSegments.value.isNotEmpty() }
        val segment = manager.transcriptionSegments.value.single()
        assertEquals(TranscriptSpeaker.REMOTE, segment.speaker)
        assertTrue(Regex("speech 1\\.0 s, −1[4-6] dBFS \\(en\\)").matches(segment.text), segment.text)
        manager.stopTranscription()
    }

    @Test
    fun liveTranslationShowsTheTranslatedStretchAndPlaysItsAudio() {
        // The first service maps REMOTE to LOCAL, so the far end's translated stretch is expected
        // as a LOCAL segment.
        val manager = RealtimeTranslationManager(
            RealtimeTranslationService(TranscriptSpeaker.REMOTE, TranscriptSpeaker.LOCAL, "R→L"),
            RealtimeTranslationService(TranscriptSpeaker.LOCAL, TranscriptSpeaker.REMOTE, "L→R"),
            TranslationAudioPlayer(),
        )
        // The collector runs on the Default dispatcher while the test thread reads, so a list that
        // tolerates concurrent access is used.
        val audio = CopyOnWriteArrayList<ByteArray>()
        // The collector starts before the call and the translation, so no audio event is missed.
        scope.launch {
            manager.events.filterIsInstance<RealtimeTranslationEvent.TranslatedAudioReceived>()
                .collect { audio += Base64.getDecoder().decode(it.pcmBase64) }
        }
        val callId = callFarEnd()
        manager.startTranslation(callId, AppSettings(isRealtimeTranslationEnabled = true, translationServerUrl = base))
        poll("both sessions") { manager.connectionState.value == RealtimeTranslationManager.ConnectionState.CONNECTED && engine.isAudioStreaming() }
        sendTone()

        poll("a translated segment") { manager.transcriptionSegments.value.isNotEmpty() }
        val segment = manager.transcriptionSegments.value.single()
        assertEquals(TranscriptSpeaker.LOCAL, segment.speaker)
        assertTrue(Regex("speech 1\\.0 s, −1[4-6] dBFS \\(en→es\\)").matches(segment.text), segment.text)
        // The stretch comes back as the translation's audio: one second at 24 kHz.
        poll("the returned audio") { audio.sumOf { it.size } == 48_000 }
        manager.stopTranslation()
    }
}
