package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice

/**
 * Bundled action callbacks for the main context pane, passed as a single
 * stable input instead of one parameter per action.
 */
@Immutable
class AiccContextActions(
    val onSideView: (AiccSideView) -> Unit,
    val onCloseSide: () -> Unit,
    val onPair: (AiccPairTab) -> Unit,
    val onClosePair: (AiccPairTab) -> Unit,
    val onRevealPair: (AiccPairTab) -> Unit,
    val onResizeStacked: (Int) -> Unit,
    val onResetStacked: () -> Unit,
    val onRetryRoom: () -> Unit,
    val onReidentify: () -> Unit,
    val onRetryCounterparty: () -> Unit,
    val onRetryContracts: () -> Unit,
    val onRetryDialogs: () -> Unit,
    val contracts: AiccContractsActions,
    val onToggleType: (Long, Long) -> Unit,
    val onToggleAllTypes: (Long) -> Unit,
    val onToggleEvents: (String) -> Unit,
    val onRetryEvents: (String) -> Unit,
    val onStoriesShown: () -> Unit,
    val onLoadEarlier: () -> Unit,
    val onRetryAnalysis: () -> Unit,
    val stories: AiccStoriesActions,
    val contacts: AiccContactsActions,
    val related: AiccRelatedActions,
    val onStoriesBot: (agentId: String?) -> Unit,
    val knowledge: AiccKnowledgeSearchActions,
)

/** The knowledge base search's callbacks bundled. */
@Immutable
class AiccKnowledgeSearchActions(
    val onSlice: (AiccKnowledgeSlice) -> Unit,
    val onText: (String) -> Unit,
    val onRetry: () -> Unit,
    val onOpen: (AiccKnowledgeHit) -> Unit,
    val onClose: () -> Unit,
)
