/*
 * Maps status strings from the server to app statuses.
 */
package com.norravan.softphone.update.domain.model

enum class AppStatuses(private val key: String) {
    BLOCKED("blocked"),
    NEED_UPDATE("need_update"),
    UPDATE_AVAILABLE("update_available"),
    OK("ok"),
    UNKNOWN("unknown");

    fun getKey(): String = key

    companion object {
        /**
         * Matching is exact and case-sensitive, so an unmatched string such as "Blocked" yields
         * UNKNOWN instead of failing.
         */
        fun from(status: String): AppStatuses {
            return AppStatuses.entries.firstOrNull {
                it.getKey() == status
            } ?: UNKNOWN
        }
    }
}
