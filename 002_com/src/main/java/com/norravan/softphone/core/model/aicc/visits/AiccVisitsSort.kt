package com.norravan.softphone.core.model.aicc.visits

/**
 * Sort of the visits list: a column and a direction.
 */
data class AiccVisitsSort(val column: AiccVisitColumn, val direction: AiccSortDirection)
