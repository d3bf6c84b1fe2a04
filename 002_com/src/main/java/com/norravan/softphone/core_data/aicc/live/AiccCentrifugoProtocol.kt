/*
 * Builds Centrifugo client commands as JSON strings and turns inbound WebSocket text into
 * AiccCentrifugoReply values. Each command carries a caller-chosen id, and replies echoing that id
 * come back as Reply or Connected so they can be matched to it. Inbound text goes through
 * parseFrame, which splits it into lines and hands each to parseLine. parseLine picks the reply
 * kind by checking keys in a fixed order and passes push objects on to parsePush. A line that is
 * not a JSON object becomes Unparsed instead of throwing.
 */
package com.norravan.softphone.core_data.aicc.live

import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

const val AICC_LIVE_CLIENT_NAME = "ai-contactcenter-front"

/**
 * The JSON command builders and inbound decoding for the Centrifugo client
 * protocol, kept pure so frames can be handled without a live socket.
 */
internal object AiccCentrifugoProtocol {
    /** Reply to a server ping: an empty JSON object. */
    const val PONG = "{}"

    /**
     * For id 1 this yields {"id":1,"connect":{"name":"ai-contactcenter-front"}}.
     */
    fun connect(id: Int): String =
        buildJsonObject {
            put("id", id)
            putJsonObject("connect") { put("name", AICC_LIVE_CLIENT_NAME) }
        }.toString()

    fun subscribe(
        id: Int,
        channel: String,
    ): String =
        buildJsonObject {
            put("id", id)
            putJsonObject("subscribe") { put("channel", channel) }
        }.toString()

    fun unsubscribe(
        id: Int,
        channel: String,
    ): String =
        buildJsonObject {
            put("id", id)
            putJsonObject("unsubscribe") { put("channel", channel) }
        }.toString()

    /** Splits a WS frame (newline-delimited replies) and parses each line. */
    fun parseFrame(text: String): List<AiccCentrifugoReply> =
        text.split('\n')
            .filter { it.isNotBlank() }
            .map { parseLine(it) }

    /**
     * The order matters. A connect reply without an error becomes Connected, but one with an error
     * falls through to Reply because it still has an id. A push is only examined when there is no
     * id, and a bare error without an id becomes Failure.
     */
    fun parseLine(line: String): AiccCentrifugoReply {
        val obj =
            try {
                // Valid JSON that is not an object, such as an array, also yields null and so
                // Unparsed.
                json.parseToJsonElement(line) as? JsonObject
            } catch (error: IllegalArgumentException) {
                null
            } ?: return AiccCentrifugoReply.Unparsed
        // An empty object is a server ping.
        if (obj.isEmpty()) return AiccCentrifugoReply.Ping

        val id = obj.int("id")
        val error =
            (obj["error"] as? JsonObject)?.let {
                AiccCentrifugoError(code = it.int("code"), message = it.string("message"))
            }
        val connect = obj["connect"] as? JsonObject
        if (connect != null && error == null) {
            return AiccCentrifugoReply.Connected(id = id, pingSeconds = connect.int("ping"))
        }
        if (id != null) return AiccCentrifugoReply.Reply(id = id, error = error)

        (obj["push"] as? JsonObject)?.let { return parsePush(it) }
        error?.let { return AiccCentrifugoReply.Failure(it) }
        return AiccCentrifugoReply.Other
    }

    private fun parsePush(push: JsonObject): AiccCentrifugoReply {
        // A push without a channel gets an empty channel name rather than failing.
        val channel = push.string("channel").orEmpty()
        val pub = push["pub"] as? JsonObject
        val data = pub?.get("data")
        // When several keys are present, a publication takes precedence over unsub and disconnect.
        if (pub != null && data != null) {
            return AiccCentrifugoReply.Publication(channel, AiccLiveEnvelope.parse(data))
        }
        (push["unsub"] as? JsonObject)?.let {
            return AiccCentrifugoReply.Unsubscribed(channel, code = it.int("code"))
        }
        (push["disconnect"] as? JsonObject)?.let {
            return AiccCentrifugoReply.Disconnect(code = it.int("code"), reason = it.string("reason"))
        }
        return AiccCentrifugoReply.Other
    }

    /**
     * Returns null both when the key is missing and when its value is not an integer primitive, so
     * callers cannot tell the two apart.
     */
    private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private val json = Json { ignoreUnknownKeys = true }
}
