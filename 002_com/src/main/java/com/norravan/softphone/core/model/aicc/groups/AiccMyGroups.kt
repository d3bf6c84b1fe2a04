package com.norravan.softphone.core.model.aicc.groups

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 응답을 [AiccMyGroup] 목록으로 정규화한다 — 응답은 bare JSON 배열이거나 `{ "groups": [...] }`
 * 래퍼일 수 있다. 예상 스키마에 안 맞는 항목은 건너뛰고 유효한 항목만 돌려준다.
 */
object AiccMyGroups {

    fun parse(element: JsonElement?): List<AiccMyGroup> {
        val root = element as? JsonObject
        // A bare array wins. Null, a primitive, or an object without a "groups" array gives an
        // empty list.
        val items = (element as? JsonArray) ?: (root?.get("groups") as? JsonArray) ?: return emptyList()
        return items.mapNotNull { item ->
            val obj = item as? JsonObject ?: return@mapNotNull null
            // The id must be a non-empty JSON string; numeric ids drop the item.
            val id = obj["id"].text() ?: return@mapNotNull null
            // A missing, non-string or empty name falls back to the id.
            AiccMyGroup(id, obj["name"].text() ?: id)
        }
    }

    private fun JsonElement?.text(): String? =
        (this as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotEmpty() }
}
