/*
 * Carries a contact search input as free text plus an optional digits string, which may be null.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccContactQuery(
    val text: String,
    val digits: String?
)
