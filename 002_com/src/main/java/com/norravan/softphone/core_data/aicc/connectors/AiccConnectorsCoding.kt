/*
 * Turns connector and group settings models into kotlinx JsonObject request bodies, and reads
 * connector responses back into models, with no I/O. The encoders always write some keys and write
 * the rest only when the model field is non-null, so unset fields are left out of the body rather
 * than sent as null. Call credentials and call patches both switch to schemasInput whenever
 * schemas are present. The decoders take a nullable JsonElement and return null, 0 or false, or
 * skip rows, instead of throwing. numbersPage passes each row to vpbxNumber, which normalizes
 * strings through scalarText and vpbxId.
 */
package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSchemaRef
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorCredentials
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccRowsPage
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClosePatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxNumber
import com.norravan.softphone.core.model.aicc.connectors.AiccWarnPatch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * Pure wire-format helpers for the connector / group endpoints (no HTTP).
 * Keeping the builders pure makes the wire shapes JVM-testable.
 */
object AiccConnectorsCoding {

    /** Connector creation body: channel, name and per-channel credentials. */
    fun createBody(channel: String, name: String, credentials: AiccConnectorCredentials): JsonObject =
        buildJsonObject {
            put("channel", channel)
            put("name", name)
            // The nested object comes from credentialsJson, so Empty credentials still send
            // `"credentials": {}` rather than leaving the key out.
            put("credentials", credentialsJson(credentials))
        }

    /** Per-channel create/settings credentials json (Telegram/Email/Call). */
    fun credentialsJson(credentials: AiccConnectorCredentials): JsonObject =
        when (credentials) {
            is AiccConnectorCredentials.Telegram -> buildJsonObject {
                put("botToken", credentials.botToken)
                put("mode", credentials.mode)
                // A null apiBase leaves the key out instead of writing JSON null; the same holds
                // for publicAddress below.
                credentials.apiBase?.let { put("apiBase", it) }
            }
            is AiccConnectorCredentials.Email -> buildJsonObject {
                put("displayName", credentials.displayName)
                credentials.publicAddress?.let { put("publicAddress", it) }
            }
            is AiccConnectorCredentials.Call -> credentials.schemas?.let { schemasInput(it) }
                ?: buildJsonObject {
                    put("kind", credentials.kind.wire)
                    put("number", credentials.number)
                }
            // Empty maps to `{}`.
            AiccConnectorCredentials.Empty -> JsonObject(emptyMap())
        }

    /** Telegram settings patch — only the fields that are set. */
    fun telegramPatch(patch: AiccTelegramSettingsPatch): JsonObject = buildJsonObject {
        patch.mode?.let { put("mode", it) }
        patch.apiBase?.let { put("apiBase", it) }
        patch.botToken?.let { put("botToken", it) }
    }

    /** Call settings patch — schemas ⇒ VPBX schemas input; otherwise flat `{number,kind}`. */
    fun callPatch(patch: AiccCallSettingsPatch): JsonObject {
        // The early return means schemas takes priority: number and kind are ignored even if they
        // are set.
        patch.schemas?.let { return schemasInput(it) }
        return buildJsonObject {
            // If every field is null, the patch is `{}`.
            patch.number?.let { put("number", it) }
            patch.kind?.let { put("kind", it.wire) }
        }
    }

    /** VPBX schemas input, de-duped by `ivrSchemaId` keeping insertion order. */
    fun schemasInput(schemas: List<AiccCallSchemaRef>): JsonObject = buildJsonObject {
        put("kind", AiccCallKind.VPBX.wire)
        put("schemas", buildJsonArray {
            // distinctBy keeps the first ref for each ivrSchemaId. For example,
            // (v1,s1),(v2,s1),(v1,s2) gives (v1,s1),(v1,s2), so the later ref's vpbxId and name
            // are lost.
            schemas.distinctBy { it.ivrSchemaId }.forEach { ref ->
                add(buildJsonObject {
                    put("vpbxId", ref.vpbxId)
                    put("ivrSchemaId", ref.ivrSchemaId)
                    ref.name?.let { put("name", it) }
                })
            }
        })
    }

    /**
     * Session-close settings patch. Only set top-level fields are written;
     * [AiccSessionClosePatch.warn] maps to `warnBeforeCloseMs` (`Off` ⇒ explicit null,
     * `On` ⇒ delay plus `warnText`).
     */
    fun sessionClosePatch(patch: AiccSessionClosePatch): JsonObject = buildJsonObject {
        patch.waitClientMs?.let { put("waitClientMs", it) }
        patch.operatorIdleMs?.let { put("operatorIdleMs", it) }
        patch.clientLeft?.let { cl ->
            put("clientLeft", buildJsonObject {
                put("enabled", cl.enabled)
                put("graceMs", cl.graceMs)
            })
        }
        // There are three cases. A null warn omits both keys, Off writes an explicit JSON null,
        // and On writes the delay together with warnText.
        when (val warn = patch.warn) {
            null -> Unit
            // Off must be an explicit JsonNull so that it differs on the wire from a null warn,
            // which sends nothing.
            AiccWarnPatch.Off -> put("warnBeforeCloseMs", JsonNull)
            is AiccWarnPatch.On -> {
                put("warnBeforeCloseMs", warn.beforeMs)
                put("warnText", warn.text)
            }
        }
    }

    /** AI assistant body `{answers, hints, analysis, answerAfterSec?, bot?, botMode?}`; `botMode` only with `bot`. */
    fun aiAssistantBody(patch: AiccAiAssistantPatch): JsonObject = buildJsonObject {
        // answers, hints and analysis are always written, so every call sends all three flags.
        put("answers", patch.answers)
        put("hints", patch.hints)
        put("analysis", patch.analysis)
        patch.answerAfterSec?.let { put("answerAfterSec", it) }
        patch.bot?.let {
            put("bot", it)
            // botMode is nested inside the bot check, so a botMode set without bot is silently
            // dropped.
            patch.botMode?.let { m -> put("botMode", m) }
        }
    }

