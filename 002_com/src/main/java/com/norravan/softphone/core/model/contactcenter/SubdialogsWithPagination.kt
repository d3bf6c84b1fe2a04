package com.norravan.softphone.core.model.contactcenter

data class SubdialogsWithPagination(
    val items: List<Dialog> = emptyList(),
    val limit: Int? = null,
    val offset: Int? = null,
    val totalCount: Int? = null,
    val hasMore: Boolean? = null
) {
    // Prefer the offset/limit/total arithmetic; fall back to the server's hasMore flag
    val hasNextPage: Boolean
        get() = if (limit != null && offset != null && totalCount != null) {
            // Offset 40 plus limit 20 equals total 60, so there is no next page.
            offset + limit < totalCount
        } else {
            // A null hasMore means no next page.
            hasMore ?: false
        }
}
