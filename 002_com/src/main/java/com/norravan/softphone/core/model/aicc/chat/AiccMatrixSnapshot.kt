/*
 * Turns a sync state and its `nextBatch` cursor into a versioned JSON record, and turns such a
 * record back into state. toRecord keeps only the ids of joined rooms, not their contents, and
 * writes per-room data as arrays of [roomId, value] pairs. fromRecord first checks the version,
 * the scope fields and the age, then parses each array with the private strings, pairs and
 * receiptsOf helpers. One malformed entry anywhere makes the whole restore return null rather than
 * a partial state.
 */
package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Snapshot schema version. */
const val AICC_SNAPSHOT_VERSION = 3

/** Snapshot age ceiling. */
const val AICC_SNAPSHOT_MAX_AGE_MS: Long = 24L * 60 * 60 * 1000 // 24 hours

/** How far ahead of "now" a snapshot timestamp may lie, to tolerate clock skew. */
const val AICC_SNAPSHOT_MAX_FUTURE_MS: Long = 60_000

/**
 * Resume snapshot of the sync state plus the `nextBatch` cursor.
 * [fromRecord] returns null for an unknown version, a different
 * user/homeserver/signature/account, an unreadable shape, or a snapshot
 * older than a day or dated more than a minute in the future.
 */
object AiccMatrixSnapshot {

    /**
     * The output must match what fromRecord parses: the same keys, the same pair nesting, and
     * version 3, which fromRecord compares as 3L.
     */
    fun toRecord(
        scope: AiccSnapshotScope,
        nextBatch: String,
        sync: AiccSyncState,
        now: Long,
    ): JsonObject = buildJsonObject {
        put("version", 3)
        put("savedAt", now)
        put("userId", scope.userId)
        put("homeserver", scope.homeserver)
        put("signature", scope.signature)
        // The key is left out when there is no account, and fromRecord accepts a record without
        // it.
        scope.account?.let { put("account", it) }
        put("nextBatch", nextBatch)
        // Only room ids are written, so message lists, reactions and prevBatch are not kept.
        putJsonArray("rooms") { sync.joined.keys.forEach { add(it) } }
        putJsonArray("invited") { sync.invited.forEach { add(it) } }
        putJsonArray("names") {
            sync.names.forEach { (roomId, name) ->
                addJsonArray {
                    add(roomId)
                    add(name)
                }
            }
        }
        putJsonArray("highlights") { sync.highlights.forEach { add(it) } }
        putJsonArray("sessionHighlights") {
            sync.sessionHighlights.forEach { (roomId, roots) ->
                addJsonArray {
                    add(roomId)
                    addJsonArray { roots.forEach { add(it) } }
                }
            }
        }
        // Nested shape: [roomId, [[eventId, at], ...]], which fromRecord reads with pairs inside
        // pairs.
        putJsonArray("readMarks") {
            sync.readMarks.forEach { (roomId, marks) ->
                addJsonArray {
                    add(roomId)
                    addJsonArray {
                        marks.forEach { (eventId, at) ->
                            addJsonArray {
                                add(eventId)
                                add(at)
                            }
                        }
                    }
                }
            }
        }
        putJsonArray("receipts") {
            sync.receipts.forEach { (roomId, receipts) ->
                addJsonArray {
                    add(roomId)
                    addJsonArray {
                        receipts.forEach { receipt ->
                            addJsonObject {
                                put("userId", receipt.userId)
                                put("eventId", receipt.eventId)
                                // A null threadId is still written as JSON null, and receiptsOf
                                // reads that as no thread.
                                put("threadId", receipt.threadId)
                                // The "at" key is written only when the receipt has a time.
                                receipt.at?.let { put("at", it) }
                            }
                        }
                    }
                }
            }
        }
    }

