/*
 * Runs the app's SIP manager, built from the app's own Koin modules, against SIP peers on the
 * loopback address. SipPeer handles registration, single calls and recording, and SipStandIn
 * handles two concurrent calls. SipPeer serves one UDP socket for signalling and one for media on
 * daemon threads, and it records BYEs, answered Call-IDs and tone packets for the tests to poll.
 * Each test starts the core, registers, drives the manager through its use cases and waits on its
 * flows with ten-second timeouts. Teardown stops the core, closes the peer and restores user.home
 * and the shared settings.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.sip.RtpAudioSession
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sip.InitSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.sip.di.sipModule
import java.io.File
import java.lang.reflect.Proxy
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.security.MessageDigest
import javax.sound.sampled.AudioSystem
import kotlin.concurrent.thread
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import stubs.server.SipStandIn
import stubs.server.TEST_SIP_SECRET
import stubs.server.TEST_SIP_USER

/** Registration and calls of the SIP manager over the engine, against a small SIP peer on 127.0.0.1. */
class SipManagerImplTest {

    /**
     * Registrar and far end: REGISTER 401 -> 200 (403 on a wrong digest), INVITE 100/180/200, BYE 200; its media
     * answers each RTP packet with one of a 440 Hz tone (PCMU).
     */
    private class SipPeer(private val password: String) : AutoCloseable {
        /**
         * Port 0 lets the system choose a free port, and account() points the app's server at it.
         */
        val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
        /**
         * The port of this socket is advertised in the SDP m= line of both the peer's 200 OK and
         * the peer's own INVITE, so the app's RTP comes here.
         */
        private val media = DatagramSocket(0, InetAddress.getLoopbackAddress())
        /**
         * The signalling thread writes this list and the tests read it, so both sides synchronise
         * on the list itself.
         */
        val byes = mutableListOf<String>()
        /** Where the app registered from; the peer's own calls go there. */
        @Volatile var app: java.net.SocketAddress? = null
        /** Call-ID -> To header (with the app's tag) of the app's 200 OK to the peer's INVITE. */
        val answered = java.util.concurrent.ConcurrentHashMap<String, String>()
        /** RTP packets of the tone sent back. */
        val tonePackets = java.util.concurrent.atomic.AtomicInteger()

