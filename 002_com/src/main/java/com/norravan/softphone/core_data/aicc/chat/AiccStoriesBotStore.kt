/*
 * Defines two millisecond durations: one second and thirty seconds.
 */
package com.norravan.softphone.core_data.aicc.chat

const val AICC_STORIES_BOT_RETRY_MS = 1_000L

const val AICC_STORIES_BOT_FRESH_MS = 30_000L
