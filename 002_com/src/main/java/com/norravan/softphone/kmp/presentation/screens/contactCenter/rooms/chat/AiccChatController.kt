package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Periodic card-fetch cadence. */
internal const val AICC_CHAT_CARD_POLL_MS = 5_000L

/** Freshness window for adopting a shared card. */
internal const val AICC_CHAT_SHARED_CARD_FRESH_MS = 12_000L

/**
 * Equal to AICC_CHAT_CARD_POLL_MS, so the grace spans exactly one card poll.
 */
internal const val AICC_CHAT_SHARED_CARD_GRACE_MS = 5_000L

internal const val AICC_CHAT_ACTION_SETTLE_MS = 10_000L

/** Offsets at which chat history is refetched after the agent finishes a call. */
internal val AICC_CHAT_FINISH_REFRESH_MS: List<Long> = listOf(2_000, 3_000)

private const val NOT_FOUND = 404
