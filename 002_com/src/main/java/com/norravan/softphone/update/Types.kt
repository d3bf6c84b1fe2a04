/*
 * Enumerates the update UI states and parses them from text.
 */
package com.norravan.softphone.update

enum class Types {
    APP_BLOCKED,
    NEED_UPDATE,
    UPDATE_AVAILABLE,
    UPDATE_DOWNLOADING,
    UPDATE_DOWNLOADED,
    UPDATE_INSTALLING,
    APP_IS_NOT_REGISTERED,
    UNKNOWN;


    companion object {
        /**
         * Matches names exactly and case-sensitively, so "need_update", null or any unknown text
         * all give UNKNOWN.
         */
        fun from(type: String?): Types =
            entries.firstOrNull { it.name == type } ?: UNKNOWN
    }
}
