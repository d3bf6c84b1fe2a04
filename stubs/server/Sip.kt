// Stands in for the operator's SIP registrar and the far end of calls (sip.operator.example, UDP
// 5060 on 127.0.0.1): REGISTER with digest auth against the test account's SIP credentials,
// answers INVITE (100/180/200, waits for ACK) with an RTP echo as media, answers a re-INVITE within
// a call (hold and resume), ends on BYE or CANCEL, and places a call to a registered account when asked
// ("call <user>" on the stand-in's stdin). It keeps several calls at once, one dialog each; "bye [number]"
// ends the one with that number (the newest without it).
package stubs.server

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/** One SIP message: start line, headers in order (name as sent), body. */
class SipMessage(val startLine: String, val headers: List<Pair<String, String>>, val body: String) {
    val isRequest: Boolean get() = !startLine.startsWith("SIP/2.0")
    val method: String get() = if (isRequest) startLine.substringBefore(' ') else cseq.substringAfter(' ').trim()
    val status: Int get() = startLine.split(' ').getOrNull(1)?.toIntOrNull() ?: 0
    val cseq: String get() = header("CSeq").orEmpty()

    fun header(name: String): String? = all(name).firstOrNull()
    fun all(name: String): List<String> {
        val compact = COMPACT[name.lowercase()]
        return headers.filter { (n, _) -> n.equals(name, true) || (compact != null && n.equals(compact, true)) }.map { it.second }
    }

    companion object {
        private val COMPACT = mapOf("via" to "v", "from" to "f", "to" to "t", "call-id" to "i", "contact" to "m", "content-length" to "l", "content-type" to "c")

        fun parse(text: String): SipMessage? {
            val head = text.substringBefore("\r\n\r\n")
            // Only CRLF splits the head, and lines without a colon are dropped. So folded
            // continuation lines, which SIP permits, are lost, and a message that ends its lines
            // with bare LF parses as a start line alone.
            val lines = head.split("\r\n")
            if (lines.isEmpty() || lines[0].isBlank()) return null
            val headers = lines.drop(1).filter { ':' in it }.map { it.substringBefore(':').trim() to it.substringAfter(':').trim() }
            // The body is everything after the first blank line, and Content-Length is never used
            // to cut it.
            return SipMessage(lines[0], headers, if ("\r\n\r\n" in text) text.substringAfter("\r\n\r\n") else "")
        }
    }
}

private fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** The user part of a SIP URI inside a header value: `"Bob" <sip:100@host>;tag=x` -> `100`. */
private fun userOf(value: String?): String? = value?.substringAfter("sip:", "")?.substringBefore('@')?.substringBefore(';')?.takeIf { it.isNotEmpty() }
private fun tagOf(value: String?): String? = value?.split(';')?.firstOrNull { it.trim().startsWith("tag=") }?.substringAfter('=')
private fun digestParams(value: String): Map<String, String> =
    Regex("(\\w+)=(\"[^\"]*\"|[^,\\s]+)").findAll(value.substringAfter("Digest", value)).associate { it.groupValues[1] to it.groupValues[2].trim('"') }

class SipStandIn(private val port: Int) {
    private val realm = TEST_SIP_DOMAIN
    private val credentials = mapOf(TEST_SIP_USER to TEST_SIP_SECRET)
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
    private val echo = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    private val nonces = ConcurrentHashMap.newKeySet<String>()

    /** Registered user -> where the client sends from and its Contact. */
    private class Binding(val address: SocketAddress, val contact: String, val expiresAt: Long)
    private val bindings = ConcurrentHashMap<String, Binding>()

    /** A call in progress: dialog identifiers and which side we are. */
    private class Dialog(
        val callId: String, val peer: SocketAddress, val localUri: String, val localTag: String,
        val remoteUri: String, var remoteTag: String?, val remoteTarget: String, var cseq: Int, val outgoing: Boolean,
    ) {
        var invite: SipMessage? = null
        var answered = false
        var answeredAt: java.time.Instant? = null
        val startedAt: java.time.Instant = java.time.Instant.now()
    }