        init {
            thread(isDaemon = true) {
                val buffer = ByteArray(2048)
                // n counts samples across packets, so each packet continues the sine where the
                // previous one stopped, with no phase jump.
                var n = 0
                while (true) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        // close() closes this socket, which makes receive throw SocketException
                        // and ends the loop and the thread.
                        media.receive(packet)
                    } catch (_: SocketException) {
                        break
                    }
                    // The first 12 bytes are the RTP header and go back unchanged. Each payload
                    // byte becomes one µ-law sample at 8000 samples per second with amplitude
                    // 8000. For example, n = 2 gives 8000·sin(2π·440·2/8000) = 8000·sin(0.691) ≈
                    // 5100.
                    for (i in 12 until packet.length) {
                        buffer[i] = RtpAudioSession.linearToUlaw((8000 * kotlin.math.sin(2 * Math.PI * 440 * n++ / 8000)).toInt())
                    }
                    // runCatching keeps a failed send from ending the thread.
                    runCatching { media.send(DatagramPacket(buffer, packet.length, packet.socketAddress)) }
                    tonePackets.incrementAndGet()
                }
            }
            thread(isDaemon = true) {
                // 65535 bytes holds any UDP datagram, so no SIP message is cut short.
                val buffer = ByteArray(65535)
                while (true) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (_: SocketException) {
                        break
                    }
                    // The headers are the text before the first blank line, split into lines. The
                    // first line is either a request line or a status line.
                    val text = String(buffer, 0, packet.length)
                    val head = text.substringBefore("\r\n\r\n").split("\r\n")
                    // Returns every value of the named header, matched case-insensitively and kept
                    // in order, because Via can repeat.
                    fun header(name: String) = head.drop(1).filter { it.startsWith("$name:", true) }.map { it.substringAfter(':').trim() }
                    val method = head.first().substringBefore(' ')
                    // Every response begins with SIP/2.0, so responses are handled here and never
                    // reach the request switch below.
                    if (method == "SIP/2.0") {
                        // An answer to the peer's own INVITE: acknowledge it.
                        if (head.first().startsWith("SIP/2.0 200") && header("CSeq").first().endsWith("INVITE")) {
                            // The ACK reuses CSeq 1, which is the number the tests give the peer's
                            // INVITE. Storing the To header with the app's tag lets a later BYE be
                            // sent inside that dialog.
                            send("ACK", header("Call-ID").first(), 1, header("To").first())
                            answered[header("Call-ID").first()] = header("To").first()
                        }
                        continue
                    }
                    // Copies Via, From, Call-ID and CSeq from the request and adds tag=peer to To
                    // when it has no tag, so all replies to one request carry the same dialog tag.
                    fun reply(code: String, extra: String = "", body: String = "") {
                        val to = header("To").first()
                        val answer = buildString {
                            append("SIP/2.0 $code\r\n")
                            header("Via").forEach { append("Via: $it\r\n") }
                            append("From: ${header("From").first()}\r\n")
                            append("To: $to${if (to.contains("tag=")) "" else ";tag=peer"}\r\n")
                            append("Call-ID: ${header("Call-ID").first()}\r\n")
                            append("CSeq: ${header("CSeq").first()}\r\n")
                            append(extra)
                            append("Content-Length: ${body.length}\r\n\r\n$body")
                        }.toByteArray()
                        socket.send(DatagramPacket(answer, answer.size, packet.socketAddress))
                    }
                    when (method) {
                        "REGISTER" -> {
                            // send() targets this address, so the peer can place its own calls
                            // only after the app has sent a REGISTER.
                            app = packet.socketAddress
                            val auth = header("Authorization").firstOrNull()
                            when {
                                // A REGISTER without credentials gets a challenge with realm
                                // "peer" and nonce "n1", the fixed values that digest() uses.
                                auth == null -> reply("401 Unauthorized", "WWW-Authenticate: Digest realm=\"peer\", nonce=\"n1\"\r\n")
                                // The expected response is recomputed from the username and uri in
                                // the app's own header, so only the password decides between 200
                                // and 403.
                                auth.contains("response=\"${digest(auth)}\"") -> reply("200 OK", "Expires: 600\r\n")
                                else -> reply("403 Forbidden")
                            }
                        }
                        "INVITE" -> {
                            // 100, 180 and 200 go out at once and in that order, so the app sees
                            // ringing before the answer.
                            reply("100 Trying")
                            reply("180 Ringing")
                            val sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n" +
                                "m=audio ${media.localPort} RTP/AVP 0\r\na=sendrecv\r\n"
                            // Contact names the signalling socket, so requests inside the dialog,
                            // such as the app's BYE, come back to this thread.
                            reply("200 OK", "Contact: <sip:peer@127.0.0.1:${socket.localPort}>\r\nContent-Type: application/sdp\r\n", sdp)
                        }
                        "BYE" -> {
                            // The Call-ID is recorded before the 200 OK is sent.
                            synchronized(byes) { byes += header("Call-ID").first() }
                            reply("200 OK")
                        }
                    }
                }
            }
        }

        /** A request of the peer's own call ([to] carries the app's tag once it answered). */
        fun send(method: String, callId: String, cseq: Int, to: String = "<sip:1001@127.0.0.1>") {
            // Only the INVITE carries an SDP offer; ACK and BYE go out with an empty body and no
            // Content-Type.
            val sdp = if (method == "INVITE") "v=0\r\no=- 2 2 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n" +
                "m=audio ${media.localPort} RTP/AVP 0\r\na=sendrecv\r\n" else ""
            // The branch is built from the method and cseq, so each request gets its own
            // transaction. The caller is 3003 with the fixed tag "caller", and the incoming test
            // expects 3003 as remoteUsername.
            val text = "$method sip:1001@127.0.0.1 SIP/2.0\r\nVia: SIP/2.0/UDP 127.0.0.1:${socket.localPort};branch=z9hG4bK$method$cseq\r\n" +
                "From: <sip:3003@127.0.0.1>;tag=caller\r\nTo: $to\r\nCall-ID: $callId\r\nCSeq: $cseq $method\r\n" +
                "Contact: <sip:3003@127.0.0.1:${socket.localPort}>\r\nMax-Forwards: 70\r\n" +
                (if (sdp.isNotEmpty()) "Content-Type: application/sdp\r\n" else "") + "Content-Length: ${sdp.length}\r\n\r\n$sdp"
            val bytes = text.toByteArray()
            socket.send(DatagramPacket(bytes, bytes.size, app))
        }

        private fun digest(auth: String): String {
            // Takes the quoted value of a parameter from the Authorization header; !! throws when
            // the parameter is missing.
            fun param(name: String) = Regex("$name=\"([^\"]*)\"").find(auth)!!.groupValues[1]
            fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
            // HA1 = MD5(username:peer:password), HA2 = MD5(REGISTER:uri), response =
            // MD5(HA1:n1:HA2). This is digest without qop, with the realm and nonce fixed to match
            // the challenge.
            return md5("${md5("${param("username")}:peer:$password")}:n1:${md5("REGISTER:${param("uri")}")}")
        }

        override fun close() {
            // Closing both sockets ends both receive threads.
            socket.close()
            media.close()
        }
    }

    /**
     * The password must match the "s3cret" that the registering tests pass for the digest to
     * succeed.
     */
    private val peer = SipPeer(password = "s3cret")

    /**
     * A dynamic proxy implements AppRepository. It answers only getAppSettings, with a flow of the
     * current settings, and any other call throws naming the method.
     */
    private val appRepository = Proxy.newProxyInstance(
        AppRepository::class.java.classLoader,
        arrayOf(AppRepository::class.java),
    ) { _, method, _ ->
        if (method.name == "getAppSettings") flowOf(settings) else throw UnsupportedOperationException(method.name)
    } as AppRepository

    // The engine keeps its call history under user.home; each test starts with none.
    private val home = System.getProperty("user.home")
    /**
     * This runs during construction and before the koin and manager initialisers below, so the
     * manager is created after user.home already points at an empty temporary directory.
     */
    init { System.setProperty("user.home", java.nio.file.Files.createTempDirectory("sip-manager").toString()) }

    // The manager and the start use case come from the app's own modules.
    private val koin = koinApplication {
        // PlatformInfo and the proxy repository are added here next to the app's sipModule and
        // useCasesModule.
        modules(sipModule, useCasesModule, module { single { PlatformInfo() }; single { appRepository } })
    }.koin
    private val manager = koin.get<SipManager>()

    /**
     * The server is the peer's signalling port, and the password alone decides whether
     * registration succeeds.
     */
    private fun account(password: String) = SipAccount(
        id = "1", name = "1001", accountId = "a1", usageType = UsageTypes.REGULAR, product = Products.VPBX,
        server = "127.0.0.1:${peer.socket.localPort}", password = password, outboundDid = "", formattedOutboundDid = "",
        intNumber = null, isEnabled = true, isDefault = true, isCurrent = true,
    )

    private suspend fun registerAndWait(password: String): SipAccountRegistrationStates {
        // The core is started before any account is registered.
        koin.get<InitSipCoreUseCase>().invoke()
        val result = RegisterSipAccountsUseCase(manager)(RegisterSipAccountsParam(RegistrationModes.FOREGROUND, listOf(account(password))))
        assertTrue(result.isSuccess, "$result")
        return withTimeout(10_000) {
            // Waits for the first state of 1001 that is either success or ERROR, so the success
            // test and the wrong-password test both finish here without running into the timeout.
            GetSipAccountsRegistrationStateUseCase(manager)().first { states ->
                states["1001"] == SipAccountRegistrationStates.REGISTERED_FOREGROUND || states["1001"] == SipAccountRegistrationStates.ERROR
            }.getValue("1001")
        }
    }

    @AfterTest
    fun tearDown() = runBlocking {
        // The settings are reset at the end, since they live in the companion and not in the test
        // instance.
        manager.stopCore()
        peer.close()
        System.setProperty("user.home", home)
        settings = AppSettings()
    }

    private companion object {
        /** What the app's settings say; the class's, as the manager is one for the process (its module's single). */
        @Volatile var settings = AppSettings()
    }

    @Test
    fun `started core registers the account through the digest challenge`() = runBlocking {
        assertEquals(SipAccountRegistrationStates.REGISTERED_FOREGROUND, registerAndWait("s3cret"))
    }

    @Test
    fun `wrong password ends in a failed registration`() = runBlocking {
        assertEquals(SipAccountRegistrationStates.ERROR, registerAndWait("wrong"))
    }

    @Test
    fun `outgoing call connects, ends with BYE and lands in the call log`() = runBlocking {
        registerAndWait("s3cret")
        val made = MakeSipCallUseCase(manager)(MakeCallParam("2002", account("s3cret")))
        assertTrue(made.isSuccess, "$made")
        // single() also asserts that the list holds exactly one call.
        val connected = withTimeout(10_000) {
            manager.calls.first { calls -> calls.any { it.state == SipCallStates.STREAMS_RUNNING || it.state == SipCallStates.CONNECTED } }
        }.single()
        assertEquals(SipCallDirs.OUTGOING, connected.dir)
        assertEquals("2002", connected.remoteUsername)

        TerminateCallUseCase(manager)(connected.callId)
        withTimeout(10_000) { manager.calls.first { it.isEmpty() } }
        // The far end gets the BYE over UDP, maybe a moment after the call left the list.
        withTimeout(10_000) { while (synchronized(peer.byes) { connected.callId !in peer.byes }) delay(20) }
        // The log entry is read only after the peer has seen the BYE.
        val log = manager.getCallLogs().single { it.id == connected.callId }
        assertEquals(SipCallLogTypes.SUCCESS, log.callType)
    }

    @Test
    fun `incoming call rings, is answered and ends when the far end sends BYE`() = runBlocking {
        registerAndWait("s3cret")
        // The peer's INVITE uses Call-ID in-1 with CSeq 1; its BYE below uses CSeq 2 and the To
        // header that the app answered with.
        peer.send("INVITE", "in-1", 1)
        val ringing = withTimeout(10_000) { manager.calls.first { calls -> calls.any { it.state == SipCallStates.INCOMING_RECEIVED } } }.single()
        assertEquals(SipCallDirs.INCOMING, ringing.dir)
        assertEquals("3003", ringing.remoteUsername)

        AnswerCallUseCase(manager)(null)
        withTimeout(10_000) {
            manager.calls.first { calls -> calls.any { it.state == SipCallStates.STREAMS_RUNNING || it.state == SipCallStates.CONNECTED } }
            // The manager can report the call connected before the peer has stored the app's 200
            // OK. Polling answered makes sure the BYE carries the app's tag.
            while (!peer.answered.containsKey("in-1")) delay(50)
        }
        peer.send("BYE", "in-1", 2, peer.answered.getValue("in-1"))
        withTimeout(10_000) { manager.calls.first { it.isEmpty() } }
        val log = manager.getCallLogs().single { it.id == ringing.callId }
        assertEquals(SipCallLogTypes.SUCCESS, log.callType)
    }

    @Test
    fun `two calls from the stand-in far end ring, answering the second holds the first, and bye with a number ends only that one`() = runBlocking {
        // A socket is opened and closed only to get a free port number for SipStandIn.
        val port = DatagramSocket(0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val farEnd = SipStandIn(port).apply { start() }
        try {
            val account = account(TEST_SIP_SECRET).copy(name = TEST_SIP_USER, login = TEST_SIP_USER, server = "127.0.0.1:$port")
            koin.get<InitSipCoreUseCase>().invoke()
            assertTrue(RegisterSipAccountsUseCase(manager)(RegisterSipAccountsParam(RegistrationModes.FOREGROUND, listOf(account))).isSuccess)
            withTimeout(10_000) {
                GetSipAccountsRegistrationStateUseCase(manager)().first { it[TEST_SIP_USER] == SipAccountRegistrationStates.REGISTERED_FOREGROUND }
            }
            val running = setOf(SipCallStates.STREAMS_RUNNING, SipCallStates.CONNECTED)

            for (number in listOf("79161234567", "79037654321")) {
                farEnd.call(TEST_SIP_USER, number)
                val ringing = withTimeout(10_000) {
                    manager.calls.first { calls -> calls.any { it.remoteUsername == number && it.state == SipCallStates.INCOMING_RECEIVED } }
                }.single { it.remoteUsername == number }
                AnswerCallUseCase(manager)(ringing.callId)
                // Each call is answered and waited on before the next one is placed, so the second
                // call arrives while the first is running.
                withTimeout(10_000) { manager.calls.first { calls -> calls.any { it.callId == ringing.callId && it.state in running } } }
            }
            assertEquals(2, manager.calls.value.size)
            // Answering the second put the first on hold (the far end answered its re-INVITE): one call is current.
            val both = withTimeout(10_000) {
                manager.calls.first { calls -> calls.any { it.remoteUsername == "79161234567" && it.state == SipCallStates.PAUSED } }
            }
            assertEquals(listOf("79037654321"), both.filter { it.isCurrent }.map { it.remoteUsername })

            farEnd.hangUp("79037654321")
            // Only the named call ends, and the one left is the first.
            val left = withTimeout(10_000) { manager.calls.first { it.size == 1 } }.single()
            assertEquals("79161234567", left.remoteUsername)
            farEnd.hangUp()
            withTimeout(10_000) { manager.calls.first { it.isEmpty() } }
            // Unit makes Unit the value of the try, and so of the test method, instead of the list
            // returned by withTimeout.
            Unit
        } finally {
            farEnd.stop()
        }
    }

    @Test
    fun `with call recording on, a call leaves its local, remote and mixed WAV files`() = runBlocking {
        // Set before registering, so the proxy hands the manager settings with recording on.
        settings = AppSettings(isCallRecordingEnabled = true)
        registerAndWait("s3cret")
        MakeSipCallUseCase(manager)(MakeCallParam("2002", account("s3cret")))
        val connected = withTimeout(10_000) {
            manager.calls.first { calls -> calls.any { it.state == SipCallStates.STREAMS_RUNNING || it.state == SipCallStates.CONNECTED } }
        }.single()
        // A second of the far end's tone.
        withTimeout(10_000) { while (peer.tonePackets.get() < 50) delay(20) }
        TerminateCallUseCase(manager)(connected.callId)

        val files = withTimeout(10_000) {
            var found = manager.callRecordings
            // The manager's list is read again every 20 ms until three recordings are present.
            while (found.size < 3) { delay(20); found = manager.callRecordings }
            found
        }
        val prefix = connected.callId!!.replace('@', '-') + "__1001_to_2002_"
        assertEquals(setOf(CallRecordingType.LOCAL, CallRecordingType.REMOTE, CallRecordingType.MIXED), files.map { it.type }.toSet())
        assertTrue(files.all { it.name.startsWith(prefix) && it.path.startsWith(manager.callRecordingsDirectory!!) }, "${files.map { it.name }}")
        // The far end's track holds the tone it sent (peak near 8000), and so does the mix.
        fun peak(type: CallRecordingType): Int {
            val bytes = AudioSystem.getAudioInputStream(File(files.single { it.type == type }.path)).use { it.readAllBytes() }
            // Reads 16-bit little-endian samples. The high byte is sign-extended and shifted by 8,
            // and the low byte is masked to 0..255, so the bytes 0x40 0x1F give 0x1F40 = 8000.
            return (0 until bytes.size / 2).maxOf { kotlin.math.abs((bytes[2 * it + 1].toInt() shl 8) or (bytes[2 * it].toInt() and 0xFF)) }
        }
        // The window around 8000 leaves room for µ-law quantisation of the tone.
        assertTrue(peak(CallRecordingType.REMOTE) in 7000..9000, "remote peak ${peak(CallRecordingType.REMOTE)}")
        // The mix gets only a lower bound, since it can also contain the local track.
        assertTrue(peak(CallRecordingType.MIXED) >= 7000, "mixed peak ${peak(CallRecordingType.MIXED)}")
    }
}
