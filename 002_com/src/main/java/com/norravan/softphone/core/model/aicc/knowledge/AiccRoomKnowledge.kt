package com.norravan.softphone.core.model.aicc.knowledge

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

/**
 * 방 지식의 순수 경계: 응답 디코딩, 오류 분류, 용량 검사, 실시간 이벤트 분류.
 *
 * 네트워크 I/O·저장·UI 상태를 갖지 않는다.
 */
object AiccRoomKnowledge {

    /** 페이지당 항목 수. */
    const val PAGE_LIMIT = 20

    /** `title` 최대 길이(문자). */
    const val TITLE_MAX_LENGTH = 255

    /** `body` 최대 길이(문자). */
    const val BODY_MAX_LENGTH = 50_000

    /** 본문 이미지 1장당 본문 길이 여유(문자). */
    const val IMAGE_URL_HEADROOM = 160

    /** 본문 이미지 최대 개수. */
    const val IMAGES_MAX = 10

    /** 이미지 1장 최대 바이트(5 MiB). */
    const val IMAGE_MAX_BYTES = 5 * 1024 * 1024

    /** SSE 동기화 이벤트 타입(`room.knowledge`). */
    const val EVENT_TYPE = "room.knowledge"

    /** 본문 길이 초과 시 쓰는 오류 문자열 키. */
    const val BODY_LONG_KEY = "error_knowledge_body_long"

    /** 신규 엔트리 유형 선택 순서. */
    val CREATE_ORDER: List<RoomKnowledgeType> = listOf(
        RoomKnowledgeType.ENTITY,
        RoomKnowledgeType.QUESTION_ANSWER,
        RoomKnowledgeType.FACT,
        RoomKnowledgeType.PROCESS,
        RoomKnowledgeType.DOCUMENT,
    )

    /** 디코딩할 수 없는 응답에 돌려주는 빈 페이지. */
    private val EMPTY_PAGE = AiccKnowledgePage(emptyList(), null)

    // ── 응답 디코딩 ──────

    /**
     * 페이지 응답 디코딩. `{ entries: [...], nextCursor }` — `entries`
     * 누락/null은 빈 목록, 그 외 형식 위반은 빈 페이지다. 항목은 [entryOf]로 개별 처리한다.
     * `nextCursor`가 null이거나 빈 문자열이면 마지막 페이지다.
     */
    fun pageOf(body: JsonElement?): AiccKnowledgePage {
        val page = body as? JsonObject ?: return EMPTY_PAGE
        val entries = when (val raw = page["entries"]) {
            // A missing or null entries field gives an empty list, and nextCursor is still read.
            null, JsonNull -> JsonArray(emptyList())
            is JsonArray -> raw
            else -> return EMPTY_PAGE
        }
        // A non-string nextCursor discards the whole page, while a bad entry only drops itself.
        val cursor = optionalText(page["nextCursor"]) ?: return EMPTY_PAGE
        return AiccKnowledgePage(
            entries = entries.mapNotNull { entryOf(it) },
            nextCursor = cursor.value?.ifEmpty { null },
        )
    }

    /**
     * 엔트리 1건 디코딩. `id`/`kind`가 빠지거나 형식이 어긋나면 null(드롭).
     * `kind` 미지값이나 선택 필드의 형식 위반도 null이며, 없는 선택 필드는 기본값을 쓴다.
     */
    fun entryOf(raw: JsonElement?): AiccKnowledgeEntry? {
        val obj = raw as? JsonObject ?: return null
        val id = requiredText(obj["id"]) ?: return null
        val kindWire = requiredText(obj["kind"]) ?: return null
        val kind = RoomKnowledgeType.fromWire(kindWire) ?: return null
        val title = optionalText(obj["title"]) ?: return null
        val body = optionalText(obj["body"]) ?: return null
        // When version is absent it becomes 1. A fractional value is cut down by toInt, so 2.9
        // becomes 2.
        val version = optionalNumber(obj["version"]) ?: return null
        val createdAt = optionalText(obj["createdAt"]) ?: return null
        // When updatedAt is absent or null, createdAt is used instead.
        val updatedAt = optionalText(obj["updatedAt"]) ?: return null
        return AiccKnowledgeEntry(
            id = id,
            kind = kind,
            title = title.value.orEmpty(),
            body = body.value.orEmpty(),
            version = version.value?.toInt() ?: 1,
            createdBy = personOf(obj["createdBy"]),
            createdAt = createdAt.value.orEmpty(),
            updatedBy = personOf(obj["updatedBy"]),
            updatedAt = updatedAt.value ?: createdAt.value.orEmpty(),
        )
    }

    /** 표시 제목. 공백을 뺀 제목이 비어 있을 때만 id로 폴백한다. */
    fun shownTitle(entry: AiccKnowledgeEntry): String =
        entry.title.trim().ifEmpty { entry.id }

    // ── 실패 분류 ──

