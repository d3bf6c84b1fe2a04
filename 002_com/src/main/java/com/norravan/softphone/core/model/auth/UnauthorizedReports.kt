/*
 * Maps an unauthorized report to IGNORE or CHECK_SESSION. The rules are tested top down, so the
 * first ignore case that matches wins.
 */
package com.norravan.softphone.core.model.auth

/** Decides whether an unauthorized report should trigger a session check. */
fun unauthorizedReportAction(
    source: UnauthorizedSource,
    sessionShellActive: Boolean,
    msSinceLastSessionCheck: Long?,
    minCheckIntervalMs: Long,
): UnauthorizedReportAction = when {
    source == UnauthorizedSource.AUXILIARY || source == UnauthorizedSource.AUTH_FLOW ->
        UnauthorizedReportAction.IGNORE
    !sessionShellActive -> UnauthorizedReportAction.IGNORE
    // A null gap means no earlier check, so it never throttles. For example, 500 ms against a 1000
    // ms minimum is ignored.
    msSinceLastSessionCheck != null && msSinceLastSessionCheck < minCheckIntervalMs ->
        UnauthorizedReportAction.IGNORE
    else -> UnauthorizedReportAction.CHECK_SESSION
}