    /** Puts the finished call in the call log, from the account's side. */
    private fun logCall(d: Dialog) {
        val seconds = d.answeredAt?.let { java.time.Duration.between(it, java.time.Instant.now()).seconds } ?: 0
        val local = userOf(d.localUri).orEmpty()
        if (d.outgoing) recordCall(from = local, to = TEST_PHONE, direction = "in", startedAt = d.startedAt, seconds = seconds)
        else recordCall(from = TEST_PHONE, to = local, direction = "out", startedAt = d.startedAt, seconds = seconds)
    }
    /** The calls in progress by Call-ID. */
    private val dialogs = ConcurrentHashMap<String, Dialog>()
    @Volatile private var running = true

    fun start() {
        thread(name = "sip-stand-in", isDaemon = true) {
            val buffer = ByteArray(65535)
            while (running) {
                val packet = DatagramPacket(buffer, buffer.size)
                runCatching { socket.receive(packet) }.onFailure { if (!running) return@thread }
                val text = String(packet.data, 0, packet.length)
                val message = SipMessage.parse(text) ?: continue
                runCatching { handle(message, packet.socketAddress) }.onFailure { println("[sip] ${it.message}") }
            }
        }
        // Media stand-in: every RTP packet goes back to whoever sent it.
        thread(name = "rtp-echo", isDaemon = true) {
            val buffer = ByteArray(2048)
            while (running) {
                val packet = DatagramPacket(buffer, buffer.size)
                if (runCatching { echo.receive(packet) }.isFailure) continue
                runCatching { echo.send(DatagramPacket(packet.data, packet.length, packet.socketAddress)) }
            }
        }
    }

    fun stop() { running = false; socket.close(); echo.close() }

    /**
     * Each message goes out once. Nothing here retransmits over UDP, unlike a SIP transaction,
     * which resends requests on its timers until answered.
     */
    private fun send(text: String, to: SocketAddress) {
        val bytes = text.toByteArray()
        socket.send(DatagramPacket(bytes, bytes.size, to))
    }

    private fun response(request: SipMessage, code: Int, reason: String, toTag: String? = null, extra: List<String> = emptyList(), body: String = ""): String {
        val to = request.header("To").orEmpty().let { if (toTag != null && tagOf(it) == null) "$it;tag=$toTag" else it }
        return buildString {
            append("SIP/2.0 $code $reason\r\n")
            request.all("Via").forEach { append("Via: $it\r\n") }
            append("From: ${request.header("From")}\r\nTo: $to\r\nCall-ID: ${request.header("Call-ID")}\r\nCSeq: ${request.cseq}\r\n")
            extra.forEach { append("$it\r\n") }
            append("Server: stand-in\r\n")
            if (body.isNotEmpty()) append("Content-Type: application/sdp\r\n")
            append("Content-Length: ${body.toByteArray().size}\r\n\r\n$body")
        }
    }

    private fun sdp(direction: String = "sendrecv"): String {
        val id = System.currentTimeMillis() / 1000
        // The answer always lists PCMU, PCMA and telephone-event, whatever the offer held, whereas
        // an SDP answer under RFC 3264 may hold only formats the offer named.
        return "v=0\r\no=stand-in $id $id IN IP4 127.0.0.1\r\ns=stand-in\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n" +
            "m=audio ${echo.localPort} RTP/AVP 0 8 101\r\na=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\n" +
            "a=rtpmap:101 telephone-event/8000\r\na=$direction\r\n"
    }

    /** Digest check of an Authorization header; true when it matches the user's SIP secret. */
    private fun authorized(request: SipMessage): Boolean {
        val auth = request.header("Authorization") ?: return false
        val p = digestParams(auth)
        val user = p["username"] ?: return false
        val secret = credentials[user] ?: return false
        val nonce = p["nonce"]?.takeIf { it in nonces } ?: return false
        if (userOf(request.header("From")) != user) return false
        // The realm is taken from the client's Authorization header and not compared with this
        // registrar's own realm, unlike a digest server, which computes HA1 with its own realm.
        val ha1 = md5("$user:${p["realm"] ?: realm}:$secret")
        val ha2 = md5("${request.method}:${p["uri"]}")
        val expected = if (p["qop"] != null) md5("$ha1:$nonce:${p["nc"]}:${p["cnonce"]}:${p["qop"]}:$ha2") else md5("$ha1:$nonce:$ha2")
        return expected == p["response"]
    }

