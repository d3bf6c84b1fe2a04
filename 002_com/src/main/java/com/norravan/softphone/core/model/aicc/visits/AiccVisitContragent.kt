/*
 * Holds a visit contragent's id and name; both may be null.
 */
package com.norravan.softphone.core.model.aicc.visits

data class AiccVisitContragent(
    val id: String?,
    val name: String?,
)
