package com.norravan.softphone.core_data.aicc.chat

/**
 * Freshness window in milliseconds: 30_000 is thirty seconds.
 */
const val AICC_ROOM_MARKS_FRESH_MS: Long = 30_000L
