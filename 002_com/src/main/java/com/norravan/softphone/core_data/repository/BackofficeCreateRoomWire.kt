package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeConferenceRefusal
import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeCreatedRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomInvite
import com.norravan.softphone.core.model.matrix.BackofficeRoomMode
import com.norravan.softphone.core.model.matrix.BackofficeTranscriptionLanguage
import com.norravan.softphone.core.model.matrix.BackofficeTranscriptionProvider
import com.norravan.softphone.core.model.matrix.wireType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

private const val BACKOFFICE_KIND = "backoffice"

/** Request body for creating a Backoffice room. Blank optional strings are left out;
 *  `kind` is always `"backoffice"`. */
internal fun backofficeCreateRoomBody(request: BackofficeCreateRoomRequest): JsonObject =
    buildJsonObject {
        // Unlike `description`, a blank name is still sent.
        put("name", request.name)
        request.description?.takeIf { it.isNotBlank() }?.let { put("description", it) }
        put("type", request.mode.wireType)
        put("kind", BACKOFFICE_KIND)
        // Other modes leave the key out rather than sending `false`.
        if (request.mode == BackofficeRoomMode.SECRET) put("secret", true)
        // Only null is left out; a blank group id is sent as is.
        request.groupId?.let { put("groupId", it) }
        val openInvite = request.mode == BackofficeRoomMode.OPEN
        // Invites only apply to open rooms: "Everyone" sends inviteAll=true, any other pick
        // sends inviteAll=false with the deduplicated employee ids (empty when none were picked).
        put("inviteAll", openInvite && request.invite == BackofficeRoomInvite.Everyone)
        if (openInvite && request.invite != BackofficeRoomInvite.Everyone) {
            val users = (request.invite as? BackofficeRoomInvite.Employees)?.userIds.orEmpty()
            // Duplicates are removed with first-seen order kept: `[3, 1, 3]` becomes `[3, 1]`.
            put("inviteUserIds", JsonArray(users.distinct().map { JsonPrimitive(it) }))
        }
        // A conference pick adds the attach flag and the transcription choice; `realtime`
        // is always sent, provider and language only when not blank.
        request.conference?.let { spec ->
            put("createConference", true)
            put("transcription", buildJsonObject {
                put("realtime", spec.realtime)
                spec.provider?.takeIf { it.isNotBlank() }?.let { put("provider", it) }
                spec.language?.takeIf { it.isNotBlank() }?.let { put("language", it) }
            })
        }
    }

/** Soft-failure: a non-object body yields a room-less reply instead of throwing. */
internal fun parseCreatedRoom(payload: JsonElement): BackofficeCreatedRoom {
    val obj = catalogUnwrap(payload) as? JsonObject ?: return BackofficeCreatedRoom(null)
    // A `conferenceError` object becomes a refusal; blank code/message are read as null.
    val refusal = (obj["conferenceError"] as? JsonObject)?.let {
        BackofficeConferenceRefusal(
            code = it.wireText("code")?.takeIf(String::isNotBlank),
            message = it.wireText("message")?.takeIf(String::isNotBlank),
        )
    }
    // Room and refusal are filled independently, so a reply can carry a refusal with or without a
    // room.
    return BackofficeCreatedRoom(
        room = obj.toBackofficeMatrixRoomOrNull(),
        conferenceError = refusal,
    )
}

/** Provider+language pick list: `[{name, langs: [{mnemonic, nameRus, nameEng}]}]`, either
 *  top-level or under `data`, with `languages` accepted as a key alias. Entries without a
 *  name/mnemonic are skipped; providers are deduplicated by name, languages by mnemonic. */
internal fun parseTranscriptionProviders(payload: JsonElement): List<BackofficeTranscriptionProvider> {
    // An object without a `data` array, or any other shape, yields an empty list rather than an
    // error.
    val items = when (val root = catalogUnwrap(payload)) {
        is JsonArray -> root
        is JsonObject -> root["data"] as? JsonArray
        else -> null
    }.orEmpty()
    return items.mapNotNull { el ->
        val obj = el as? JsonObject ?: return@mapNotNull null
        val name = obj.wireText("name")?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        // `?:` only falls back when `langs` is absent or JSON null; a present `langs` that is not
        // an array gives no languages, and `languages` is not tried.
        val langs = ((obj["langs"] ?: obj["languages"]) as? JsonArray).orEmpty()
        BackofficeTranscriptionProvider(
            name = name,
            languages = langs.mapNotNull { lel ->
                val lang = lel as? JsonObject ?: return@mapNotNull null
                val mnemonic = lang.wireText("mnemonic")?.takeIf(String::isNotBlank)
                    ?: return@mapNotNull null
                BackofficeTranscriptionLanguage(
                    mnemonic = mnemonic,
                    nameRus = lang.wireText("nameRus")?.takeIf(String::isNotBlank),
                    nameEng = lang.wireText("nameEng")?.takeIf(String::isNotBlank),
                )
            }.distinctBy { it.mnemonic },
        )
    }.distinctBy { it.name }
}

/** Tolerant wire read: null on an absent key, a non-primitive value and an explicit JSON `null`. */
private fun JsonObject.wireText(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
