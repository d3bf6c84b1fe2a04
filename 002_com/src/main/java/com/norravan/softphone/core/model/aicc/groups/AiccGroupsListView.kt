/*
 * Defines the five states the groups list can be displayed in; only Error carries data, the
 * AiccFailure that caused it.
 */
package com.norravan.softphone.core.model.aicc.groups

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Display state of the groups list. */
sealed interface AiccGroupsListView {
    data object Loading : AiccGroupsListView
    data class Error(val failure: AiccFailure) : AiccGroupsListView
    data object Empty : AiccGroupsListView
    data object NotFound : AiccGroupsListView
    data object Content : AiccGroupsListView
}
