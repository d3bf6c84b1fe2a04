// Part of the stand-in for the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any registry):
// SIP signalling over UDP to the server each account names: REGISTER with digest auth and refresh,
// INVITE/ACK/BYE/CANCEL for outgoing calls, answering or declining an incoming INVITE, hold by
// re-INVITE, DTMF by INFO. Media goes through RtpAudioSession (PCMU).
package com.eddyslarez.kmpsiprtc.sip

import com.eddyslarez.kmpsiprtc.data.models.CallData
import com.eddyslarez.kmpsiprtc.data.models.CallDirections
import com.eddyslarez.kmpsiprtc.data.models.CallErrorReason
import com.eddyslarez.kmpsiprtc.data.models.CallLogEntry
import com.eddyslarez.kmpsiprtc.data.models.CallState
import com.eddyslarez.kmpsiprtc.data.models.CallStateInfo
import com.eddyslarez.kmpsiprtc.data.models.CallTypes
import com.eddyslarez.kmpsiprtc.data.models.RegistrationState
import com.eddyslarez.kmpsiprtc.data.models.SipEvent
import com.eddyslarez.kmpsiprtc.platform.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.random.Random

internal class SipMessage(
    val firstLine: String,
    val headers: List<Pair<String, String>>,
    val body: String,
) {
    val isResponse get() = firstLine.startsWith("SIP/2.0")
    val status get() = firstLine.split(' ').getOrNull(1)?.toIntOrNull() ?: 0
    val method get() = firstLine.substringBefore(' ')
    val requestUri get() = firstLine.split(' ').getOrNull(1) ?: ""

    fun header(name: String): String? = headers.firstOrNull { it.first.equals(name, true) || it.first.equals(SHORT[name.lowercase()], true) }?.second
    fun all(name: String): List<String> = headers.filter { it.first.equals(name, true) || it.first.equals(SHORT[name.lowercase()], true) }.map { it.second }
    val callId get() = header("Call-ID") ?: ""
    val cseqMethod get() = header("CSeq")?.substringAfter(' ')?.trim() ?: ""
    val cseq get() = header("CSeq")?.substringBefore(' ')?.trim()?.toLongOrNull() ?: 0L

    companion object {
        private val SHORT = mapOf("call-id" to "i", "from" to "f", "to" to "t", "via" to "v", "contact" to "m", "content-type" to "c", "content-length" to "l")

        fun parse(text: String): SipMessage? {
            val split = text.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return null
            val lines = text.substring(0, split).split("\r\n")
            val headers = lines.drop(1).mapNotNull { line ->
                val colon = line.indexOf(':')
                if (colon <= 0) null else line.substring(0, colon).trim() to line.substring(colon + 1).trim()
            }
            return SipMessage(lines.first(), headers, text.substring(split + 4))
        }
    }
}

