package com.norravan.softphone.kmp.presentation.screens.matrix.management

import com.norravan.softphone.core.model.matrix.BackofficeProtectedApiException

/**
 * API errors keep their status and code. Other failures expose only their class name.
 */
internal fun Throwable.toManagementError(): BackofficeManagementError = when (this) {
    is BackofficeProtectedApiException -> BackofficeManagementError(statusCode, errorCode)
    else -> BackofficeManagementError(cause = this::class.simpleName)
}

/**
 * Derives the Knowledge Base URL from the resolved backoffice management URL.
 *
 * Strategy: keep the host, dropping a leading ``backoffice.`` subdomain label
 * and prefixing ``kb.``. ``https://backoffice.example.com`` thereby yields
 * ``https://kb.example.com``.
 *
 * Returns ``null`` when the host cannot follow that pattern (missing ``https``
 * scheme, user info or a port in the authority, no ``backoffice.`` label to
 * drop, or no dot left after dropping it).
 */
internal fun backofficeKnowledgeBaseUrl(backofficeBaseUrl: String?): String? {
    val raw = backofficeBaseUrl?.trim() ?: return null
    if (!raw.startsWith("https://", ignoreCase = true)) return null
    val afterScheme = raw.substring("https://".length)
    // Drop a trailing path/query/fragment so only the authority drives the swap.
    val authority = afterScheme.substringBefore('/').substringBefore('?').substringBefore('#')
    // '@' marks user info and ':' marks a port. Either one rejects the URL.
    if (authority.contains('@') || authority.contains(':')) return null
    // Lowercased so that a host like "BackOffice.example.com" still matches the prefix.
    val host = authority.lowercase()
    // "backoffice.example.com" gives "example.com". "backoffice.com" leaves "com", which has no
    // dot, so the result is null.
    val swapped = host.removePrefix("backoffice.").takeIf { it != host && it.contains('.') } ?: return null
    return "https://kb.$swapped"
}
