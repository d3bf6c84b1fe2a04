package com.norravan.softphone.core.model.auth

/**
 * Where a 401 surfaced.
 * AUXILIARY and AUTH_FLOW reports are ignored by [unauthorizedReportAction].
 */
enum class UnauthorizedSource(val label: String) {
    PLATFORM_API("platform-api"),
    BACKOFFICE("backoffice"),
    CONTACT_CENTER("contact-center"),
    /**
     * Source is tested first, so these are ignored whatever the session state or timing.
     */
    AUXILIARY("auxiliary"),
    AUTH_FLOW("auth-flow"),
}
