/*
 * Chooses a poll interval by live status and folds per-channel statuses into one overall status.
 */
@file:JvmName("AiccLiveChannelsKt")

package com.norravan.softphone.core.model.aicc.live

const val AICC_LIVE_POLL_MS: Long = 60_000L

fun aiccLivePollMs(status: AiccLiveStatus, fallbackMs: Long): Long =
    if (status == AiccLiveStatus.LIVE) AICC_LIVE_POLL_MS else fallbackMs

/**
 * LIVE needs every entry LIVE, so [LIVE, CONNECTING] gives CONNECTING and [LIVE, OFFLINE] gives
 * OFFLINE.
 */
fun aiccCombineLiveStatus(statuses: Collection<AiccLiveStatus>): AiccLiveStatus = when {
    statuses.isEmpty() -> AiccLiveStatus.OFFLINE
    statuses.all { it == AiccLiveStatus.LIVE } -> AiccLiveStatus.LIVE
    statuses.contains(AiccLiveStatus.CONNECTING) -> AiccLiveStatus.CONNECTING
    else -> AiccLiveStatus.OFFLINE
}

/**
 * Channels missing from known count as OFFLINE.
 */
fun aiccLiveStatusOf(
    known: Map<String, AiccLiveStatus>,
    channels: Collection<String>,
): AiccLiveStatus = aiccCombineLiveStatus(channels.toSet().map { known[it] ?: AiccLiveStatus.OFFLINE })
