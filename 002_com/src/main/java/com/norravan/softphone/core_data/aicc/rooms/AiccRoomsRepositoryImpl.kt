package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Пауза read-очереди AICC между запросами чтения. */
internal const val AICC_READ_RETRY_MS = 1_000L

/**
 * Возобновление после паузы давления — backoff 5→10→20→40→60 с.
 */
internal val AICC_READ_COOLDOWN_MS = listOf(5_000L, 10_000L, 20_000L, 40_000L, 60_000L)

/** Число параллельных read-воркеров AICC. */
internal const val AICC_READ_PARALLEL = 2

/**
 * Шлюзовые коды AICC: 502/503/504 — недоступность шлюза. 500 сюда не входит.
 */
private fun AiccFailure.isGateway(): Boolean =
    this is AiccFailure.Server && httpCode in 502..504
