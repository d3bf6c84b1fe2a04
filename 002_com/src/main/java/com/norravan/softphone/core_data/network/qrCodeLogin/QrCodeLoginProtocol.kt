package com.norravan.softphone.core_data.network.qrCodeLogin

import com.norravan.softphone.core.model.auth.QrCodeLoginSignal
import com.norravan.softphone.core_data.socketio.SocketAuth
import com.norravan.softphone.core_data.socketio.SocketClientConfig
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** The `cmd` carrying the qr-code-login conversation. */
private const val QR_CODE_AUTHORIZATION_CMD = "qr_code_authorization"

/** The result `message` telling that the qr-code session has expired. */
private const val SESSION_NOT_FOUND = "session_not_found"

/** The external-auth link host - anything else is not a sign-in challenge. */
private const val EXTERNAL_AUTH_HOST = "external-auth"

private val QR_LINK_SCHEMES = setOf("mcnapp", "kompaasapp")

/** The frame that asks the server to generate a new qr-code session. */
const val QR_CODE_LOGIN_GENERATE_MESSAGE =
    "{\"cmd\":\"qr_code_authorization\",\"payload\":{\"eventType\":\"generate\",\"destination\":{\"dst\":\"mobile\",\"src\":\"base\"}}}"

private val wireJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * The qr-code-login server's Socket.IO address: its own `/socket.io/public` service with no auth,
 * and the path the conversation rides on.
 */
fun qrCodeLoginSocketConfig(baseUrl: String) = SocketClientConfig(
    name = "qr-code-login",
    url = "${baseUrl.trimEnd('/')}/socket.io/public",
    path = "/socket.io",
    auth = SocketAuth.None,
    connectTimeoutMs = 15_000L,
    listenEventKeys = setOf("message"),
)

/**
 * One [QrCodeLoginSignal] of the `qr_code_authorization` conversation, or `null` for frames this
 * flow ignores (other events, the session's own `generate` echo, anything unparseable).
 */
fun qrCodeLoginSignalOf(raw: String): QrCodeLoginSignal? {
    // Malformed text and non-object JSON both end as null, so a bad frame is dropped rather than
    // thrown.
    val frame = runCatching { wireJson.parseToJsonElement(raw) }.getOrNull() as? JsonObject
        ?: return null
    if (frame.text("cmd") != QR_CODE_AUTHORIZATION_CMD) return null
    val payload = frame["payload"] as? JsonObject ?: return null
    // A missing eventType, and the session's own "generate" echo, fall through to null and are
    // ignored.
    return when (payload.text("eventType") ?: return null) {
        "waiting_for_scan" -> payload.text("qrCodeUrl")
            ?.takeIf(::isExternalAuthLink)
            ?.let(QrCodeLoginSignal::Challenge)
            ?: QrCodeLoginSignal.Refused

        "authorization_result" -> authorizationResultOf(payload["result"] as? JsonObject)

        "error" -> QrCodeLoginSignal.Refused

        else -> null
    }
}

private fun authorizationResultOf(result: JsonObject?): QrCodeLoginSignal {
    // A missing result or sessionData makes every lookup null, which ends in Refused.
    val accessToken = (result?.get("sessionData") as? JsonObject).text("accessToken")
    return when {
        // A "success" status with a blank or absent token is still Refused.
        result.text("status") == "success" && !accessToken.isNullOrBlank() ->
            QrCodeLoginSignal.Approved(accessToken)

        // Expiry is read from the message alone, whatever the status says.
        result.text("message") == SESSION_NOT_FOUND -> QrCodeLoginSignal.Expired

        else -> QrCodeLoginSignal.Refused
    }
}

/**
 * Whether [link] is a sign-in challenge worth opening in the dialog (a `mcnapp://`/`kompaasapp://`
 * link to the `external-auth` host carrying the `token`). Anything else the server might send is
 * refused. Pure.
 */
fun isExternalAuthLink(link: String): Boolean {
    // An unparseable link is refused, so "waiting_for_scan" then yields Refused.
    val url = runCatching { Url(link) }.getOrNull() ?: return false
    return url.protocol.name.lowercase() in QR_LINK_SCHEMES &&
            url.host.equals(EXTERNAL_AUTH_HOST, ignoreCase = true) &&
            !url.parameters["token"].isNullOrBlank()
}

/**
 * Null for a missing key, JSON null, or an object or array value.
 */
private fun JsonObject?.text(key: String): String? =
    (this?.get(key) as? JsonPrimitive)?.contentOrNull
