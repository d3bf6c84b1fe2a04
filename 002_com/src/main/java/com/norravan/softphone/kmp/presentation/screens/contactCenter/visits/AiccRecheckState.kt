package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.visits.AiccVisitRecheck

/**
 * Состояние перепроверки визита: идёт ли проверка, её результат либо ошибка.
 */
@Immutable
data class AiccRecheckState(
    val checking: Boolean = false,
    val result: AiccVisitRecheck? = null,
    val failure: AiccFailure? = null,
)
