package com.norravan.softphone.kmp.infrastructure.notification.windows

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.kmp.infrastructure.OsNotificationOutcome

/**
 * Delivers a Windows notice by trying each toast in order, then falling back to tray/in-app.
 * A blocked result ends the chain without trying the remaining toasts.
 */
internal inline fun deliverWindowsNotice(
    notification: DesktopNotification,
    isCall: Boolean,
    toasts: List<() -> ToastAttempt>,
    fallbacks: WindowsNoticeFallbacks,
    record: (OsNotificationOutcome, String?) -> Unit,
    retired: () -> Boolean = { false },
): OsNotificationOutcome? {
    val failures = mutableListOf<String>()
    for (toast in toasts) {
        // A throwing toast becomes FAILED with its message or class name, so the chain moves on to
        // the next toast.
        val attempt = runCatching { toast() }.getOrElse {
            ToastAttempt(
                result = ToastResult.FAILED,
                detail = (it.message ?: it::class.simpleName),
            )
        }
        when (attempt.result) {
            ToastResult.SHOWN -> return OsNotificationOutcome.SYSTEM.also { record(it, attempt.detail) }
            ToastResult.SHOWN_POWERSHELL_IDENTITY -> return OsNotificationOutcome.SYSTEM_FALLBACK_IDENTITY
                .also { record(it, attempt.detail) }
            // A disabled toast surface is a terminal operating-system preference, not another identity.
            ToastResult.BLOCKED -> {
                // Calls never get the in-app surface here. Its failure is ignored so the blocked
                // outcome is still recorded.
                if (!isCall && !retired()) runCatching { fallbacks.inApp(notification) }
                return OsNotificationOutcome.BLOCKED_BY_SYSTEM.also { record(it, attempt.detail) }
            }
            // Blank and repeated details are dropped, so each distinct reason appears once in the
            // recorded detail.
            ToastResult.FAILED -> attempt.detail?.trim().orEmpty()
                .takeIf { it.isNotEmpty() && it !in failures }?.let(failures::add)
        }
    }
    // A retired instance stops every remaining fallback.
    if (retired()) return null

    // Failures "x" and "y" give the detail "x · y". With none it is null.
    val detail = failures.joinToString(" · ").takeIf(String::isNotEmpty)
    // A throwing balloon counts as not shown.
    val balloon = runCatching { fallbacks.balloon(notification) }.getOrDefault(false)
    // A call with no balloon ends FAILED, while other notices always reach at least IN_APP.
    val outcome = if (isCall) {
        if (balloon) OsNotificationOutcome.TRAY else OsNotificationOutcome.FAILED
    } else {
        runCatching { fallbacks.inApp(notification) }
        runCatching { fallbacks.attention() }
        if (balloon) OsNotificationOutcome.TRAY else OsNotificationOutcome.IN_APP
    }
    record(outcome, detail)
    return outcome
}

/**
 * Parses one stdout line of the toast helper.
 *
 * @return the typed result and a concise reason for any rejected Windows request.
 */
internal fun parseWindowsToastReply(
    line: String,
    ownAumid: String,
): ToastAttempt = when {
    line == "OK" -> ToastAttempt(ToastResult.SHOWN)
    line.startsWith("OK ") -> line.removePrefix("OK ").trim().let { identity ->
        // Only the app's own AUMID counts as a direct toast.
        if (identity == ownAumid) {
            ToastAttempt(ToastResult.SHOWN)
        } else {
            ToastAttempt(ToastResult.SHOWN_POWERSHELL_IDENTITY, identity)
        }
    }
    line.startsWith("DISABLED") -> ToastAttempt(
        ToastResult.BLOCKED,
        line.removePrefix("DISABLED").trim(),
    )
    else -> ToastAttempt(
        ToastResult.FAILED,
        compactToastFailure(line.removePrefix("ERR").trim()).takeIf(String::isNotEmpty),
    )
}

/**
 * Collapses `" | "`-separated `label: reason` parts that all share one reason into that reason
 * followed by their labels.
 *
 * Other formats are returned with only their parts trimmed.
 */
internal fun compactToastFailure(detail: String): String {
    val parts = detail.split(" | ").map(String::trim).filter(String::isNotEmpty)
    if (parts.size < 2) return detail.trim()

    val labelled = parts.map { part ->
        val separator = part.indexOf(": ")
        // A separator at index 0 leaves the part unlabelled.
        val label = if (separator > 0) part.substring(0, separator) else ""
        label to if (label.isEmpty()) part else part.substring(separator + 2)
    }
    val reasons = labelled.map { it.second }.distinct()
    // "a: denied | b: denied" becomes "denied (a, b)". Mixed reasons or any unlabelled part give
    // the trimmed parts rejoined instead.
    if (reasons.size != 1 || labelled.any { it.first.isEmpty() }) return parts.joinToString(" | ")

    val invariants = labelled.joinToString(", ") { it.first }
    return "${reasons.single()} ($invariants)"
}
