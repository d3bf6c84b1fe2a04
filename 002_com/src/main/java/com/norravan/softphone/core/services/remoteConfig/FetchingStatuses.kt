/*
 * Lists the remote config fetch states and parses a stored name back, treating any unrecognised
 * string as LOADING.
 */
package com.norravan.softphone.core.services.remoteConfig

enum class FetchingStatuses {
    SUCCESSFUL, LOADING, ERROR, IDLE;

    companion object {
        infix fun from(fetchingStatus: String): FetchingStatuses {
            return entries.firstOrNull { it.name == fetchingStatus } ?: LOADING
        }
    }
}