internal class SipUserAgent(
    private val userAgent: String,
    private val expiresSeconds: Int,
    private val events: MutableSharedFlow<SipEvent>,
    private val registrations: MutableStateFlow<Map<String, RegistrationState>>,
    private val calls: MutableStateFlow<List<CallData>>,
    private val callLog: MutableList<CallLogEntry>,
) {
    private class Account(
        val username: String,
        val password: String,
        val domain: String,
        val port: Int,
        val displayName: String?,
    ) {
        val key get() = "$username@$domain"
        val callId = randomToken() + "@kmpsiprtc"
        var cseq = 1L
        val fromTag = randomToken()
        var refresh: Job? = null
        var authAttempts = 0
        var unregistering = false
    }

    private class Dialog(
        val callId: String,
        val account: Account,
        val direction: CallDirections,
        val remoteUri: String,
        val localTag: String,
    ) {
        var remoteTag: String? = null
        var remoteTarget: String = remoteUri
        var cseq = 1L
        var inviteBranch = branch()
        var inviteRequest: String? = null
        var incomingInvite: SipMessage? = null
        var remoteSdp: String? = null
        var rtp: RtpAudioSession? = null
        var authAttempts = 0
        var answered = false
        var startTime = System.currentTimeMillis()
        var connectedAt: Long? = null
        var cancelled = false
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val socket = DatagramSocket(0)
    /** "Call-ID/CSeq" of requests sent over UDP that no response has reached yet. */
    private val pending = ConcurrentHashMap.newKeySet<String>()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val dialogs = ConcurrentHashMap<String, Dialog>()
    @Volatile private var running = true
    @Volatile var callWaitingEnabled = true

    init {
        thread(isDaemon = true, name = "sip-udp") { receiveLoop() }
    }

    // region registration

    fun register(username: String, password: String, domain: String, port: Int, displayName: String?) {
        val old = accounts["$username@$domain"]
        old?.refresh?.cancel()
        val account = Account(username, password, domain, port, displayName)
        accounts[account.key] = account
        setRegistration(account, RegistrationState.IN_PROGRESS)
        sendRegister(account, expiresSeconds, null)
    }

    fun unregister(username: String, domain: String) {
        val account = accounts["$username@$domain"] ?: return
        account.refresh?.cancel()
        account.unregistering = true
        sendRegister(account, 0, null)
    }

    fun accountKeys(): Set<String> = accounts.keys.toSet()

    private fun sendRegister(account: Account, expires: Int, authorization: String?) {
        val local = localAddressFor(account)
        val request = buildString {
            append("REGISTER sip:${account.domain} SIP/2.0\r\n")
            append("Via: SIP/2.0/UDP $local;rport;branch=${branch()}\r\n")
            append("Max-Forwards: 70\r\n")
            append("From: ${nameAddr(account)};tag=${account.fromTag}\r\n")
            append("To: <sip:${account.username}@${account.domain}>\r\n")
            append("Call-ID: ${account.callId}\r\n")
            append("CSeq: ${account.cseq++} REGISTER\r\n")
            append("Contact: <sip:${account.username}@$local;transport=udp>\r\n")
            append("Expires: $expires\r\n")
            if (authorization != null) append(authorization).append("\r\n")
            append("User-Agent: $userAgent\r\n")
            append("Content-Length: 0\r\n\r\n")
        }
        sendWithRetry(request, account, "${account.callId}/${account.cseq - 1}") {
            setRegistration(account, if (account.unregistering) RegistrationState.CLEARED else RegistrationState.FAILED)
        }
    }

    /** Sends a request and sends it again (0.5 s, doubling to 4 s) until a response comes; [onTimeout] after ~16 s. */
    private fun sendWithRetry(request: String, account: Account, key: String, onTimeout: () -> Unit) {
        pending.add(key)
        send(request, account)
        scope.launch {
            var wait = 500L
            var waited = 0L
            while (waited < 16_000L) {
                delay(wait)
                waited += wait
                if (key !in pending) return@launch
                send(request, account)
                wait = (wait * 2).coerceAtMost(4000L)
            }
            if (pending.remove(key)) {
                log.w(TAG) { "no answer to ${request.substringBefore(' ')} ($key)" }
                onTimeout()
            }
        }
    }

    private fun onRegisterResponse(account: Account, response: SipMessage) {
        when {
            response.status < 200 -> Unit
            response.status == 401 || response.status == 407 -> {
                if (account.authAttempts++ >= 2) {
                    setRegistration(account, RegistrationState.FAILED)
                    return
                }
                val expires = if (account.unregistering) 0 else expiresSeconds
                sendRegister(account, expires, authorization(account, response, "REGISTER", "sip:${account.domain}"))
            }
            response.status in 200..299 -> {
                account.authAttempts = 0
                if (account.unregistering) {
                    accounts.remove(account.key)
                    setRegistration(account, RegistrationState.CLEARED)
                    return
                }
                setRegistration(account, RegistrationState.OK)
                val granted = response.header("Contact")?.let { Regex("expires=(\\d+)").find(it)?.groupValues?.get(1)?.toIntOrNull() }
                    ?: response.header("Expires")?.toIntOrNull() ?: expiresSeconds
                account.refresh?.cancel()
                account.refresh = scope.launch {
                    delay((granted * 800L).coerceAtLeast(10_000L))
                    sendRegister(account, expiresSeconds, null)
                }
            }
            else -> {
                log.w(TAG) { "REGISTER ${account.key} -> ${response.firstLine}" }
                if (account.unregistering) accounts.remove(account.key)
                setRegistration(account, if (account.unregistering) RegistrationState.CLEARED else RegistrationState.FAILED)
            }
        }
    }

    private fun setRegistration(account: Account, state: RegistrationState) {
        registrations.update { it + (account.key to state) }
        events.tryEmit(SipEvent.Registration.StateChanged(state, account.username, account.domain))
    }

    // endregion

    // region calls

    fun makeCall(number: String, username: String, domain: String): String {
        val account = accounts["$username@$domain"] ?: throw IllegalStateException("Cuenta no registrada: $username@$domain")
        val target = if (number.startsWith("sip:")) number else "sip:$number@${account.domain}"
        val dialog = Dialog(randomToken() + "@kmpsiprtc", account, CallDirections.OUTGOING, target, randomToken())
        dialog.rtp = RtpAudioSession(dialog.callId)
        dialogs[dialog.callId] = dialog
        publish(dialog, CallState.OUTGOING_INIT)
        sendInvite(dialog, null)
        return dialog.callId
    }

    private fun sendInvite(dialog: Dialog, authorization: String?, direction: String = "sendrecv") {
        val account = dialog.account
        val local = localAddressFor(account)
        val sdp = sdp(local.substringBefore(':'), dialog.rtp!!.localPort, direction)
        dialog.inviteBranch = branch()
        val request = buildString {
            append("INVITE ${dialog.remoteTarget} SIP/2.0\r\n")
            append("Via: SIP/2.0/UDP $local;rport;branch=${dialog.inviteBranch}\r\n")
            append("Max-Forwards: 70\r\n")
            append("From: ${fromTo(dialog).first}\r\n")
            append("To: ${fromTo(dialog).second}\r\n")
            append("Call-ID: ${dialog.callId}\r\n")
            append("CSeq: ${dialog.cseq++ + if (dialog.direction == CallDirections.INCOMING) 100 else 0} INVITE\r\n")
            append("Contact: <sip:${account.username}@$local;transport=udp>\r\n")
            if (authorization != null) append(authorization).append("\r\n")
            append("Allow: INVITE, ACK, CANCEL, BYE, OPTIONS, INFO\r\n")
            append("User-Agent: $userAgent\r\n")
            append("Content-Type: application/sdp\r\n")
            append("Content-Length: ${sdp.toByteArray().size}\r\n\r\n")
            append(sdp)
        }
        dialog.inviteRequest = request
        sendWithRetry(request, account, "${dialog.callId}/${dialog.cseq - 1 + if (dialog.direction == CallDirections.INCOMING) 100 else 0}") {
            if (!dialog.answered && dialogs.containsKey(dialog.callId)) {
                publish(dialog, CallState.ERROR, CallErrorReason.NETWORK_ERROR, 408, "Request Timeout")
                events.tryEmit(SipEvent.Call.Failed(dialog.callId, "SIP/2.0 408 Request Timeout"))
                finish(dialog, CallTypes.ABORTED, CallErrorReason.NETWORK_ERROR)
            }
        }
    }

    private fun onInviteResponse(dialog: Dialog, response: SipMessage) {
        val status = response.status
        val reInvite = dialog.answered
        when {
            status == 100 -> if (!reInvite) publish(dialog, CallState.OUTGOING_PROGRESS)
            status in 180..189 -> if (!reInvite) {
                dialog.remoteTag = tagOf(response.header("To"))
                publish(dialog, CallState.OUTGOING_RINGING)
            }
            status in 200..299 -> {
                dialog.remoteTag = tagOf(response.header("To"))
                response.header("Contact")?.let { uriOf(it) }?.let { dialog.remoteTarget = it }
                sendAck(dialog, response.cseq)
                if (dialog.cancelled) {
                    sendBye(dialog)
                    return
                }
                val sdp = response.body.takeIf { it.isNotBlank() }
                if (sdp != null) dialog.remoteSdp = sdp
                startMedia(dialog)
                if (!reInvite) {
                    dialog.answered = true
                    dialog.connectedAt = System.currentTimeMillis()
                    publish(dialog, CallState.CONNECTED)
                    events.tryEmit(SipEvent.Call.Connected(dialog.callId))
                    publish(dialog, CallState.STREAMS_RUNNING)
                } else {
                    val held = dialog.rtp?.onHold == true
                    publish(dialog, if (held) CallState.PAUSED else CallState.STREAMS_RUNNING)
                }
            }
            (status == 401 || status == 407) && dialog.authAttempts++ < 2 -> {
                sendAck(dialog, response.cseq, response)
                sendInvite(dialog, authorization(dialog.account, response, "INVITE", dialog.remoteTarget))
            }
            status >= 300 -> {
                sendAck(dialog, response.cseq, response)
                if (reInvite) {
                    publish(dialog, CallState.STREAMS_RUNNING)
                    return
                }
                val reason = if (dialog.cancelled) CallErrorReason.NONE else CallErrorReason.fromSipCode(status)
                if (!dialog.cancelled) {
                    publish(dialog, CallState.ERROR, reason, status, response.firstLine.substringAfter("$status ").trim())
                    events.tryEmit(SipEvent.Call.Failed(dialog.callId, response.firstLine))
                }
                finish(dialog, if (dialog.cancelled) CallTypes.ABORTED else CallTypes.DECLINED, reason)
            }
        }
    }

    /** ACK for a final answer: in the INVITE's transaction for errors, a new one for 2xx. */
    private fun sendAck(dialog: Dialog, cseq: Long, error: SipMessage? = null) {
        val account = dialog.account
        val local = localAddressFor(account)
        val request = buildString {
            append("ACK ${if (error != null) dialog.remoteUri else dialog.remoteTarget} SIP/2.0\r\n")
            append("Via: SIP/2.0/UDP $local;rport;branch=${if (error != null) dialog.inviteBranch else branch()}\r\n")
            append("Max-Forwards: 70\r\n")
            append("From: ${fromTo(dialog).first}\r\n")
            append("To: ${error?.header("To") ?: fromTo(dialog).second}\r\n")
            append("Call-ID: ${dialog.callId}\r\n")
            append("CSeq: $cseq ACK\r\n")
            append("Content-Length: 0\r\n\r\n")
        }
        send(request, account)
    }

    fun accept(callId: String) {
        val dialog = dialogs[callId] ?: return
        val invite = dialog.incomingInvite ?: return
        if (dialog.answered) return
        val local = localAddressFor(dialog.account)
        val sdp = sdp(local.substringBefore(':'), dialog.rtp!!.localPort, "sendrecv")
        respond(invite, 200, "OK", dialog.localTag, sdp, contact = "<sip:${dialog.account.username}@$local;transport=udp>")
        dialog.answered = true
        dialog.connectedAt = System.currentTimeMillis()
        startMedia(dialog)
        publish(dialog, CallState.CONNECTED)
        events.tryEmit(SipEvent.Call.Connected(callId))
        publish(dialog, CallState.STREAMS_RUNNING)
    }

    fun decline(callId: String, reason: CallErrorReason) {
        val dialog = dialogs[callId] ?: return
        val invite = dialog.incomingInvite
        if (invite == null || dialog.answered) {
            hangup(callId)
            return
        }
        val (code, text) = when (reason) {
            CallErrorReason.BUSY -> 486 to "Busy Here"
            CallErrorReason.TEMPORARILY_UNAVAILABLE -> 480 to "Temporarily Unavailable"
            CallErrorReason.SERVER_ERROR, CallErrorReason.MEDIA_ERROR -> 500 to "Server Internal Error"
            else -> 603 to "Decline"
        }
        respond(invite, code, text, dialog.localTag)
        finish(dialog, CallTypes.DECLINED, reason)
    }

    /** Ends a call: BYE once answered, CANCEL while an outgoing one rings, decline for an incoming one. */
    fun hangup(callId: String) {
        val dialog = dialogs[callId] ?: return
        when {
            dialog.answered -> {
                publish(dialog, CallState.ENDING)
                sendBye(dialog)
                finish(dialog, CallTypes.SUCCESS, CallErrorReason.NONE)
            }
            dialog.direction == CallDirections.OUTGOING -> {
                dialog.cancelled = true
                publish(dialog, CallState.ENDING)
                sendCancel(dialog)
                scope.launch {
                    // A server that never answers the CANCEL still lets the call end.
                    delay(4000)
                    if (dialogs.containsKey(callId) && !dialog.answered) finish(dialog, CallTypes.ABORTED, CallErrorReason.NONE)
                }
            }
            else -> decline(callId, CallErrorReason.REJECTED)
        }
    }

    fun hold(callId: String, hold: Boolean) {
        val dialog = dialogs[callId] ?: return
        if (!dialog.answered) return
        dialog.rtp?.onHold = hold
        publish(dialog, if (hold) CallState.PAUSING else CallState.RESUMING)
        sendInvite(dialog, null, if (hold) "sendonly" else "sendrecv")
    }

    fun setMuted(callId: String, muted: Boolean) {
        val dialog = dialogs[callId] ?: return
        dialog.rtp?.muted = muted
        calls.update { list -> list.map { if (it.callId == callId) it.copy(isMuted = muted) else it } }
    }

    fun isMuted(callId: String): Boolean = dialogs[callId]?.rtp?.muted ?: false

    fun sendDtmf(callId: String, digit: Char) {
        val dialog = dialogs[callId]?.takeIf { it.answered } ?: return
        inDialogRequest(dialog, "INFO", "Signal=$digit\r\nDuration=160\r\n", "application/dtmf-relay")
    }

    private fun sendBye(dialog: Dialog) = inDialogRequest(dialog, "BYE", "", null)

    private fun sendCancel(dialog: Dialog) {
        val request = dialog.inviteRequest ?: return
        val lines = request.substringBefore("\r\n\r\n").split("\r\n")
        val keep = lines.filter { l -> listOf("Via:", "From:", "To:", "Call-ID:", "Max-Forwards:").any { l.startsWith(it) } }
        val cseq = lines.first { it.startsWith("CSeq:") }.substringAfter(':').trim().substringBefore(' ')
        val cancel = buildString {
            append("CANCEL ${dialog.remoteTarget} SIP/2.0\r\n")
            keep.forEach { append(it).append("\r\n") }
            append("CSeq: $cseq CANCEL\r\n")
            append("Content-Length: 0\r\n\r\n")
        }
        send(cancel, dialog.account)
    }

    /** From and To of a request we send in the dialog. */
    private fun fromTo(dialog: Dialog): Pair<String, String> {
        val invite = dialog.incomingInvite
        // In an incoming dialog our From is the INVITE's To, and the other side's From becomes our To.
        return if (dialog.direction == CallDirections.INCOMING && invite != null) {
            "${invite.header("To")!!.substringBefore(";tag=")};tag=${dialog.localTag}" to invite.header("From")!!
        } else {
            "${nameAddr(dialog.account)};tag=${dialog.localTag}" to "<${dialog.remoteUri}>" + (dialog.remoteTag?.let { ";tag=$it" } ?: "")
        }
    }

    private fun inDialogRequest(dialog: Dialog, method: String, body: String, contentType: String?) {
        val account = dialog.account
        val local = localAddressFor(account)
        val incoming = dialog.direction == CallDirections.INCOMING
        val (from, to) = fromTo(dialog)
        val request = buildString {
            append("$method ${dialog.remoteTarget} SIP/2.0\r\n")
            append("Via: SIP/2.0/UDP $local;rport;branch=${branch()}\r\n")
            append("Max-Forwards: 70\r\n")
            append("From: $from\r\n")
            append("To: $to\r\n")
            append("Call-ID: ${dialog.callId}\r\n")
            append("CSeq: ${dialog.cseq++ + if (incoming) 100 else 0} $method\r\n")
            append("User-Agent: $userAgent\r\n")
            if (contentType != null) append("Content-Type: $contentType\r\n")
            append("Content-Length: ${body.toByteArray().size}\r\n\r\n")
            append(body)
        }
        send(request, account)
    }

    private fun onIncomingInvite(message: SipMessage, from: InetSocketAddress) {
        val existing = dialogs[message.callId]
        if (existing != null) {
            // Retransmission, or a re-INVITE within the dialog (hold/resume by the other side).
            if (existing.answered && tagOf(message.header("To")) != null) {
                message.body.takeIf { it.isNotBlank() }?.let { existing.remoteSdp = it }
                val local = localAddressFor(existing.account)
                val held = message.body.contains("a=sendonly") || message.body.contains("a=inactive")
                respond(message, 200, "OK", existing.localTag, sdp(local.substringBefore(':'), existing.rtp!!.localPort, if (held) "recvonly" else "sendrecv"))
                startMedia(existing)
                publish(existing, if (held) CallState.PAUSED else CallState.STREAMS_RUNNING)
            }
            return
        }
        val toUser = userOf(message.header("To")) ?: ""
        val account = accounts.values.firstOrNull { it.username == toUser } ?: accounts.values.firstOrNull()
        if (account == null) {
            respond(message, 404, "Not Found", randomToken())
            return
        }
        if (!callWaitingEnabled && dialogs.values.any { it.answered || it.direction == CallDirections.OUTGOING }) {
            respond(message, 486, "Busy Here", randomToken())
            return
        }
        val fromHeader = message.header("From") ?: ""
        val dialog = Dialog(message.callId, account, CallDirections.INCOMING, uriOf(fromHeader) ?: "sip:unknown@${account.domain}", randomToken())
        dialog.remoteTag = tagOf(fromHeader)
        dialog.remoteTarget = message.header("Contact")?.let { uriOf(it) } ?: dialog.remoteUri
        dialog.incomingInvite = message
        dialog.remoteSdp = message.body.takeIf { it.isNotBlank() }
        dialog.rtp = RtpAudioSession(dialog.callId)
        dialogs[dialog.callId] = dialog
        respond(message, 100, "Trying", null)
        respond(message, 180, "Ringing", dialog.localTag)
        publish(dialog, CallState.INCOMING_RECEIVED)
        events.tryEmit(SipEvent.Call.Incoming(dialog.callId, userOf(fromHeader) ?: fromHeader, account.key))
    }

    private fun onRequest(message: SipMessage, from: InetSocketAddress) {
        when (message.method) {
            "INVITE" -> onIncomingInvite(message, from)
            "ACK" -> Unit
            "BYE" -> {
                respond(message, 200, "OK", null)
                dialogs[message.callId]?.let { finish(it, CallTypes.SUCCESS, CallErrorReason.NONE) }
            }
            "CANCEL" -> {
                respond(message, 200, "OK", null)
                val dialog = dialogs[message.callId] ?: return
                if (!dialog.answered) {
                    dialog.incomingInvite?.let { respond(it, 487, "Request Terminated", dialog.localTag) }
                    finish(dialog, CallTypes.MISSED, CallErrorReason.NONE)
                }
            }
            else -> respond(message, 200, "OK", null)
        }
    }

    private fun startMedia(dialog: Dialog) {
        val sdp = dialog.remoteSdp ?: return
        val host = Regex("c=IN IP4 ([^\\s]+)").find(sdp)?.groupValues?.get(1) ?: return
        val port = Regex("m=audio (\\d+)").find(sdp)?.groupValues?.get(1)?.toIntOrNull() ?: return
        dialog.rtp?.start(host, port)
        dialog.rtp?.updateRemote(host, port)
    }

    private fun finish(dialog: Dialog, type: CallTypes, reason: CallErrorReason) {
        if (dialogs.remove(dialog.callId) == null) return
        dialog.rtp?.stop()
        if (AudioTap.streamingCallId == dialog.callId) AudioTap.streamingCallId = null
        val finalType = if (dialog.direction == CallDirections.INCOMING && !dialog.answered && type != CallTypes.DECLINED) CallTypes.MISSED else type
        publish(dialog, CallState.ENDED, reason)
        val local = dialog.account.key
        val remote = userOf("<${dialog.remoteUri}>") ?: dialog.remoteUri
        dialog.rtp?.recording?.let { recording ->
            runCatching { recording.save(dialog.callId, dialog.account.username, remote) }
                .onSuccess { files -> log.i(TAG) { "call ${dialog.callId} recorded: ${files.joinToString { it.name }}" } }
                .onFailure { log.w(TAG) { "call ${dialog.callId} not recorded: ${it.message}" } }
        }
        synchronized(callLog) {
            callLog.add(0, CallLogEntry(
                id = dialog.callId,
                direction = dialog.direction,
                from = if (dialog.direction == CallDirections.INCOMING) remote else dialog.account.username,
                to = if (dialog.direction == CallDirections.INCOMING) dialog.account.username else remote,
                localAccount = local,
                startTime = dialog.startTime,
                durationSeconds = dialog.connectedAt?.let { ((System.currentTimeMillis() - it) / 1000).toInt() } ?: 0,
                type = finalType,
            ))
        }
        calls.update { list -> list.filterNot { it.callId == dialog.callId } }
        events.tryEmit(SipEvent.Call.Ended(dialog.callId))
    }

    private fun publish(
        dialog: Dialog,
        state: CallState,
        reason: CallErrorReason = CallErrorReason.NONE,
        code: Int? = null,
        text: String? = null,
    ) {
        val remote = userOf("<${dialog.remoteUri}>") ?: dialog.remoteUri
        var previous: CallState? = null
        calls.update { list ->
            previous = list.firstOrNull { it.callId == dialog.callId }?.state
            val data = CallData(
                callId = dialog.callId,
                from = if (dialog.direction == CallDirections.INCOMING) remote else dialog.account.username,
                to = if (dialog.direction == CallDirections.INCOMING) dialog.account.username else remote,
                direction = dialog.direction,
                state = state,
                // The call's start is its answer (0 while it rings), as the app's call timer reads it.
                startTime = dialog.connectedAt ?: 0L,
                remoteDisplayName = dialog.incomingInvite?.header("From")?.substringBefore('<')?.trim()?.trim('"')?.ifBlank { null },
                localAccount = dialog.account.key,
                isMuted = dialog.rtp?.muted == true,
                isOnHold = dialog.rtp?.onHold == true,
                connectedAt = dialog.connectedAt,
                errorReason = reason,
            )
            list.filterNot { it.callId == dialog.callId } + data
        }
        events.tryEmit(SipEvent.Call.StateChanged(CallStateInfo(dialog.callId, state, previous, dialog.direction, reason, code, text)))
    }

    // endregion

    // region transport

    private fun receiveLoop() {
        val buffer = ByteArray(65535)
        while (running) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket.receive(packet)
            } catch (_: SocketException) {
                break
            }
            val text = String(buffer, 0, packet.length, Charsets.UTF_8)
            if (text.isBlank()) continue
            val message = SipMessage.parse(text) ?: continue
            val from = InetSocketAddress(packet.address, packet.port)
            runCatching {
                if (message.isResponse) onResponse(message) else {
                    lastSource[message.callId] = from
                    onRequest(message, from)
                }
            }.onFailure { log.e(TAG) { "handling ${message.firstLine}: ${it.message}" } }
        }
    }

    private val lastSource = ConcurrentHashMap<String, InetSocketAddress>()

    private fun onResponse(response: SipMessage) {
        pending.remove("${response.callId}/${response.cseq}")
        val account = accounts.values.firstOrNull { it.callId == response.callId }
        if (account != null && response.cseqMethod == "REGISTER") return onRegisterResponse(account, response)
        val dialog = dialogs[response.callId] ?: return
        when (response.cseqMethod) {
            "INVITE" -> onInviteResponse(dialog, response)
            "CANCEL" -> Unit
            "BYE", "INFO" -> Unit
        }
    }

    private fun respond(request: SipMessage, code: Int, text: String, toTag: String?, body: String = "", contact: String? = null) {
        val response = buildString {
            append("SIP/2.0 $code $text\r\n")
            request.all("Via").forEach { append("Via: ").append(it).append("\r\n") }
            append("From: ${request.header("From")}\r\n")
            val to = request.header("To") ?: ""
            append("To: $to").append(if (toTag != null && !to.contains(";tag=")) ";tag=$toTag" else "").append("\r\n")
            append("Call-ID: ${request.callId}\r\n")
            append("CSeq: ${request.header("CSeq")}\r\n")
            if (contact != null) append("Contact: $contact\r\n")
            append("User-Agent: $userAgent\r\n")
            if (body.isNotEmpty()) append("Content-Type: application/sdp\r\n")
            append("Content-Length: ${body.toByteArray().size}\r\n\r\n")
            append(body)
        }
        val target = lastSource[request.callId] ?: return
        sendTo(response, target)
    }

    private fun send(text: String, account: Account) {
        val target = runCatching { InetSocketAddress(InetAddress.getByName(account.domain), account.port) }.getOrNull()
        if (target == null) {
            log.e(TAG) { "cannot resolve ${account.domain}" }
            if (text.startsWith("REGISTER")) setRegistration(account, RegistrationState.FAILED)
            events.tryEmit(SipEvent.NetworkChanged(false))
            return
        }
        sendTo(text, target)
    }

    private fun sendTo(text: String, target: InetSocketAddress) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        runCatching { socket.send(DatagramPacket(bytes, bytes.size, target)) }
            .onFailure { log.e(TAG) { "send to $target failed: ${it.message}" } }
    }

    /** "ip:port" this machine uses to reach the account's server. */
    private fun localAddressFor(account: Account): String {
        val ip = runCatching {
            DatagramSocket().use { probe ->
                probe.connect(InetAddress.getByName(account.domain), account.port)
                probe.localAddress.hostAddress
            }
        }.getOrNull()?.takeIf { it != "0.0.0.0" } ?: InetAddress.getLocalHost().hostAddress
        return "$ip:${socket.localPort}"
    }

    private fun nameAddr(account: Account): String =
        (account.displayName?.let { "\"$it\" " } ?: "") + "<sip:${account.username}@${account.domain}>"

    private fun authorization(account: Account, challenge: SipMessage, method: String, uri: String): String {
        val proxy = challenge.status == 407
        val header = challenge.header(if (proxy) "Proxy-Authenticate" else "WWW-Authenticate") ?: ""
        fun param(name: String) = Regex("$name=\"?([^\",]+)\"?").find(header)?.groupValues?.get(1)
        val realm = param("realm") ?: account.domain
        val nonce = param("nonce") ?: ""
        val opaque = param("opaque")
        val qop = param("qop")?.split(',')?.map { it.trim() }?.firstOrNull { it == "auth" }
        val algorithm = param("algorithm")
        val ha1 = md5("${account.username}:$realm:${account.password}")
        val ha2 = md5("$method:$uri")
        val cnonce = randomToken()
        val nc = "00000001"
        val response = if (qop != null) md5("$ha1:$nonce:$nc:$cnonce:$qop:$ha2") else md5("$ha1:$nonce:$ha2")
        return buildString {
            append(if (proxy) "Proxy-Authorization" else "Authorization")
            append(": Digest username=\"${account.username}\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\", response=\"$response\"")
            if (algorithm != null) append(", algorithm=$algorithm")
            if (opaque != null) append(", opaque=\"$opaque\"")
            if (qop != null) append(", qop=$qop, nc=$nc, cnonce=\"$cnonce\"")
        }
    }

    // endregion

    fun dispose() {
        // An un-REGISTER still in its challenge round trip gets up to 2 s before the socket closes.
        val until = System.currentTimeMillis() + 2_000
        while (accounts.values.any { it.unregistering } && System.currentTimeMillis() < until) Thread.sleep(20)
        running = false
        dialogs.keys.toList().forEach { runCatching { hangup(it) } }
        accounts.values.forEach { it.refresh?.cancel() }
        scope.cancel()
        socket.close()
    }

    companion object {
        private const val TAG = "[SIP]"

        fun sdp(ip: String, port: Int, direction: String): String {
            val session = System.currentTimeMillis() / 1000
            return "v=0\r\no=- $session $session IN IP4 $ip\r\ns=-\r\nc=IN IP4 $ip\r\nt=0 0\r\n" +
                "m=audio $port RTP/AVP 0 101\r\na=rtpmap:0 PCMU/8000\r\na=rtpmap:101 telephone-event/8000\r\n" +
                "a=fmtp:101 0-15\r\na=ptime:20\r\na=$direction\r\n"
        }

        private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        private fun randomToken(): String = Random.nextLong().toULong().toString(36)

        private fun branch(): String = "z9hG4bK" + randomToken()

        private fun tagOf(header: String?): String? = header?.let { Regex(";tag=([^;>\\s]+)").find(it)?.groupValues?.get(1) }

        private fun uriOf(header: String): String? =
            Regex("<([^>]+)>").find(header)?.groupValues?.get(1) ?: header.substringBefore(';').trim().takeIf { it.startsWith("sip") }

        private fun userOf(header: String?): String? =
            header?.let { Regex("sips?:([^@;>]+)@").find(it)?.groupValues?.get(1) }
    }
}
