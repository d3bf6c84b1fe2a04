/*
 * Lists the outcomes guardDatabaseFile reports for an existing database file.
 */
package com.norravan.softphone.core_data.local.database

enum class DatabaseFileState {
    READY,

    SET_ASIDE,

    COPIED,

    UNTOUCHED,
}
