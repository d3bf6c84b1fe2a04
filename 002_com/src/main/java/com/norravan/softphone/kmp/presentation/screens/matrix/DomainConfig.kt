package com.norravan.softphone.kmp.presentation.screens.matrix

/** Timings of the back-office chat screens. */
internal object DomainConfig {
    /** How long a mention notice stays on screen before it is cleared. */
    const val BACKOFFICE_MENTION_NOTICE_DURATION_MS = 5_000L
}
