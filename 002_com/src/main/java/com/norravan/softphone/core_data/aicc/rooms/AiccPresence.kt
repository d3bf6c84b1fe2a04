package com.norravan.softphone.core_data.aicc.rooms

import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/*
 * Presence format helpers and tunables.
 */

/** Heartbeat cadence while open rooms are held. */
const val AICC_HEARTBEAT_MS: Long = 60_000L

/** Maximum number of rooms sent in one heartbeat. */
const val AICC_HEARTBEAT_MAX_ROOMS: Int = 20

/** Time without a heartbeat after which the operator counts as idle. */
const val AICC_OPERATOR_IDLE_MS: Long = 300_000L

/**
 * The idle verdict with the clock injected: idle once more than [idleMs] has
 * passed since [lastBeatAtMs]. No beat yet means not idle.
 */
fun aiccIdleExpired(lastBeatAtMs: Long?, nowMs: Long, idleMs: Long = AICC_OPERATOR_IDLE_MS): Boolean =
    lastBeatAtMs != null && nowMs - lastBeatAtMs > idleMs

/** ISO-8601 rendering of an epoch-millis value. */
@OptIn(ExperimentalTime::class)
fun aiccIsoOf(epochMs: Long): String = Instant.fromEpochMilliseconds(epochMs).toString()
