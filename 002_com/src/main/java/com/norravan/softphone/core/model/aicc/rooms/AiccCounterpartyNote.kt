/*
 * Three note kinds whose names match the lookup's three non-found outcomes.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccCounterpartyNote {
    COMMUNAL,
    UNAVAILABLE,
    UNKNOWN
}
