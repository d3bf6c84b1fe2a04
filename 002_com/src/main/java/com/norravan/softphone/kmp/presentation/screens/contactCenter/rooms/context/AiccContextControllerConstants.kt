package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Poll interval of the context surface. */
internal const val AICC_CONTEXT_POLL_MS = 5_000L

/** Fixed pause before a follow-up refresh. */
internal const val AICC_CONTEXT_SETTLE_MS = 2_000L

/** Counterparty staleness window. */
internal const val AICC_COUNTERPARTY_STALE_MS = 5 * 60_000L

/** Contracts staleness window. */
internal const val AICC_CONTRACTS_STALE_MS = 60_000L

/** Services staleness window. */
internal const val AICC_SERVICES_STALE_MS = 5 * 60_000L

/** Panel write debounce. */
internal const val AICC_PANELS_WRITE_DEBOUNCE_MS = 300L

/** Freshness window of a shared card. */
internal const val AICC_CONTEXT_SHARED_CARD_FRESH_MS = 12_000L

/** Contacts staleness window. */
internal const val AICC_CONTACTS_STALE_MS = 60_000L

/** Connectors and relatives staleness windows. */
internal const val AICC_CONNECTORS_STALE_MS = 60_000L
/**
 * Relatives and connectors use 60_000 ms, one minute; counterparty and services above use 5 *
 * 60_000 = 300_000 ms, five minutes.
 */
internal const val AICC_RELATIVES_STALE_MS = 60_000L

/** How long a failed analysis is held. */
internal const val AICC_ANALYSIS_FAILED_HOLD_MS = 300_000L

/** Stories bots staleness window. */
internal const val AICC_STORIES_BOTS_STALE_MS = 60_000L

/** REST interval used around calls. */
internal const val AICC_CALL_REST_MS = 20_000L

/**
 * STORIES comes first in this two-panel list.
 */
internal val STACKED_PAIR = listOf(AiccPanelId.STORIES, AiccPanelId.KNOWLEDGE)

/**
 * HTTP status code for Not Found.
 */
private const val NOT_FOUND = 404
