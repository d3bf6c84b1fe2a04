package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object AiccSessionStyles {
    /** The key the style is persisted under in the backoffice preferences store. */
    const val PREFERENCE_KEY = "ai-contactcenter.chat-view"

    val ALL: List<AiccSessionStyle> = AiccSessionStyle.entries

    /**
     * Only the exact BUBBLES wire value maps to BUBBLES; null, unknown or differently cased values
     * give FEED.
     */
    fun parse(raw: String?): AiccSessionStyle = if (raw == AiccSessionStyle.BUBBLES.wire) AiccSessionStyle.BUBBLES else AiccSessionStyle.FEED

    /**
     * Reads the style from user info data: `contact_center_settings.sessionView` at the top level,
     * or under `result.contact_center_settings` when the result is wrapped. Returns null when the
     * data is not an object; otherwise an unset style reads as the default.
     */
    fun fromUserInfo(data: JsonElement?): AiccSessionStyle? {
        val root = data as? JsonObject ?: return null
        // The top-level settings win. The wrapped result is consulted only when the top level has
        // no string sessionView.
        val raw = sessionViewOf(root["contact_center_settings"]) ?: sessionViewOf((root["result"] as? JsonObject)?.get("contact_center_settings"))
        return parse(raw)
    }

    /**
     * The style in a `contact_center_settings` object, defaulting to [AiccSessionStyle.FEED] when
     * unset.
     */
    fun fromSettings(settings: JsonElement?): AiccSessionStyle = parse(sessionViewOf(settings))

    /** The raw `sessionView` value of a `contact_center_settings` object, when set. */
    private fun sessionViewOf(settings: JsonElement?): String? = ((settings as? JsonObject)?.get("sessionView") as? JsonPrimitive)?.takeIf { it !is JsonNull && it.isString }?.content
}
