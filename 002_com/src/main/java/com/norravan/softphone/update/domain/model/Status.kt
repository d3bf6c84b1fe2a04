/*
 * Result of a status check: a known app status, or an error message.
 */
package com.norravan.softphone.update.domain.model

sealed class Status {
    data class OK(val appStatus: AppStatuses) : Status()
    data class Error(val message: String) : Status()
}