    /** Default agent is present when `agent` is an object. */
    fun defaultAgentPresent(element: JsonElement?): Boolean {
        val obj = element as? JsonObject ?: return false
        // A non-object element, a missing agent key, a JSON null or a primitive value all count as
        // absent.
        return (obj["agent"] as? JsonObject) != null
    }

    /** External-agents count: size of the `agents` array, 0 if missing. */
    fun externalAgentsCount(element: JsonElement?): Int {
        val obj = element as? JsonObject ?: return 0
        // If agents is missing or is not an array, for example a JSON null, the result is 0.
        return (obj["agents"] as? JsonArray)?.size ?: 0
    }

    /** Email settings patch — only the fields that are set. */
    fun emailPatch(patch: AiccEmailSettingsPatch): JsonObject = buildJsonObject {
        patch.publicAddress?.let { put("publicAddress", it) }
        patch.displayName?.let { put("displayName", it) }
        patch.robots?.let { r ->
            put("robots", buildJsonObject {
                put("filter", r.filter)
                // Humans are copied in list order, and an empty list gives `[]`.
                put("humans", buildJsonArray { r.humans.forEach { add(it) } })
            })
        }
        patch.floodPerHour?.let { put("floodPerHour", it) }
        patch.signature?.let { put("signature", it) }
    }

    /** Tolerant groups unwrap (bare array OR `{groups:[…]}`); undecodable items are skipped. */
    fun operatorGroups(json: Json, element: JsonElement?): List<AiccConnectorGroup>? {
        // Returns null when the shape is neither an array nor an object holding a groups array. An
        // empty array gives an empty list instead, so callers can tell the two apart.
        val arr = when (element) {
            is JsonArray -> element
            is JsonObject -> element["groups"] as? JsonArray
            else -> null
        } ?: return null
        return arr.mapNotNull { item ->
            try {
                json.decodeFromJsonElement(AiccConnectorGroup.serializer(), item)
            } catch (error: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * Numbers unwrap `{data:[{did,type,vpbxId|null,ivrSchemaId|null,
     * enabled,didRecord,ivrSchemaName|null}],totalCount}` → ONE page. Tolerates
     * number-or-string `did`; skips rows missing a usable `did`/`type`.
     */
    fun numbersPage(element: JsonElement?): AiccRowsPage<AiccVpbxNumber>? {
        val obj = element as? JsonObject ?: return null
        val rows = obj["data"] as? JsonArray ?: return null
        // The count is read through its text and a double, so both 12 and "12" give 12, and 7.9
        // truncates to 7. A missing or non-numeric value falls back to the number of rows
        // received.
        val total = (obj["totalCount"] as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()?.toInt() ?: rows.size
        val parsed = rows.mapNotNull { vpbxNumber(it) }
        // rawCount includes the rows that were skipped, so rawCount minus rows.size is the number
        // rejected by vpbxNumber.
        return AiccRowsPage(rows = parsed, rawCount = rows.size, totalCount = total)
    }

    /**
     * Decodes one number row, or returns null if the row is not an object or has no usable did.
     * did goes through scalarText without trimming, so 101 becomes "101" and " 101 " keeps its
     * spaces.
     */
    fun vpbxNumber(element: JsonElement): AiccVpbxNumber? {
        val obj = element as? JsonObject ?: return null
        val did = scalarText(obj["did"]) ?: return null
        // `type` must be a non-empty string, otherwise the row is skipped.
        val type = (obj["type"] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        // If enabled is missing or not a boolean it defaults to true, and didRecord defaults to
        // false. vpbxId and ivrSchemaId are trimmed, while ivrSchemaName is only checked for being
        // empty.
        return AiccVpbxNumber(
            did = did,
            type = type,
            vpbxId = vpbxId(obj["vpbxId"]),
            ivrSchemaId = vpbxId(obj["ivrSchemaId"]),
            ivrSchemaName = (obj["ivrSchemaName"] as? JsonPrimitive)?.takeIf { it.isString }?.content
                ?.takeIf { it.isNotEmpty() },
            enabled = (obj["enabled"] as? JsonPrimitive)?.booleanOrNull ?: true,
            didRecord = (obj["didRecord"] as? JsonPrimitive)?.booleanOrNull ?: false,
            // Agent id trimmed (blank → null), settings id verbatim.
            transcribationAgentId = vpbxId(obj["transcribationAgentId"]),
            transcribationSettingsId = scalarText(obj["transcribationSettingsId"]),
            // Null/missing/non-string → null; trimmed; blank → null.
            commentOnDid = (obj["commentOnDid"] as? JsonPrimitive)?.takeIf { it.isString }?.content
                ?.trim()?.takeIf { it.isNotEmpty() },
        )
    }

    private fun scalarText(el: JsonElement?): String? {
        val prim = el as? JsonPrimitive ?: return null
        // JsonNull is itself a JsonPrimitive, so without this check a null would come back as the
        // text "null".
        if (prim is JsonNull) return null
        // Only bare booleans are rejected: true gives null, 42 gives "42", and the string "true"
        // is kept because it is a string.
        if (!prim.isString && prim.booleanOrNull != null) return null
        return prim.content
    }

    /**
     * " 7 " becomes "7", and a blank or whitespace-only value becomes null.
     */
    private fun vpbxId(el: JsonElement?): String? = scalarText(el)?.trim()?.takeIf { it.isNotEmpty() }
}
