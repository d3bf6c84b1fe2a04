package com.norravan.softphone.core.model.lk

suspend fun <T> loadAllLkServicePages(
    pageSize: Int = 200,
    key: (T) -> Any?,
    request: suspend (offset: Int) -> LkServicePage<T>,
): List<T> {
    require(pageSize > 0)
    val results = mutableListOf<T>()
    val keys = mutableSetOf<Any?>()

    while (true) {
        // The offset is the count already collected, so a short page never skips records.
        val page = request(results.size)
        if (page.records.isEmpty()) {
            // An empty page before totalCount is reached means records went missing, not that the
            // listing ended.
            if (page.totalCount != null && results.size < page.totalCount) {
                throw LkIncompleteListingException()
            }
            return results
        }

        // A repeated key means the server shifted the listing between pages.
        page.records.forEach { record ->
            if (!keys.add(key(record))) {
                throw LkIncompleteListingException()
            }
            results += record
        }

        val totalCount = page.totalCount
        if (totalCount != null) {
            if (results.size >= totalCount) return results
            continue
        }
        // Without a total, a short page marks the end of the listing.
        val effectivePageSize = page.limit?.takeIf { it > 0 } ?: pageSize
        if (page.records.size < effectivePageSize) return results
    }
}