    private fun challenge(request: SipMessage, from: SocketAddress) {
        val nonce = UUID.randomUUID().toString().replace("-", "")
        nonces += nonce
        send(response(request, 401, "Unauthorized", extra = listOf("WWW-Authenticate: Digest realm=\"$realm\", nonce=\"$nonce\", algorithm=MD5, qop=\"auth\"")), from)
    }

    private fun handle(message: SipMessage, from: SocketAddress) {
        if (!message.isRequest) return onResponse(message, from)
        when (message.method) {
            "REGISTER" -> {
                if (!authorized(message)) return challenge(message, from)
                val user = userOf(message.header("To"))!!
                val contact = message.header("Contact").orEmpty()
                val expires = Regex("expires=(\\d+)").find(contact)?.groupValues?.get(1)?.toIntOrNull()
                    ?: message.header("Expires")?.toIntOrNull() ?: 3600
                if (expires == 0 || contact == "*") bindings.remove(user)
                else bindings[user] = Binding(from, contact.substringBefore(";expires"), System.currentTimeMillis() + expires * 1000L)
                println("[sip] REGISTER $user expires=$expires from $from")
                val extra = if (expires == 0) emptyList() else listOf("Contact: ${contact.substringBefore(";expires")};expires=$expires")
                send(response(message, 200, "OK", toTag = "reg", extra = extra), from)
            }
            "INVITE" -> {
                dialogs[message.header("Call-ID")]?.let { d ->
                    // A re-INVITE within the call (its To carries our tag): hold or resume. A repeated
                    // first INVITE gets its answer from the timer below.
                    if (tagOf(message.header("To")) != null) {
                        val held = "a=sendonly" in message.body || "a=inactive" in message.body
                        println("[sip] re-INVITE ${d.callId} ${if (held) "hold" else "resume"}")
                        // An offer marked inactive also gets recvonly here; RFC 3264 has an
                        // inactive offer answered with inactive.
                        send(response(message, 200, "OK", extra = listOf("Contact: <sip:far-end@127.0.0.1:$port>"),
                            body = sdp(if (held) "recvonly" else "sendrecv")), from)
                    }
                    return
                }
                val caller = userOf(message.header("From"))
                if (caller == null || bindings[caller]?.takeIf { it.expiresAt > System.currentTimeMillis() } == null) {
                    return send(response(message, 403, "Forbidden", toTag = "x"), from)
                }
                val tag = UUID.randomUUID().toString().take(8)
                val d = Dialog(message.header("Call-ID")!!, from, message.header("To")!!.substringBefore(";tag"), tag,
                    message.header("From")!!.substringBefore(";tag"), tagOf(message.header("From")),
                    message.header("Contact")?.substringAfter('<')?.substringBefore('>') ?: "sip:$caller@127.0.0.1", 1, outgoing = false)
                d.invite = message
                dialogs[d.callId] = d
                println("[sip] INVITE $caller -> ${userOf(message.header("To"))}")
                send(response(message, 100, "Trying"), from)
                send(response(message, 180, "Ringing", toTag = tag), from)
                thread(isDaemon = true) {
                    Thread.sleep(1500)
                    if (dialogs[d.callId] === d && !d.answered) {
                        d.answered = true
                        d.answeredAt = java.time.Instant.now()
                        send(response(message, 200, "OK", toTag = tag, extra = listOf("Contact: <sip:far-end@127.0.0.1:$port>"), body = sdp()), from)
                    }
                }
            }
            "ACK" -> println("[sip] ACK ${message.header("Call-ID")}")
            "BYE" -> {
                // BYE gets 200 even when no call has that Call-ID, where a SIP user agent answers
                // a BYE outside any dialog with 481.
                send(response(message, 200, "OK"), from)
                dialogs.remove(message.header("Call-ID"))?.let { logCall(it) }
                println("[sip] BYE ${message.header("Call-ID")}")
            }
            "CANCEL" -> {
                // CANCEL gets 200 even with no matching INVITE, where SIP answers an unmatched
                // CANCEL with 481.
                send(response(message, 200, "OK"), from)
                val d = dialogs[message.header("Call-ID")]
                if (d != null && !d.answered) {
                    d.answered = true
                    send(response(d.invite!!, 487, "Request Terminated", toTag = d.localTag), from)
                    logCall(d)
                    dialogs.remove(d.callId)
                }
            }
            "OPTIONS", "MESSAGE", "NOTIFY" -> send(response(message, 200, "OK", toTag = "opt"), from)
            else -> send(response(message, 501, "Not Implemented", toTag = "x"), from)
        }
    }

