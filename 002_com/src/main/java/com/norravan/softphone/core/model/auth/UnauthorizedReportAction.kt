/*
 * Response to an unauthorized report: check the session, or ignore it.
 */
package com.norravan.softphone.core.model.auth

enum class UnauthorizedReportAction {
    CHECK_SESSION,
    IGNORE,
}
