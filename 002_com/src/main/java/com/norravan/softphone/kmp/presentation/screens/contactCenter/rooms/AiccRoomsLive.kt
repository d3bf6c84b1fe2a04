package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.live.AiccLiveTiming

/** Тайминги живого обновления списка комнат. */
val AICC_ROOMS_LIVE_TIMING: AiccLiveTiming = AiccLiveTiming(
    500L,
    2_000L,
    5_000L,
    20_000L,
    4,
)

/** Задержка чтения по событию, которое не удалось опознать. */
const val AICC_ROOMS_LIVE_UNIDENTIFIED_DELAY_MS: Long = 1_000