    private fun onResponse(message: SipMessage, from: SocketAddress) {
        val d = dialogs[message.header("Call-ID")] ?: return
        println("[sip] ${message.status} for ${message.method}")
        if (message.method != "INVITE") return
        if (message.status in 200..699) {
            d.remoteTag = tagOf(message.header("To"))
            send(request("ACK", d, message.cseq.substringBefore(' ').toInt()), from)
            if (message.status >= 300) { logCall(d); dialogs.remove(d.callId) } else { d.answered = true; d.answeredAt = java.time.Instant.now() }
        }
    }

    private fun request(method: String, d: Dialog, cseq: Int, body: String = ""): String = buildString {
        append("$method ${d.remoteTarget} SIP/2.0\r\n")
        // Every request gets a fresh branch, including the ACK for a non-2xx final response and
        // CANCEL. SIP has both of these reuse the branch of the INVITE they belong to.
        append("Via: SIP/2.0/UDP 127.0.0.1:$port;branch=z9hG4bK${UUID.randomUUID().toString().take(12)}\r\nMax-Forwards: 70\r\n")
        append("From: ${d.localUri};tag=${d.localTag}\r\nTo: ${d.remoteUri}${d.remoteTag?.let { ";tag=$it" } ?: ""}\r\n")
        append("Call-ID: ${d.callId}\r\nCSeq: $cseq $method\r\nContact: <sip:far-end@127.0.0.1:$port>\r\nUser-Agent: stand-in\r\n")
        if (body.isNotEmpty()) append("Content-Type: application/sdp\r\n")
        append("Content-Length: ${body.toByteArray().size}\r\n\r\n$body")
    }

    /** Calls a registered user from [fromNumber]. */
    fun call(user: String, fromNumber: String): String {
        val binding = bindings[user]?.takeIf { it.expiresAt > System.currentTimeMillis() } ?: return "[sip] $user is not registered"
        val target = binding.contact.substringAfter('<').substringBefore('>').ifBlank { "sip:$user@$realm" }
        val d = Dialog(UUID.randomUUID().toString(), binding.address, "<sip:$fromNumber@$realm>", UUID.randomUUID().toString().take(8),
            "<sip:$user@$realm>", null, target, 1, outgoing = true)
        dialogs[d.callId] = d
        send(request("INVITE", d, d.cseq, sdp()), binding.address)
        return "[sip] INVITE sent to $user at ${binding.address}"
    }

    /**
     * Ends the call with [number] at our end (the newest call without it) with BYE, or CANCEL while
     * our INVITE is unanswered.
     */
    fun hangUp(number: String? = null): String {
        val d = dialogs.values.filter { number == null || userOf(it.localUri) == number }.maxByOrNull { it.startedAt }
            ?: return if (number == null) "[sip] no call" else "[sip] no call with $number"
        if (dialogs.remove(d.callId) == null) return "[sip] no call"
        logCall(d)
        return if (d.outgoing && !d.answered) {
            send(request("CANCEL", d, d.cseq).replace("To: ${d.remoteUri};tag=${d.remoteTag}", "To: ${d.remoteUri}"), d.peer)
            "[sip] CANCEL sent"
        } else {
            d.cseq += 1
            send(request("BYE", d, d.cseq), d.peer)
            "[sip] BYE sent"
        }
    }
}