    fun fromRecord(
        raw: JsonElement?,
        scope: AiccSnapshotScope,
        now: Long,
    ): AiccRestoredSnapshot? {
        val r = raw as? JsonObject ?: return null
        // Both the "version" and "savedAt" checks come before any array parsing, so a record that
        // is stale or written for another scope is never parsed further.
        if (r["version"]?.asSafeInteger() != 3L) return null
        if (r["userId"]?.asString() != scope.userId) return null
        if (r["homeserver"]?.asString() != scope.homeserver) return null
        if (r["signature"]?.asString() != scope.signature) return null
        val account = r["account"]
        // An account that is absent or JSON null passes this check. A present account must equal
        // scope.account.
        if (account != null && account !is JsonNull && account.asString() != scope.account) return null
        val savedAt = r["savedAt"]?.asFiniteNumber() ?: return null
        // The limits are inclusive. With now = 100_000_000, a savedAt of 13_600_000 (exactly one
        // day old) passes, and 13_599_999 fails. A savedAt of 160_000 ahead passes, and 160_001
        // ahead fails.
        if (now - savedAt > 86_400_000.0 || savedAt - now > 60_000.0) return null
        // An empty cursor counts as missing.
        val nextBatch = r["nextBatch"]?.asString()?.takeIf(String::isNotEmpty) ?: return null
        val rooms = r["rooms"].strings() ?: return null
        val invited = r["invited"].strings() ?: return null
        val highlights = r["highlights"].strings() ?: return null
        val names = r["names"].pairs { it.asString() } ?: return null
        val sessionHighlights = r["sessionHighlights"].pairs { it.strings() } ?: return null
        // Each room maps to its own pair list of eventId to time, and any time that is not a
        // finite number fails the restore.
        val readMarks = r["readMarks"].pairs { marks -> marks.pairs { it.asFiniteNumber()?.toLong() } } ?: return null
        val receipts = r["receipts"].pairs { it.receiptsOf() } ?: return null
        // Shared placeholder for every restored room id; only `paginated` is set.
        val cachedRoom = AiccJoinedRoom(
            messages = emptyList(),
            prevBatch = null,
            reactions = emptyMap(),
            partial = true,
        )
        // Duplicate keys collapse in the LinkedHashMaps and sets. The last value wins, but the key
        // keeps the position where it first appeared.
        return AiccRestoredSnapshot(
            nextBatch = nextBatch,
            sync = AiccSyncState(
                joined = rooms.associateWithTo(LinkedHashMap()) { cachedRoom },
                invited = LinkedHashSet(invited),
                names = names.toMap(LinkedHashMap()),
                highlights = LinkedHashSet(highlights),
                sessionHighlights = sessionHighlights.associateTo(LinkedHashMap()) { (roomId, roots) ->
                    roomId to LinkedHashSet(roots)
                },
                readMarks = readMarks.associateTo(LinkedHashMap()) { (roomId, marks) -> roomId to marks.toMap(LinkedHashMap()) },
                receipts = receipts.toMap(LinkedHashMap()),
            ),
        )
    }

    private fun JsonElement?.strings(): List<String>? {
        val array = this as? JsonArray ?: return null
        // map is inline, so this `return null` exits strings itself, and a single non-string
        // element rejects the whole array.
        return array.map { it.asString() ?: return null }
    }

    /**
     * Each element must be a two-item array with a string key. The value mapper returning null
     * rejects the entire list.
     */
    private fun <T : Any> JsonElement?.pairs(value: (JsonElement) -> T?): List<Pair<String, T>>? {
        val array = this as? JsonArray ?: return null
        return array.map { element ->
            val pair = element as? JsonArray ?: return null
            if (pair.size != 2) return null
            val key = pair[0].asString() ?: return null
            key to (value(pair[1]) ?: return null)
        }
    }

    /**
     * threadId may be absent or null. A present "at" must be a finite number, or the receipt list,
     * and with it the restore, is rejected.
     */
    private fun JsonElement.receiptsOf(): List<AiccClientReceipt>? {
        val array = this as? JsonArray ?: return null
        return array.map { element ->
            val o = element as? JsonObject ?: return null
            AiccClientReceipt(
                userId = o["userId"]?.asString() ?: return null,
                eventId = o["eventId"]?.asString() ?: return null,
                threadId = o["threadId"].let { t ->
                    if (t == null || t is JsonNull) null else t.asString() ?: return null
                },
                at = o["at"]?.let { it.asFiniteNumber()?.toLong() ?: return null },
            )
        }
    }
}
