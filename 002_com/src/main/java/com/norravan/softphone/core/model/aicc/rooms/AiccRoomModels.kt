package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * 첫 페이지를 새로 받은 `fresh` 로 갈아 끼운다.
 *
 * `pages` 가 비었거나 `fresh` 에 다음 커서가 없으면 `fresh` 한 장만 돌려준다.
 * 그 밖에는 `fresh` 아이템을 모두 앞에 두고, 이전 첫 페이지의 행 가운데 [AiccRoom.roomId] 가
 * `fresh` 에도 뒤 페이지들에도 없는 것만 뒤에 덧붙인다. 다음 커서는 이전 첫 페이지의 것을 따르고,
 * 그것이 없을 때만 `fresh` 의 것을 쓴다. 둘째 페이지부터는 그대로 둔다.
 */
fun aiccMergeFirstPage(pages: List<AiccRoomsPage>, fresh: AiccRoomsPage): List<AiccRoomsPage> {
    // A fresh page without a next cursor drops every loaded page.
    if (pages.isEmpty() || fresh.nextCursor == null) return listOf(fresh)
    val first = pages.first()
    val rest = pages.drop(1)
    val freshIds = fresh.items.mapTo(HashSet()) { it.roomId }
    val laterIds = rest.flatMapTo(HashSet()) { p -> p.items.map { it.roomId } }
    // Old rows survive only when no newer copy exists, so fresh rows win and later pages keep
    // theirs. E.g. fresh [A,B], old first [B,C,D], later [D] gives [A,B,C].
    val carried = first.items.filter { it.roomId !in freshIds && it.roomId !in laterIds }
    // Keeping the old first page's cursor keeps the link to the pages still kept behind it.
    val merged = AiccRoomsPage(
        fresh.items + carried,
        first.nextCursor ?: fresh.nextCursor,
    )
    return listOf(merged) + rest
}

/**
 * 적재된 페이지들로 [AiccRoomsLoad] 를 조립한다 — 아이템은 [AiccRoomLib.flattenPages] 로 펼치고,
 * 적재한 페이지 수와 함께 받은 커서·페이지 실패·완료 여부를 그대로 싣는다.
 */
fun aiccRoomsLoadOf(
    pages: List<AiccRoomsPage>,
    nextCursor: String?,
    pageFailure: AiccFailure?,
    complete: Boolean,
): AiccRoomsLoad =
    AiccRoomsLoad(
        rooms = AiccRoomLib.flattenPages(pages),
        nextCursor = nextCursor,
        pages = pages.size,
        pageFailure = pageFailure,
        complete = complete,
    )
