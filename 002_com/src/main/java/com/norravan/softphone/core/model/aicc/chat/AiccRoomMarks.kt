package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

const val AICC_INVITED_TYPE = "ai.contactcenter.invited"

/**
 * 방 표시 목록.
 * content 형식 — `{ "rooms": { "!r1": 1715000000000, ... } }`.
 */
object AiccRoomMarks {

    private const val ROOMS = "rooms"

    /** 남겨 두는 방 표시의 최대 개수. */
    const val MAX: Int = 300

    /** `!` 로 시작하는 방 id 중 숫자 timestamp 가 있는 것만 읽는다. */
    fun parse(content: JsonObject?): Map<String, Long> {
        // A missing or non-object rooms value reads as no marks.
        val raw = content?.get(ROOMS) as? JsonObject ?: return emptyMap()
        val out = mutableMapOf<String, Long>()
        for ((roomId, value) in raw) {
            val prim = value as? JsonPrimitive ?: continue
            // Quoted numbers such as "5" are skipped even though they would parse as integers.
            if (!roomId.startsWith("!") || prim.isString) continue
            // 정수로 읽히는 값만 담는다.
            prim.longOrNull?.let { out[roomId] = it }
        }
        return out
    }

    /** `{ "rooms": { "<room_id>": ts } }` 형태로 만든다. */
    fun content(marks: Map<String, Long>): JsonObject = buildJsonObject {
        put(ROOMS, buildJsonObject {
            for ((roomId, ts) in marks) put(roomId, ts)
        })
    }

    /** roomIds 의 표시를 켜거나 끈다. 바뀌는 방이 없으면 marks 를 그대로 돌려준다. */
    fun with(marks: Map<String, Long>, roomIds: List<String>, on: Boolean, now: Long): Map<String, Long> {
        // Only ids whose marked state differs from on are touched, so marking an already marked
        // room keeps its old timestamp.
        val targets = roomIds.filter { (it in marks) != on }
        if (targets.isEmpty()) return marks
        val next = marks.toMutableMap()
        for (id in targets) if (on) next[id] = now else next.remove(id)
        // Above MAX the newest timestamps win: with 301 entries, the one with the oldest ts is
        // dropped.
        if (next.size <= MAX) return next
        // ts 가 오래된 쪽을 잘라낸다.
        return next.entries.sortedByDescending { it.value }.take(MAX).associate { it.key to it.value }
    }

    /** a 가 있고 b 와 같을 때만 true. */
    fun same(a: Map<String, Long>?, b: Map<String, Long>): Boolean = a != null && a == b

    /** loaded 에 없는 표시된 방 id 를 ts 가 최근인 순으로 최대 max 개 돌려준다. */
    fun outside(marks: Map<String, Long>, loaded: List<AiccRoom>, max: Int): List<String> {
        val loadedIds = loaded.mapTo(HashSet()) { it.roomId }
        // A negative max makes take throw, and zero yields an empty list.
        return marks.entries.filter { it.key !in loadedIds }
            .sortedByDescending { it.value }
            .take(max)
            .map { it.key }
    }
}
