package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * The connector-list view-model state. One sealed type so the screen renders
 * states exhaustively.
 */
sealed interface AiccConnectorsListView {
    /** Initial payload load in flight. */
    data object Loading : AiccConnectorsListView

    /** Loading from [source] failed with [failure]. */
    data class Error(val source: AiccConnectorsListSource, val failure: AiccFailure) : AiccConnectorsListView

    /** No channels available. */
    data object NoChannels : AiccConnectorsListView

    /** The list is empty. */
    data object EmptyType : AiccConnectorsListView

    /** Nothing was found. */
    data object NotFound : AiccConnectorsListView

    /** Cards present. */
    data object Cards : AiccConnectorsListView
}
