/*
 * Carries a management error's status, code and cause, and renders them as one display string.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.management

data class BackofficeManagementError(
    val statusCode: Int? = null,
    val code: String? = null,
    val cause: String? = null,
) {
    /**
     * Joins "HTTP n" and the code with " · ", adding cause only when no status is set; (404,
     * "denied") gives "HTTP 404 · denied", and all null gives null.
     */
    val detail: String?
        get() = listOfNotNull(
            statusCode?.let { "HTTP $it" },
            code,
            if (statusCode == null) cause else null,
        ).joinToString(" · ").takeIf(String::isNotEmpty)
}
