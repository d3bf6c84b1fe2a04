package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementLookup

/**
 * The per-account service drill-in: which sub-view each account is showing, its statement,
 * and how much of it is currently revealed.
 */
@Immutable
data class AiccStatementsState(
    val views: Map<Long, AiccAccountView> = emptyMap(),
    val loads: Map<Long, AiccCtxLoad<AiccStatementLookup>> = emptyMap(),
    val shown: Map<Long, Int> = emptyMap(),
) {
    /**
     * Accounts never chosen show the services view; statements start with ten rows revealed.
     */
    fun viewOf(accountId: Long): AiccAccountView = views[accountId] ?: AiccAccountView.SERVICES
    fun shownOf(accountId: Long): Int = shown[accountId] ?: 10
}