    /**
     * 실패 분류: null이면 null, 403/404=forbidden, 그 외(HTTP 코드 없음 포함)=unavailable.
     */
    fun failureOf(failure: AiccFailure?): AiccKnowledgeFailure? =
        if (failure == null) {
            null
        } else {
            when (failure.httpCode) {
                // 404 is grouped with 403 as forbidden here, so a missing room or entry reads as
                // no access. isGone checks 404 on its own.
                HTTP_NOT_FOUND, HTTP_FORBIDDEN -> AiccKnowledgeFailure.FORBIDDEN
                else -> AiccKnowledgeFailure.UNAVAILABLE
            }
        }

    /** `unavailable`은 첫 시도 뒤에 한 번만 재시도한다. */
    fun retryOnce(count: Int, failure: AiccFailure): Boolean =
        failureOf(failure) == AiccKnowledgeFailure.UNAVAILABLE && count < 1

    /** 404 = 엔트리가 이미 없음. */
    fun isGone(failure: AiccFailure): Boolean = failure.httpCode == HTTP_NOT_FOUND

    /** 409 = 충돌(외부 변경). */
    fun isConflict(failure: AiccFailure): Boolean = failure.httpCode == HTTP_CONFLICT

    /** 서버가 요청을 4xx로 거절했는지. */
    fun isRejected(failure: AiccFailure): Boolean {
        val code = failure.httpCode
        // This covers 400 through 499. A failure with no HTTP code is never counted as rejected.
        return code != null && code in HTTP_BAD_REQUEST until HTTP_INTERNAL_ERROR
    }

    // ── 편집 용량 상한 ──

    /** 본문+이미지 임베드 여유가 상한을 넘는지. [body]는 저장될 본문, [images]는 첨부 장수. */
    fun bodyTooLong(body: String, images: Int): Boolean =
        body.length + images * IMAGE_URL_HEADROOM > BODY_MAX_LENGTH

    // ── 실시간 이벤트(`room.knowledge`) ──────────────

    /**
     * 실시간 이벤트를 방 변경으로 분류한다. 이 방+알려진 액션일 때만 변경이며,
     * 그 외(타 이벤트/타 방/미지 액션/형식 위반)는 null(무시)이다.
     */
    fun changeOf(event: AiccLiveEnvelope, roomId: String): AiccKnowledgeChange? {
        if (event.type != EVENT_TYPE) return null
        val eventRoom = requiredText(event.data["roomId"]) ?: return null
        val actionWire = requiredText(event.data["action"]) ?: return null
        // Actions match only on the exact wire string, and an unknown action is ignored.
        val action = AiccKnowledgeAction.entries.firstOrNull { it.wire == actionWire } ?: return null
        // When entryId is absent or null, the change carries a null id. A non-string entryId drops
        // the event.
        val entryId = optionalText(event.data["entryId"]) ?: return null
        if (eventRoom != roomId) return null
        return AiccKnowledgeChange(action = action, entryId = entryId.value)
    }

    // ── JSON 추출 도우미 ───────────

    private class Optional<T>(val value: T?)

    /** 값이 필요한 문자열: JSON 문자열일 때만 그 내용, 아니면 null. */
    private fun requiredText(element: JsonElement?): String? {
        val prim = element as? JsonPrimitive ?: return null
        /**
         * JsonNull is a JsonPrimitive, so it has to be excluded here for a missing value to give
         * null.
         */
        if (prim is JsonNull || !prim.isString) return null
        return prim.content
    }

    /**
     * 선택 문자열 3단 값: 부재/JSON null이면 빈 [Optional], 문자열이면 그 값,
     * 형식 위반이면 null(드롭).
     */
    private fun optionalText(element: JsonElement?): Optional<String>? {
        // Absent and JSON null both give Optional(null). A bare null return is kept for format
        // errors, which lets callers drop the item.
        if (element == null || element is JsonNull) return Optional(null)
        val prim = element as? JsonPrimitive ?: return null
        if (!prim.isString) return null
        return Optional(prim.content)
    }

    /** 선택 숫자 3단 값 — [optionalText]와 같은 규칙이며 숫자로 읽히지 않으면 null. */
    private fun optionalNumber(element: JsonElement?): Optional<Double>? {
        if (element == null || element is JsonNull) return Optional(null)
        val prim = element as? JsonPrimitive ?: return null
        // A quoted number such as "3" counts as a format error, not a value.
        if (prim.isString) return null
        val number = prim.doubleOrNull ?: return null
        return Optional(number)
    }

    /** `{userId,name}` 스탬프 또는 null(부재/형식 위반 모두 null). */
    private fun personOf(element: JsonElement?): AiccKnowledgePerson? {
        val obj = element as? JsonObject ?: return null
        // userId must be a JSON number. A quoted "42" or a boolean drops the stamp, and toLong
        // turns 42.0 into 42.
        val userId = ((obj["userId"] as? JsonPrimitive)
            ?.takeIf { !it.isString }?.doubleOrNull)?.toLong() ?: return null
        val name = optionalText(obj["name"]) ?: return null
        // A name that is blank after trimming becomes null.
        return AiccKnowledgePerson(userId, name.value?.trim()?.ifEmpty { null })
    }

    private const val HTTP_NOT_FOUND = 404
    private const val HTTP_FORBIDDEN = 403
    private const val HTTP_CONFLICT = 409
    private const val HTTP_BAD_REQUEST = 400
    private const val HTTP_INTERNAL_ERROR = 500
}
