package com.norravan.softphone.core.model.aicc.chat

/** relations 한 페이지. chunk + 다음 페이지 커서 nextBatch. */
data class AiccRelationsPage(
    val chunk: List<AiccMatrixEvent> = emptyList(),
    val nextBatch: String? = null,
)

/**
 * Every event of a relations listing: [fetch] gets one page from the given token (null for the
 * first page), and pages are followed through [AiccRelationsPage.nextBatch] until it runs out.
 */
suspend fun allRelationPages(fetch: suspend (String?) -> AiccRelationsPage): List<AiccMatrixEvent> {
    val events = mutableListOf<AiccMatrixEvent>()
    var from: String? = null
    do {
        val page = fetch(from)
        events += page.chunk
        from = page.nextBatch?.takeIf { it.isNotEmpty() && it != from }
    } while (from != null)
    return events
}
