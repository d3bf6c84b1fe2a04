package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

/** How long resolved names count as fresh. */
internal const val AICC_ASSISTANT_NAMES_STALE_MS: Long = 60_000L

/** How long connector data counts as fresh. */
internal const val AICC_ASSISTANT_CONNECTORS_STALE_MS: Long = 60_000L
