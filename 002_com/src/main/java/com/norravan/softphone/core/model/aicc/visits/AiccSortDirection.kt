/*
 * Two sort orders, ascending and descending, held as plain enum constants.
 */
package com.norravan.softphone.core.model.aicc.visits

enum class AiccSortDirection { ASCENDING, DESCENDING }
